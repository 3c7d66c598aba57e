package ble.response;

import android.bluetooth.BluetoothGatt;

public class ServicesDiscoveredTask implements Runnable{
    public final GattConnection.Session outer;
    public final BluetoothGatt gatt;

    public ServicesDiscoveredTask(GattConnection.Session outer, BluetoothGatt bluetoothGatt) {
        this.outer = outer;
        this.gatt = bluetoothGatt;
    }

    /**
     * Assumes the connection's callback is a ConnectStateAdapter. Any other type throws
     * ClassCastException.
     */
    @Override
    public void run() {
        ((ConnectStateAdapter) GattConnection.getCallback(outer.connection)).onServicesDiscovered(gatt.getDevice().getAddress(), gatt.getServices());
    }

}
