/*
 * Guide page two: it supplies MeasurePageTwoBinding, inflated without attaching, and that
 * binding's layout already includes the ll_next view the inherited click wiring needs.
 */
package com.kl.common_base.guide.bg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.databinding.MeasurePageTwoBinding;
import com.kl.common_base.guide.BasePageFragment;

public class MeasurePageTwo extends BasePageFragment<MeasurePageTwoBinding> {

    @Override
    protected MeasurePageTwoBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MeasurePageTwoBinding.inflate(inflater, container, false);
    }
}
