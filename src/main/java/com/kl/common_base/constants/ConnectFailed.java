/*
 * Reasons passed to ConnectCallback.onConnectFailed: connect failure, disconnection, update
 * failure.
 */
package com.kl.common_base.constants;

public enum ConnectFailed {
    CONNECT_FAILED,
    DISCONNECTED,
    UPDATE_FAILED;
}
