package com.kl.minttisdk.ble.callback;

/**
 * Steps of a firmware upgrade. Calls may arrive on any thread.
 */
public interface IUpgradeFirmListener {
    void curProgress(int progress);

    void maxProgress(int max);

    void enterDfu();

    void sendInitPkg();

    void sendFirmware();

    void updateSuccess();

    void transferOver();
}
