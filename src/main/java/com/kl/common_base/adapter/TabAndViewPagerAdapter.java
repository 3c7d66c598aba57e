/*
 * Feeds a tabbed ViewPager by position: the fragment comes from a list and its tab title from a
 * parallel array.
 */
package com.kl.common_base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.kl.common_base.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages for a ViewPager under a tab layout: page i is fragments[i] and its tab shows titles[i].
 */
public class TabAndViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseFragment> mFragments;
    private final String[] mTitles;

    public TabAndViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, since getCount comes from the list
        // while this indexes the array.
        return mTitles[position];
    }
}
