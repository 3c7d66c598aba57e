/*
 * Puts a StringPickerView in the bottom popup. Callers set items, label and selection through
 * getStringPickerView, and OK passes the selected index to the listener when one is set.
 */
package com.kl.common_base.view.picker.pop;

import android.app.Activity;

import com.kl.common_base.view.picker.StringPickerView;

/**
 * Bottom popup with one wheel of strings; OK reports the index of the chosen string.
 */
public class StringPickerPopView extends BasePickerPopView {
    private final StringPickerView mPickerView;
    private PickerPopViewListener mListener;

    public StringPickerPopView(Activity activity) {
        this(activity, new StringPickerView(activity));
    }

    /**
     * The same instance goes to super and into the field, because the public constructor cannot
     * assign a field before super() runs.
     */
    private StringPickerPopView(Activity activity, StringPickerView pickerView) {
        super(activity, pickerView);
        mPickerView = pickerView;
    }

    public StringPickerView getStringPickerView() {
        return mPickerView;
    }

    public void setPickerPopViewListener(PickerPopViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // The result is an index into the list last given to setItems; with an empty list it
            // is 0.
            mListener.onPicked(mPickerView.getSelectedIndex());
        }
    }

    public interface PickerPopViewListener {
        void onPicked(int position);
    }
}
