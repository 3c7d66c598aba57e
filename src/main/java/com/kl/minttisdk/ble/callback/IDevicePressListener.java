package com.kl.minttisdk.ble.callback;

/**
 * The chest piece is pressed so hard that the sound clips. Called on the BLE worker thread.
 */
public interface IDevicePressListener {
    void onPressTooHard();
}
