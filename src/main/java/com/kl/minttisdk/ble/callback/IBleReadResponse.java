/*
 * Outcome of one characteristic read: the bytes read, or failure.
 */
package com.kl.minttisdk.ble.callback;

public interface IBleReadResponse {
    void onReadSuccess(byte[] data);

    void onReadFailed();
}
