/*
 * Write callback that logs whether an echo-mode write succeeded or failed. Both cases are logged
 * under the "BleManager" tag with the mode's name.
 */
package ble.response;

import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleWriteResponse;
import com.kl.minttisdk.utils.LogUtils;

public class EchoModeWriteResponse implements IBleWriteResponse {

    public final EchoMode mode;

    public EchoModeWriteResponse(BleManager bleManager, EchoMode mode) {
        this.mode = mode;
    }

    @Override
    public void onWriteSuccess() {
        LogUtils.d("BleManager", "onWriteSuccess:" + mode.name());
    }

    @Override
    public void onWriteFailed() {
        LogUtils.d("BleManager", "onWriteFailed:" + mode.name());
    }
}
