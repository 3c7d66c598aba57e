/*
 * Base class for guide pages. After the inherited view setup, initView finds the ll_next view and
 * routes its clicks to the OnNextClickListener held at click time. The host can therefore set the
 * listener before or after the view exists, and clicks made while it is null are ignored.
 */
package com.kl.common_base.guide;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;
import com.kl.common_base.base.BaseFragment;

public abstract class BasePageFragment<VB extends ViewBinding> extends BaseFragment<VB> {

    protected OnNextClickListener onNextClickListener;
    protected LinearLayout llNext;

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Every subclass layout needs an ll_next LinearLayout. Without it, findViewById returns
        // null and setOnClickListener throws.
        llNext = view.findViewById(R.id.ll_next);
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNextClickListener != null){
                    onNextClickListener.onNextClick();
                }
            }
        });
    }
}
