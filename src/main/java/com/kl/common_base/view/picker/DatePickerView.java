/*
 * Builds three NumberPickers through PickerViews, each with its own number format. The constructor
 * fixes months to 1..12 and days to start at 1, sets the years to the last 100 up to the current
 * year, and recomputes the last day whenever the user turns the year or month wheel. NumberPicker
 * does not fire its listener on setValue, so the setters that change year or month call
 * updateDayRange themselves.
 */
package com.kl.common_base.view.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels. Each wheel shows its number through a format such as "%d" or
 * "%02d"; the day wheel follows the length of the chosen month.
 */
public class DatePickerView extends LinearLayout {
    public static final int MODE_YEAR_MONTH_DAY = 0;
    public static final int MODE_YEAR_MONTH = 1;

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;

    public DatePickerView(Context context, String yearFormat, String monthFormat, String dayFormat) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYearPicker = createWheel(context, yearFormat);
        mMonthPicker = createWheel(context, monthFormat);
        mDayPicker = createWheel(context, dayFormat);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mDayPicker.setMinValue(1);
        Calendar now = Calendar.getInstance();
        setRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR));
        // Only year and month affect the length of the month, so the day wheel gets no listener.
        NumberPicker.OnValueChangeListener updateDays = (picker, oldVal, newVal) -> updateDayRange();
        mYearPicker.setOnValueChangedListener(updateDays);
        mMonthPicker.setOnValueChangedListener(updateDays);
        updateDayRange();
    }

    private NumberPicker createWheel(Context context, String format) {
        NumberPicker picker = PickerViews.createPicker(context);
        // The format receives one int per shown value in the default locale, e.g. "%02d" turns 3
        // into "03".
        picker.setFormatter(value -> String.format(Locale.getDefault(), format, value));
        addView(picker);
        return picker;
    }

    public void setRange(int fromYear, int toYear) {
        // Raising the max first when the new range lies wholly above the old one keeps min <= max
        // at every step. For example, moving from 1925..2025 to 2030..2040 sets max 2040 and then
        // min 2030.
        if (fromYear > mYearPicker.getMaxValue()) {
            mYearPicker.setMaxValue(toYear);
            mYearPicker.setMinValue(fromYear);
        } else {
            mYearPicker.setMinValue(fromYear);
            mYearPicker.setMaxValue(toYear);
        }
        // Narrowing the range can clamp the selected year, for example off a leap year, so the day
        // limit is recomputed.
        updateDayRange();
    }

    /**
     * MODE_YEAR_MONTH_DAY shows all three wheels, MODE_YEAR_MONTH hides the day wheel.
     */
    public void setMode(int mode) {
        // Hiding the wheel leaves its value in place, so getDay still returns whatever the day
        // wheel holds.
        mDayPicker.setVisibility(mode == MODE_YEAR_MONTH ? View.GONE : View.VISIBLE);
    }

    /**
     * month is 1..12. Values outside the wheels' ranges are moved to the nearest allowed value.
     */
    public void setSelectedItem(int year, int month, int day) {
        // Year and month are set before the day so the day is checked against the right month
        // length: (2024, 2, 29) keeps 29, while (2023, 2, 29) ends on 28.
        mYearPicker.setValue(year);
        mMonthPicker.setValue(month);
        updateDayRange();
        mDayPicker.setValue(day);
    }

    public int getYear() {
        return mYearPicker.getValue();
    }

    public int getMonth() {
        return mMonthPicker.getValue();
    }

    public int getDay() {
        return mDayPicker.getValue();
    }

    /**
     * clear() and day 1 keep today's day from carrying over. Set on the 31st without them,
     * February would roll into March and report the wrong length. Calendar months start at 0,
     * hence the minus one. For example, 2024/2 gives 29 and 2023/2 gives 28.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
