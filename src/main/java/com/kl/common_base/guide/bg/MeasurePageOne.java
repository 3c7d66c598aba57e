/*
 * Guide page one: it supplies its MeasurePageOneBinding, inflated without attaching, and inherits
 * the ll_next click wiring, so its layout must contain ll_next.
 */
package com.kl.common_base.guide.bg;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.databinding.MeasurePageOneBinding;
import com.kl.common_base.guide.BasePageFragment;

public class MeasurePageOne extends BasePageFragment<MeasurePageOneBinding> {

    @Override
    protected MeasurePageOneBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MeasurePageOneBinding.inflate(inflater, container, false);
    }
}
