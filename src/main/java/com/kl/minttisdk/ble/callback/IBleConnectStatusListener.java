package com.kl.minttisdk.ble.callback;

/**
 * Connection state of the stethoscope.
 */
public interface IBleConnectStatusListener {
    void onConnectFail(String mac, int errorCode);

    void onConnectSuccess(String mac);

    void onUpdateParamsSuccess();

    void onUpdateParamsFail();

    /**
     * isActiveDisConnect is true when the app itself asked for the disconnect.
     */
    void onDisConnected(String mac, boolean isActiveDisConnect, int extraInfo);
}
