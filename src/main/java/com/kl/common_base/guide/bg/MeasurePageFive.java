/*
 * Guide page five: it supplies its MeasurePageFiveBinding, inflated without attaching, and
 * inherits the ll_next click wiring, so its layout must contain ll_next.
 */
package com.kl.common_base.guide.bg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.databinding.MeasurePageFiveBinding;
import com.kl.common_base.guide.BasePageFragment;

public class MeasurePageFive extends BasePageFragment<MeasurePageFiveBinding> {

    @Override
    protected MeasurePageFiveBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MeasurePageFiveBinding.inflate(inflater, container, false);
    }
}
