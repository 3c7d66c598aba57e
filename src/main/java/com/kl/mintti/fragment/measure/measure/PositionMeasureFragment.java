/*
 * Shows the positioning measure mode screen: it inflates its layout binding and fills the mode
 * selector with the measure mode labels from resources, with no toolbar title and no back button.
 */
package com.kl.mintti.fragment.measure.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.kl.common_base.base.BaseFragment;
import com.kl.mintti.R;
import com.kl.mintti.databinding.HomeFragmentPositionMeasureBinding;

/**
 * 定位测量模式
 */
public class PositionMeasureFragment extends BaseFragment<HomeFragmentPositionMeasureBinding> {

    public static PositionMeasureFragment newInstance() {
        Bundle args = new Bundle();
        PositionMeasureFragment fragment = new PositionMeasureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeFragmentPositionMeasureBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return HomeFragmentPositionMeasureBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // Each string in the measure_mode array becomes one segment of the tab layout, in array
        // order.
        String[] measureModes = getResources().getStringArray(R.array.measure_mode);
        SegmentTabLayout tabModel = view.findViewById(R.id.tab_layout_mode);
        tabModel.setTabData(measureModes);
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    public boolean isShowBack() {
        return false;
    }
}
