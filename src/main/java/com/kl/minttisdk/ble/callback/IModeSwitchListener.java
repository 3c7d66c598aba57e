package com.kl.minttisdk.ble.callback;

import com.kl.minttisdk.bean.EchoMode;

/**
 * The device switched its chest-piece mode.
 */
public interface IModeSwitchListener {
    void onModeSwitch(EchoMode mode);
}
