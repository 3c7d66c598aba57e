/*
 * Devices found while scanning, and the error code if scanning fails.
 */
package com.kl.minttisdk.ble.callback;

import com.kl.minttisdk.ble.BleDevice;

public interface IBleScanCallback {
    void onScanResult(BleDevice device);

    void onScanFailed(int errorCode);
}
