package com.kl.common_base.view.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.kl.common_base.utils.SizeUtils;

/**
 * A label above a wheel of whole numbers in a range.
 */
public class NumberPickerView extends LinearLayout {
    private final TextView mTvLabel;
    private final NumberPicker mPicker;

    public NumberPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTvLabel = PickerViews.createLabel(context);
        addView(mTvLabel);
        mPicker = PickerViews.createPicker(context);
        addView(mPicker);
    }

    /**
     * Sets how many rows the wheel spans above and below the selected one, e.g. 2 gives a wheel five
     * rows high.
     */
    public void setOffet(int offset) {
        ViewGroup.LayoutParams lp = mPicker.getLayoutParams();
        lp.height = (2 * offset + 1) * SizeUtils.dp2px(PickerViews.ROW_HEIGHT_DP);
        mPicker.setLayoutParams(lp);
    }

    public void setRange(int min, int max) {
        // Narrow from the side that keeps min <= max at every step.
        if (min > mPicker.getMaxValue()) {
            mPicker.setMaxValue(max);
            mPicker.setMinValue(min);
        } else {
            mPicker.setMinValue(min);
            mPicker.setMaxValue(max);
        }
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setSelectedItem(int value) {
        mPicker.setValue(value);
    }

    public int getSelectedItem() {
        return mPicker.getValue();
    }
}
