package com.kl.minttisdk.ble.callback;

/**
 * Battery level as the device reports it.
 */
public interface IDeviceBatteryListener {
    void onBattery(int battery);
}
