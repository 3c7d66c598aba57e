/*
 * Binding for a layout that has no ID-bound views, so it holds only the root LinearLayout. inflate
 * builds the layout and passes its root to bind, which checks it is non-null, casts it, and wraps
 * it. The two-argument inflate needs a non-null parent when attachToParent is true.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class NoRecordFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;

    private NoRecordFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NoRecordFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NoRecordFragmentBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.no_record_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike a binding with child lookups, this one checks rootView itself for null and names it
     * in the exception. The cast then fails if the root is not a LinearLayout.
     */
    public static NoRecordFragmentBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new NoRecordFragmentBinding((LinearLayout) rootView);
    }
}
