/*
 * Delivers a heart rate value as a plain int.
 */
package com.kl.minttisdk.ble.callback;

public interface IHeartRateListener {
    void onHeartRate(int heartRate);
}
