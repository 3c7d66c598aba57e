/*
 * Turns GATT connection events into BleManager state and listener calls. On service discovery it
 * stores the known characteristics on the manager, tells listeners the connection succeeded, and
 * arms a delayed message 0. It then starts the ParamUpdateResponse read loop, which cancels that
 * message on success. On disconnect it releases the algorithm state before notifying listeners.
 */
package ble.response;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.utils.LogUtils;

import java.util.List;

public class ConnectStateAdapter implements GattConnection.ConnectCallback {
    public final BleManager manager;

    public ConnectStateAdapter(BleManager bleManager) {
        this.manager = bleManager;
    }

    public void onDisconnected(String address, boolean isManual, int status) {
        LogUtils.d("BleManager", "onDisconnected: " + isManual);
            // This runs before any listener is told of the disconnect.
            manager.smarthoData.releaseAlgo();
        for (IBleConnectStatusListener listener : manager.connectionListeners) {
            listener.onDisConnected(address, isManual, status);
        }
    }

    public void onStatus(String address) {
    }

    public void onServicesDiscovered(String address, List<BluetoothGattService> services) {
        // Each characteristic is matched by its full UUID string. A later match for the same UUID
        // overwrites an earlier one, and an unmatched one leaves the manager's fields unchanged.
        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getUuid().toString().equals("00000003-0000-1000-8000-00805f9b34fb")) {
                    manager.audioCharacteristic = c;
                } else if (c.getUuid().toString().equals("00000004-0000-1000-8000-00805f9b34fb")) {
                    manager.dataCharacteristic = c;
                } else if (c.getUuid().toString().equals("00000005-0000-1000-8000-00805f9b34fb")) {
                    manager.statusCharacteristic = c;
                } else if (c.getUuid().toString().equals("00000008-0000-1000-8000-00805f9b34fb")) {
                    manager.modeSwitchCharacteristic = c;
                } else if (c.getUuid().toString().equals("00000007-0000-1000-8000-00805f9b34fb")) {
                    manager.firmwareCharacteristic = c;
                } else if (c.getUuid().toString().equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                    manager.batteryCharacteristic = c;
                }
            }
        }
        for (IBleConnectStatusListener listener : manager.connectionListeners) {
            listener.onConnectSuccess(address);
        }
        // Message 0 is the timeout that MainThreadHandler turns into onUpdateParamsFail.
        // ParamUpdateResponse removes it on success or on a failed read.
        manager.mainHandler.sendEmptyMessageDelayed(0, 15 * 1000);//15秒更新超时
        // Without the data characteristic no read starts, so the delayed message is the only
        // outcome and listeners get onUpdateParamsFail.
        if (manager.dataCharacteristic != null) {
            manager.connection.readCharacteristic(manager.dataCharacteristic, new ParamUpdateResponse(manager));
        }
    }
}
