package com.kl.minttisdk.bean;

/**
 * Chest-piece mode. The value is the tab index on the measure page and the single byte written to
 * and notified on the mode characteristic.
 */
public enum EchoMode {
    MODE_BELL_ECHO(0),
    MODE_DIAPHRAGM_ECHO(1);

    private final int mode;

    EchoMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
