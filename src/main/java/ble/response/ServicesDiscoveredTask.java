/*
 * A Runnable that delivers a discovery result later. It looks up the session's connection callback
 * and passes it the device address and the discovered services.
 */
package ble.response;

import android.bluetooth.BluetoothGatt;

public class ServicesDiscoveredTask implements Runnable{
    public final GattConnection.Session session;
    public final BluetoothGatt gatt;

    public ServicesDiscoveredTask(GattConnection.Session session, BluetoothGatt bluetoothGatt) {
        this.session = session;
        this.gatt = bluetoothGatt;
    }

    /**
     * The cast requires the callback to be a ConnectStateAdapter; any other type throws
     * ClassCastException.
     */
    @Override
    public void run() {
        ((ConnectStateAdapter) GattConnection.getCallback(session.connection)).onServicesDiscovered(gatt.getDevice().getAddress(), gatt.getServices());
    }

}
