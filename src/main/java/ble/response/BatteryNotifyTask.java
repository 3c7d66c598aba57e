/*
 * Handles battery notifications by reporting the first byte of each changed value to an optional
 * listener. Subscription success and failure are ignored.
 */
package ble.response;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleNotifyResponse;
import com.kl.minttisdk.ble.callback.IDeviceBatteryListener;

public class BatteryNotifyTask implements IBleNotifyResponse{
    public final IDeviceBatteryListener listener;

    public BatteryNotifyTask(BleManager bleManager, IDeviceBatteryListener deviceBatteryListener) {
        this.listener = deviceBatteryListener;
    }

    @Override
    public void onNotifySuccess() {
        //ignore
    }

    @Override
    public void onNotifyFailed() {
        //ignore
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // The listener may be null. The byte is not masked, so a value above 127 arrives negative.
        if (listener != null) {
            listener.onBattery(data[0]);
        }
    }
}
