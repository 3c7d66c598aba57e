/*
 * Reports a connection attempt's outcome, with a ConnectFailed reason on failure.
 */
package com.kl.common_base.callback;

import com.kl.common_base.constants.ConnectFailed;

public interface ConnectCallback {
    void onConnectSuccess();

    void onConnectFailed(ConnectFailed failType);
}
