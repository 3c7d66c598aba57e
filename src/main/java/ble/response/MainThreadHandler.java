/*
 * Runs on the looper passed in and reports the parameter-update timeout to connection listeners.
 */
package ble.response;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleConnectStatusListener;

public class MainThreadHandler extends Handler {
    public final BleManager manager;

    public MainThreadHandler(BleManager bleManager, Looper mainLooper) {
        super(mainLooper);
        this.manager = bleManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 0 is handled: the timeout posted after service discovery. It fires only if
        // ParamUpdateResponse has not removed it first, and other codes are ignored.
        switch (msg.what) {
            case 0:
                for (IBleConnectStatusListener listener : manager.connectionListeners) {
                    listener.onUpdateParamsFail();
                }
                break;
        }
    }
}
