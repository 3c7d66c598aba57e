/*
 * Forwards every audio callback to a wrapped IAudioDataCallback. Heart rate is also written to the
 * device through the manager's connection once the status characteristic is known.
 */
package ble.response;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IAudioDataCallback;

public class AudioDataForwarder implements IAudioDataCallback {
    public final BleManager manager;
    public final IAudioDataCallback callback;

    public AudioDataForwarder(BleManager bleManager, IAudioDataCallback callback) {
        this.manager = bleManager;
        this.callback = callback;
    }

    @Override
    public void onHeartRate(int heartRate) {
        callback.onHeartRate(heartRate);
        // statusCharacteristic stays null until service discovery finds it, so earlier rates reach
        // only the local callback.
        if (manager.statusCharacteristic != null) {
            manager.connection.sendHeartRate(manager.statusCharacteristic, heartRate);
        }
    }

    @Override
    public void onMicData(short[] mic) {
        callback.onMicData(mic);
    }

    @Override
    public void onSpkData(short[] spk) {
        callback.onSpkData(spk);
    }

    @Override
    public void onProcessData(short[] ret) {
        callback.onProcessData(ret);
    }
}
