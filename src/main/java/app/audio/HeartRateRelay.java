/*
 * Passes heart-rate values from the SDK listener to the audio data callback held by the given
 * HandleSmarthoData, and drops them while that callback is null.
 */
package app.audio;

import com.kl.minttisdk.algo.HandleSmarthoData;
import com.kl.minttisdk.ble.callback.IAudioDataCallback;
import com.kl.minttisdk.ble.callback.IHeartRateListener;

public class HeartRateRelay implements IHeartRateListener {
    public final HandleSmarthoData algo;

    public HeartRateRelay(HandleSmarthoData algo) {
        this.algo = algo;
    }

    @Override
    public void onHeartRate(int rate) {
        // The callback is read on each call, so one attached later still receives values.
        if (algo.audioDataCallback != null) {
            algo.audioDataCallback.onHeartRate(rate);
        }
    }
}
