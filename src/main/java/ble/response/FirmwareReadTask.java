/*
 * Reads firmware info and hands it as text to an optional callback; a failed read is dropped.
 */
package ble.response;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleReadResponse;
import com.kl.minttisdk.ble.callback.IFirmwareInfoCallback;

public class FirmwareReadTask implements IBleReadResponse {
    public final IFirmwareInfoCallback callback;

    public FirmwareReadTask(BleManager bleManager, IFirmwareInfoCallback firmwareInfoCallback) {
        this.callback = firmwareInfoCallback;
    }

    @Override
    public void onReadSuccess(byte[] data) {
        if (callback != null) {
            // The bytes are decoded with the platform default charset, so every byte, including
            // any trailing zeros, becomes part of the string.
            callback.onFirmwareInfo(new String(data));
        }
    }
    @Override
    public void onReadFailed() {
        //ignore
    }
}
