/*
 * Puts a NumberPickerView in the bottom popup. Callers set its range, label and selection through
 * getNumberPickerView before show, and OK passes the wheel's value to the listener when one is
 * set.
 */
package com.kl.common_base.view.picker.pop;

import android.app.Activity;

import com.kl.common_base.view.picker.NumberPickerView;

/**
 * Bottom popup with one wheel of numbers; OK reports the chosen number.
 */
public class NumberPickerPopView extends BasePickerPopView {
    private final NumberPickerView mPickerView;
    private PickerPopViewListener mListener;

    public NumberPickerPopView(Activity activity) {
        this(activity, new NumberPickerView(activity));
    }

    /**
     * The public constructor creates the view and hands it here, so the same instance goes to
     * super and into the field, since a field cannot be assigned before super() runs.
     */
    private NumberPickerPopView(Activity activity, NumberPickerView pickerView) {
        super(activity, pickerView);
        mPickerView = pickerView;
    }

    public NumberPickerView getNumberPickerView() {
        return mPickerView;
    }

    public void setPickerPopViewListener(PickerPopViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // The value is whatever the wheel shows, already clamped to its range.
            mListener.onPicked(mPickerView.getSelectedItem());
        }
    }

    public interface PickerPopViewListener {
        void onPicked(int value);
    }
}
