package com.kl.common_base.base;

import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.kl.common_base.R;

/**
 * Base for screens with the white toolbar (common_include_toolbar_white): white status bar with
 * dark icons.
 */
public abstract class BaseFragmentWhiteToolbar<VB extends ViewBinding> extends BaseFragment<VB> {

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }
}
