/*
 * Notification callback for the algorithm data channel. Subscribing successfully gives the manager
 * a new single-thread executor and initialises the algorithm. After that, each notified packet is
 * passed to sendData.
 */
package ble.response;

import com.kl.minttisdk.ble.BleManager;
import com.kl.minttisdk.ble.callback.IBleNotifyResponse;

import java.util.concurrent.Executors;

public class AlgoNotifyResponse implements IBleNotifyResponse {
    public final BleManager bleManager;

    public AlgoNotifyResponse(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    @Override
    public void onNotifySuccess() {
        bleManager.executor = Executors.newSingleThreadExecutor();
        bleManager.smarthoData.initAlgo();
    }

    @Override
    public void onNotifyFailed() {

    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        try {
            // Packets that arrive before the algorithm reports it is initialised are dropped.
            if (data != null && bleManager.smarthoData.isAlgoInit()) {
                bleManager.sendData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
