/*
 * Receives blocks of 16-bit audio samples as short arrays.
 */
package com.kl.common_base.callback;

public interface IWaveDataCallback {
    void onAudioData(short[] dataArr);
}
