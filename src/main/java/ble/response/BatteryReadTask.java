/*
 * Handles a one-off battery read: it logs the first byte and passes it to an optional listener,
 * and ignores a failed read.
 */
package ble.response;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleReadResponse;
import com.kl.minttisdk.ble.callback.IDeviceBatteryListener;
import com.kl.minttisdk.utils.LogUtils;

public class BatteryReadTask implements IBleReadResponse{
    public final IDeviceBatteryListener listener;

    public BatteryReadTask(BleManager bleManager, IDeviceBatteryListener deviceBatteryListener) {
        this.listener = deviceBatteryListener;
    }

    @Override
    public void onReadSuccess(byte[] data) {
        // Only data[0] is used, and an empty array throws here before the listener is reached.
        LogUtils.d("BleManager", "battery = " + data[0]);
        if (listener != null) {
            listener.onBattery(data[0]);
        }
    }

    @Override
    public void onReadFailed() {
        //ignore
    }
}
