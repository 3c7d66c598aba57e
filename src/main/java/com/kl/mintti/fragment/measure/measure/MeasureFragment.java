/*
 * Hosts the measure screen as a ViewPager2 that the user cannot swipe, so code alone picks the
 * page. Three inputs choose it: the activity-scoped MeasureVM event (true for free measuring,
 * false for adding a device), a saved device MAC found when the view is bound, and an EventBus
 * BindEvent whose false value sends the pager back to the add-device page. On resume, status bar
 * styling is re-applied only while the add-device page is showing.
 */
package com.kl.mintti.fragment.measure.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.BindEvent;
import com.kl.mintti.R;
import com.kl.mintti.adapter.MeasureAdapter;
import com.kl.mintti.databinding.HomeFragmentMeasureBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeasureFragment extends BaseFragment<HomeFragmentMeasureBinding> {

    @BindView(R.id.vpMeasure)
    ViewPager2 vpMeasure;
    private MeasureAdapter adapter;
    private MeasureVM measureVM;

    public static MeasureFragment newInstance() {
        Bundle args = new Bundle();
        MeasureFragment fragment = new MeasureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeFragmentMeasureBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return HomeFragmentMeasureBinding.inflate(inflater, container, false);
    }

    @Override
    public int getToolbarTitle() {
        return 0;
    }

    @Override
    public boolean isShowBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the view model to the activity lets other fragments of the same activity post to
        // the same isMeasureItem event that this fragment observes.
        measureVM = new ViewModelProvider(requireActivity()).get(MeasureVM.class);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        adapter = new MeasureAdapter(requireActivity());
        vpMeasure.setAdapter(adapter);
        // With swiping off, page changes come only through setCurrentItem; an offscreen limit of 2
        // keeps neighbouring pages created while hidden.
        vpMeasure.setUserInputEnabled(false);
        vpMeasure.setOffscreenPageLimit(2);
        vpMeasure.setSaveEnabled(true);
        vpMeasure.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        //监听viewpager的子页面切换
        measureVM.isMeasureItem.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isMeasureItem) {
                if (isMeasureItem) {
                    setCurrentItem(MeasureAdapter.INDEX_FREE_MEASURE);
                } else{
                    setCurrentItem(MeasureAdapter.INDEX_ADD_DEVICE);
                }
            }
        });
        // A non-empty saved device MAC opens free measuring straight away instead of the default
        // page; this runs after the observer is registered.
        if (!TextUtils.isEmpty(SpManager.getDeviceMac())) {
            Log.e("haha" , "onBindView: ");
            setCurrentItem(MeasureAdapter.INDEX_FREE_MEASURE);
        }

    }

    public void setCurrentItem(int item) {
        vpMeasure.setCurrentItem(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("hehe" , "onResume2: ");
        // Only the add-device page gets a reset status bar with dark icons that fits system
        // windows.
        if (vpMeasure.getCurrentItem() == MeasureAdapter.INDEX_ADD_DEVICE) {
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unBindEvent(BindEvent bindEvent) {
        Log.e("MeasureFragment" , "unBindEvent: ");
        // Only a false BindEvent acts, and the mVBinding check skips the page switch when no view
        // binding exists.
        if (!bindEvent.getData() && mVBinding != null) {
            setCurrentItem(MeasureAdapter.INDEX_ADD_DEVICE);
        }
    }
}
