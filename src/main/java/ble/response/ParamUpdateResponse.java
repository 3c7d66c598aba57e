package ble.response;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;
import com.kl.minttisdk.ble.callback.IBleReadResponse;
import com.kl.minttisdk.utils.LogUtils;

public class ParamUpdateResponse implements IBleReadResponse {
    public final BleManager manager;

    public ParamUpdateResponse(BleManager bleManager) {
        this.manager = bleManager;
    }

    @Override
    public void onReadSuccess(byte[] data) {
        // "ok" is accepted and any other reply reads again, while the timeout is still pending.
        // Polling goes on until a reply is accepted, a read fails, or the timeout fires. A reply
        // shorter than two bytes throws if its first byte is 'o'.
        if (data[0] == 'o' && data[1] == 'k') {
            manager.mainHandler.removeMessages(0);
            LogUtils.d("BleManager", "参数更新成功");
            for (IBleConnectStatusListener listener : manager.connectionListeners) {
                listener.onUpdateParamsSuccess();
            }
        } else {
            LogUtils.d("BleManager", "读取参数更新");
            if (manager.dataCharacteristic != null && manager.mainHandler.hasMessages(0)) {
                manager.connection.readCharacteristic(manager.dataCharacteristic, new ParamUpdateResponse(manager));
            }
        }
    }

    /**
     * Removing the timeout stops it from sending listeners a second failure.
     */
    @Override
    public void onReadFailed() {
        manager.mainHandler.removeMessages(0);
        LogUtils.d("BleManager", "读取参数更新失败");
        for (IBleConnectStatusListener listener : manager.connectionListeners) {
            listener.onUpdateParamsFail();
        }
    }
}
