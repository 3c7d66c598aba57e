/*
 * Shows the disclaimer page under a white toolbar with a back button and the disclaimer title,
 * inflating its layout through view binding; back-press dispatching is switched on in onResume and
 * off in onPause, so it is active only while this page is in front.
 */
package com.kl.mintti.fragment.mine;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.mintti.R;
import com.kl.mintti.databinding.MineFragmentDisclaimerBinding;

public class DisclaimerFragment extends BaseFragmentWhiteToolbar<MineFragmentDisclaimerBinding> {
    @Override
    public void onResume() {
        super.onResume();
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected MineFragmentDisclaimerBinding getViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return MineFragmentDisclaimerBinding.inflate(inflater, container, false);

    }

    @Override
    protected boolean isShowBack() {
        return true;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.disclaimer;
    }
}
