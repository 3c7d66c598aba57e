/*
 * Guide page six: it supplies its MeasurePageSixBinding, inflated without attaching, and inherits
 * the ll_next click wiring, so its layout must contain ll_next.
 */
package com.kl.common_base.guide.bg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.databinding.MeasurePageSixBinding;
import com.kl.common_base.guide.BasePageFragment;

public class MeasurePageSix extends BasePageFragment<MeasurePageSixBinding> {

    @Override
    protected MeasurePageSixBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MeasurePageSixBinding.inflate(inflater, container, false);
    }
}
