package com.kl.minttisdk.ble.callback;

/**
 * A packet sequence number was skipped. Called on the BLE worker thread.
 */
public interface IAudioPacketLossListener {
    void onPacketLoss();
}
