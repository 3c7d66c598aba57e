package com.kl.minttisdk.ble.callback;

/**
 * Result of enabling notifications on a characteristic, and every later notification of it.
 */
public interface IBleNotifyResponse {
    void onNotifySuccess();

    void onNotifyFailed();

    void onCharacteristicChanged(byte[] data);
}
