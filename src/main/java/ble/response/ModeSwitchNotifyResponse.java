/*
 * Notification callback for a change of echo mode. The first byte of each notification is compared
 * with the bell and diaphragm mode codes. On a match, the listener is told and the manager's
 * smarthoData records the new mode.
 */
package ble.response;

import com.kl.minttisdk.bean.EchoMode;
import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleNotifyResponse;
import com.kl.minttisdk.ble.callback.IModeSwitchListener;
import com.kl.minttisdk.utils.LogUtils;

public class ModeSwitchNotifyResponse implements IBleNotifyResponse {

    public final BleManager bleManager;
    public final IModeSwitchListener listener;

    public ModeSwitchNotifyResponse(BleManager bleManager, IModeSwitchListener listener) {
        this.bleManager = bleManager;
        this.listener = listener;
    }

    @Override
    public void onNotifySuccess() {

    }

    @Override
    public void onNotifyFailed() {

    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // The mode is stored only when a listener is set. A byte matching neither mode is ignored
        // apart from the log line.
        if (listener != null) {
            if (data[0] == EchoMode.MODE_BELL_ECHO.getMode()) {
                listener.onModeSwitch(EchoMode.MODE_BELL_ECHO);
                bleManager.smarthoData.setEchoMode(EchoMode.MODE_BELL_ECHO);
            } else if (data[0] == EchoMode.MODE_DIAPHRAGM_ECHO.getMode()) {
                listener.onModeSwitch(EchoMode.MODE_DIAPHRAGM_ECHO);
                bleManager.smarthoData.setEchoMode(EchoMode.MODE_DIAPHRAGM_ECHO);
            }
        }
        // Logs the raw first byte whether or not it matched a mode.
        LogUtils.d("BleManager", "onCharacteristicChanged:" + data[0]);
    }
}
