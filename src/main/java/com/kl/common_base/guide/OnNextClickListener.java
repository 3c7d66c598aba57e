/*
 * Callback that a guide page invokes when its ll_next view is clicked.
 */
package com.kl.common_base.guide;

public interface OnNextClickListener {
    void onNextClick();
}
