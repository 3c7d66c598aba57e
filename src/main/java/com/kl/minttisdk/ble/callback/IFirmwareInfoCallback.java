package com.kl.minttisdk.ble.callback;

/**
 * The firmware information string read from the device.
 */
public interface IFirmwareInfoCallback {
    void onFirmwareInfo(String info);
}
