/*
 * Container fragment for the measure mode screens; it only inflates its own layout binding and
 * otherwise relies on the base navigation fragment.
 */
package com.kl.mintti.fragment.measure.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kl.mintti.databinding.FragmentMeasureContainerBinding;
import com.kl.mintti.fragment.BaseNavFragment;

/**
 * 测量模式容器
 */
public class MeasureContainerFragment extends BaseNavFragment<FragmentMeasureContainerBinding> {

    @Override
    protected FragmentMeasureContainerBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves the inflated root unattached, because the fragment framework adds
        // the returned view to the container itself.
        return FragmentMeasureContainerBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
    }
}
