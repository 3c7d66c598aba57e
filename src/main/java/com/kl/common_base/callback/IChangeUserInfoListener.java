/*
 * Single no-argument callback signalling that user information changed.
 */
package com.kl.common_base.callback;

public interface IChangeUserInfoListener {
    void onUserInfoChanged();
}
