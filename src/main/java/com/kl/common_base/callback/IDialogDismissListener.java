/*
 * Single no-argument callback fired when a dismissal happens.
 */
package com.kl.common_base.callback;

public interface IDialogDismissListener {
    void onDismiss();
}
