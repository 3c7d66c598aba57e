/*
 * Outcome of one characteristic write: success or failure.
 */
package com.kl.minttisdk.ble.callback;

public interface IBleWriteResponse {
    void onWriteSuccess();

    void onWriteFailed();
}
