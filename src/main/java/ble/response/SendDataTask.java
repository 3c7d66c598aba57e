/*
 * A Runnable that hands one received byte array to the manager's smarthoData when it runs, on
 * whatever thread executes it.
 */
package ble.response;

import com.kl.minttisdk.ble.BleManager;

public class SendDataTask implements Runnable{
    public final BleManager manager;
    public final byte[] data;

    public SendDataTask(BleManager bleManager, byte[] data) {
        this.manager = bleManager;
        this.data = data;
    }

    @Override
    public void run() {
        manager.smarthoData.handleData(data);
    }
}
