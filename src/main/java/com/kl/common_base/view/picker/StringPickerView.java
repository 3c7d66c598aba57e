package com.kl.common_base.view.picker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A label above a wheel of strings; the selection is the index of the shown item.
 */
public class StringPickerView extends LinearLayout {
    private final TextView mTvLabel;
    private final NumberPicker mPicker;

    public StringPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTvLabel = PickerViews.createLabel(context);
        addView(mTvLabel);
        mPicker = PickerViews.createPicker(context);
        addView(mPicker);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setItems(List<String> items) {
        // The shown values must be cleared before the range shrinks, or NumberPicker throws.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(items.size() - 1, 0));
        mPicker.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    public void setSelectedIndex(int index) {
        mPicker.setValue(index);
    }

    public int getSelectedIndex() {
        return mPicker.getValue();
    }
}
