/*
 * Supplies the three top-level pages of a ViewPager2, measure, record and mine. The fragment
 * instances are created once in the constructor and kept in a SparseArray keyed by page index.
 * createFragment hands back the stored instance for a position rather than building a new one.
 */
package com.kl.mintti.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.kl.mintti.fragment.measure.measure.MeasureContainerFragment;
import com.kl.mintti.fragment.mine.MineContainerFragment;
import com.kl.mintti.fragment.record.RecordContainerFragment;

public class MainNavFragmentAdapter extends FragmentStateAdapter {

    /**
     * 测量
     */
    public final static int INDEX_MEASURE = 0;

    /**
     * 记录
     */
    public final static int INDEX_RECORD = 1;

    /**
     * 我的
     */
    public final static int INDEX_MINE = 2;

    private final SparseArray<Fragment> fragments = new SparseArray<>(3);

    public MainNavFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // The keys decide page order, not insertion order, so record still lands at index 1
        // although it is put first.
        fragments.put(INDEX_RECORD, new RecordContainerFragment());
        fragments.put(INDEX_MEASURE, new MeasureContainerFragment());
        fragments.put(INDEX_MINE, new MineContainerFragment());
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
