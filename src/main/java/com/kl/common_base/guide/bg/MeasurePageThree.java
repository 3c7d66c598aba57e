/*
 * Guide page three: it only supplies its MeasurePageThreeBinding, inflated without attaching, and
 * inherits the ll_next click wiring, so its layout must contain ll_next.
 */
package com.kl.common_base.guide.bg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.databinding.MeasurePageThreeBinding;
import com.kl.common_base.guide.BasePageFragment;

public class MeasurePageThree extends BasePageFragment<MeasurePageThreeBinding> {
    @Override
    protected MeasurePageThreeBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MeasurePageThreeBinding.inflate(inflater, container, false);
    }
}
