package com.kl.minttisdk.ble.callback;

/**
 * Audio of a measurement: raw mic and speaker samples per packet, processed 800-sample frames, and
 * heart rate in bpm (0 or less when none was found).
 */
public interface IAudioDataCallback {
    void onHeartRate(int heartRate);

    void onMicData(short[] mic);

    void onSpkData(short[] spk);

    void onProcessData(short[] data);
}
