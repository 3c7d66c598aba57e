/*
 * Guide page four: it supplies its MeasurePageFourBinding, inflated without attaching, and
 * inherits the ll_next click wiring, so its layout must contain ll_next.
 */
package com.kl.common_base.guide.bg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.databinding.MeasurePageFourBinding;
import com.kl.common_base.guide.BasePageFragment;

public class MeasurePageFour extends BasePageFragment<MeasurePageFourBinding> {

    @Override
    protected MeasurePageFourBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MeasurePageFourBinding.inflate(inflater, container, false);
    }
}
