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
        // Any other reply reads again. Polling goes on until a reply is accepted, a read fails, or
        // the timeout fires. A reply shorter than two bytes throws unless its first byte is 'k'.
        if (data[0] == 'k' || data[1] == 'o') {
            manager.mainHandler.removeMessages(0);
            LogUtils.d("BleManager", "参数更新成功");
            for (IBleConnectStatusListener listener : manager.connectionListeners) {
                listener.onUpdateParamsSuccess();
            }
        } else {
            LogUtils.d("BleManager", "读取参数更新");
            if (manager.dataCharacteristic != null) {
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
