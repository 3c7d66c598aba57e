/*
 * Screen shown when there are no records; it only inflates its layout into the white-toolbar base
 * fragment, which owns the rest of the lifecycle.
 */
package com.kl.mintti.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.mintti.databinding.NoRecordFragmentBinding;

/**
 * 无记录
 */
public class NoRecordFragment extends BaseFragmentWhiteToolbar<NoRecordFragmentBinding> {


    public static NoRecordFragment newInstance() {
        // The arguments Bundle is empty, so the fragment carries no parameters.
        Bundle args = new Bundle();
        NoRecordFragment fragment = new NoRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NoRecordFragmentBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the inflated root to the fragment framework; `container`
        // only supplies layout parameters.
        return NoRecordFragmentBinding.inflate(inflater, container, false);
    }

}
