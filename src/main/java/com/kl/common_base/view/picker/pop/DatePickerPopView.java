package com.kl.common_base.view.picker.pop;

import android.app.Activity;

import com.kl.common_base.view.picker.DatePickerView;

/**
 * Bottom popup with year, month and day wheels; OK reports the chosen date (month 1..12).
 */
public class DatePickerPopView extends BasePickerPopView {
    private final DatePickerView mPickerView;
    private DatePickerPopViewListener mListener;

    /**
     * The formats show the wheel numbers, e.g. "%d" for the year and "%02d" for month and day.
     */
    public DatePickerPopView(Activity activity, String yearFormat, String monthFormat, String dayFormat) {
        this(activity, new DatePickerView(activity, yearFormat, monthFormat, dayFormat));
    }

    private DatePickerPopView(Activity activity, DatePickerView pickerView) {
        super(activity, pickerView);
        mPickerView = pickerView;
    }

    public DatePickerView getDatePickerView() {
        return mPickerView;
    }

    public void setDatePickerPopViewListener(DatePickerPopViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.onPicked(mPickerView.getYear(), mPickerView.getMonth(), mPickerView.getDay());
        }
    }

    public interface DatePickerPopViewListener {
        void onPicked(int year, int month, int day);
    }
}
