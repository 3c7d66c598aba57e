/*
 * Guide fragment that fills the inherited fragments list with four pages, one, two, five and six,
 * in that order. It closes itself when the sixth page's next is pressed. When created with
 * write_state true, it resets the immersion bar each time it pauses.
 */
package com.kl.common_base.guide.bg;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.kl.common_base.guide.BaseGuideFragment;

public class MeasureGuideFragment extends BaseGuideFragment {


    /**
     * Stores writeState in the arguments Bundle. onPause reads the value back, so instances need
     * these arguments.
     */
    public static MeasureGuideFragment newInstance(boolean writeState) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("write_state", writeState);
        MeasureGuideFragment fragment = new MeasureGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getArguments().getBoolean("write_state")) {
            // Each pause restores a status bar that fits system windows and uses a dark font.
            ImmersionBar.with(requireActivity()).reset().fitsSystemWindows(true).statusBarDarkFont(true).init();
        }
    }


    @Override
    protected void initPage() {
        page1 = new MeasurePageOne();
        page2 = new MeasurePageTwo();
        page5 = new MeasurePageFive();
        page6 = new MeasurePageSix();
        fragments.add(page1);
        fragments.add(page2);
        fragments.add(page5);
        fragments.add(page6);
    }

    @Override
    protected void handlePage6Next() {
        dismiss();
    }
}
