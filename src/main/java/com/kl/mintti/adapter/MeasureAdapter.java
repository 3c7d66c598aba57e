/*
 * Supplies the pages of a ViewPager2 on the measure screen: a device-adding page at index 0 and a
 * free-measure page at index 1. Both fragments are created when the adapter is created, and
 * createFragment hands them out from a SparseArray. The device page instance is also exposed, so
 * callers can reach the same object the pager shows.
 */
package com.kl.mintti.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.kl.mintti.fragment.measure.bluetooth.AddBleDeviceFragment;
import com.kl.mintti.fragment.measure.measure.FreeMeasureFragment;

public class MeasureAdapter extends FragmentStateAdapter {

    /**
     * 添加设备
     */
    public final static int INDEX_ADD_DEVICE = 0;

    /**
     * 自由测听
     */
    public final static int INDEX_FREE_MEASURE = 1;

    /**
     * 我的
     */
    public final static int INDEX_MINE = 2;

    private final SparseArray<Fragment> fragments = new SparseArray<>(2);

    private FreeMeasureFragment freeMeasureFragment = FreeMeasureFragment.newInstance();
    private AddBleDeviceFragment addBleDeviceFragment = AddBleDeviceFragment.newInstance("connect_type_measure");

    public MeasureAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // Key 1 (INDEX_FREE_MEASURE) holds the free-measure page and key 0 (INDEX_ADD_DEVICE) the
        // device page.
        fragments.put(INDEX_FREE_MEASURE, freeMeasureFragment);
        fragments.put(INDEX_ADD_DEVICE, addBleDeviceFragment);
    }

    @Override
    public int getItemCount() {
        // Counts only the keys put in the constructor, so this is 2 and INDEX_MINE is never a page
        // here.
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    public AddBleDeviceFragment getAddBleDeviceFragment(){
        return addBleDeviceFragment;
    }

}
