// Stands in for haibin CalendarView 3.x (com.haibin.calendarview): CalendarView, written from this
// app's callers because no registry here serves the library.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Month grid, weeks starting on Sunday, under a row of weekday names. Today's number is drawn in
 * the theme's primary colour, the selected day on a filled circle, days given to addSchemeDate
 * get a dot, and days outside the range are greyed and cannot be selected. A tap selects a day,
 * a horizontal fling turns the month. Turning the month selects the first day of the new month
 * (today in the current month) and reports the selection before the month change. Inside a
 * CalendarLayout the grid can shrink to the week of the selected day.
 */
public class CalendarView extends View {
    private static final int COLUMNS = 7;

    // today
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;

    // range as yyyyMMdd numbers
    private int mMinKey = 19000101;
    private int mMaxKey = 20991231;

    // the month shown
    private int mYear;
    private int mMonth;

    private Calendar mSelected;
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private boolean mWeekOnly = false;

    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;
    private OnViewChangeListener mViewChangeListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWeekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mWeekBarHeight;
    private final int mRowHeight;
    private final float mSchemeRadius;
    private final int mPrimaryColor;
    private final String[] mWeekNames = new String[COLUMNS];
    private final GestureDetector mGestureDetector;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWeekBarHeight = dp(28);
        mRowHeight = dp(44);
        mSchemeRadius = dp(2);
        mPrimaryColor = resolvePrimaryColor(context);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mWeekPaint.setTextAlign(Paint.Align.CENTER);
        mWeekPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mWeekPaint.setColor(Color.GRAY);

        String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < COLUMNS; i++) {
            mWeekNames[i] = shortWeekdays[java.util.Calendar.SUNDAY + i];
        }

        readToday();
        mYear = mCurYear;
        mMonth = mCurMonth;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    /**
     * Takes today again from the clock, e.g. after midnight.
     */
    public void updateCurrentDate() {
        readToday();
        invalidate();
    }

    /**
     * Days before the min date or after the max date are greyed and cannot be selected; months
     * wholly outside cannot be shown. If the shown month falls outside, the nearest month inside
     * is shown.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinKey = key(minYear, minMonth, minDay);
        mMaxKey = key(maxYear, maxMonth, maxDay);
        if (mSelected != null && !isInRange(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay())) {
            mSelected = null;
        }
        if (key(mYear, mMonth, daysInMonth(mYear, mMonth)) < mMinKey) {
            showMonth(minYear, minMonth);
        } else if (key(mYear, mMonth, 1) > mMaxKey) {
            showMonth(maxYear, maxMonth);
        }
        invalidate();
    }

    public void clearSingleSelect() {
        mSelected = null;
        invalidate();
    }

    /**
     * Shows today's month with today selected.
     */
    public void scrollToCurrent() {
        selectAndShow(mCurYear, mCurMonth, mCurDay);
    }

    /**
     * Same as scrollToCurrent(); the grid has no paging animation, so it always jumps.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        scrollToCurrent();
    }

    public void scrollToPre() {
        int year = mMonth == 1 ? mYear - 1 : mYear;
        int month = mMonth == 1 ? 12 : mMonth - 1;
        if (key(year, month, daysInMonth(year, month)) >= mMinKey) {
            selectAndShow(year, month, firstDayToSelect(year, month));
        }
    }

    public void scrollToNext() {
        int year = mMonth == 12 ? mYear + 1 : mYear;
        int month = mMonth == 12 ? 1 : mMonth + 1;
        if (key(year, month, 1) <= mMaxKey) {
            selectAndShow(year, month, firstDayToSelect(year, month));
        }
    }

    /**
     * Marks the days of the map (keyed by Calendar.toString()); days marked before stay marked.
     */
    public void addSchemeDate(Map<String, Calendar> schemes) {
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    boolean isWeekOnly() {
        return mWeekOnly;
    }

    /**
     * Shrinks the grid to the week of the selected day (true) or shows the whole month again
     * (false); used by CalendarLayout.
     */
    void setWeekOnly(boolean weekOnly) {
        if (mWeekOnly == weekOnly) {
            return;
        }
        mWeekOnly = weekOnly;
        requestLayout();
        invalidate();
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(!weekOnly);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(COLUMNS * mRowHeight, widthMeasureSpec);
        int rows = mWeekOnly ? 1 : rowCount();
        int height = resolveSize(mWeekBarHeight + rows * mRowHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;

        Paint.FontMetrics weekMetrics = mWeekPaint.getFontMetrics();
        float weekBaseline = mWeekBarHeight / 2f - (weekMetrics.ascent + weekMetrics.descent) / 2f;
        for (int i = 0; i < COLUMNS; i++) {
            canvas.drawText(mWeekNames[i], cellWidth * i + cellWidth / 2f, weekBaseline, mWeekPaint);
        }

        int offset = firstColumn();
        int shownRow = mWeekOnly ? selectedRow() : -1;
        Paint.FontMetrics textMetrics = mTextPaint.getFontMetrics();
        float radius = Math.min(cellWidth, mRowHeight) / 2f - dp(4);
        int days = daysInMonth(mYear, mMonth);
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            int row = cell / COLUMNS;
            if (mWeekOnly && row != shownRow) {
                continue;
            }
            int drawRow = mWeekOnly ? 0 : row;
            float cx = cellWidth * (cell % COLUMNS) + cellWidth / 2f;
            float cy = mWeekBarHeight + mRowHeight * drawRow + mRowHeight / 2f;

            boolean inRange = isInRange(mYear, mMonth, day);
            boolean selected = mSelected != null && mSelected.getYear() == mYear
                    && mSelected.getMonth() == mMonth && mSelected.getDay() == day;
            boolean today = mYear == mCurYear && mMonth == mCurMonth && day == mCurDay;

            if (selected) {
                mFillPaint.setColor(mPrimaryColor);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
                mTextPaint.setColor(Color.WHITE);
            } else if (!inRange) {
                mTextPaint.setColor(Color.LTGRAY);
            } else if (today) {
                mTextPaint.setColor(mPrimaryColor);
            } else {
                mTextPaint.setColor(Color.DKGRAY);
            }
            mTextPaint.setFakeBoldText(today);
            canvas.drawText(String.valueOf(day), cx, cy - (textMetrics.ascent + textMetrics.descent) / 2f, mTextPaint);

            if (mSchemes.containsKey(new Calendar(mYear, mMonth, day).toString())) {
                mFillPaint.setColor(selected ? Color.WHITE : mPrimaryColor);
                canvas.drawCircle(cx, cy + radius * 0.6f, mSchemeRadius, mFillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        if (y < mWeekBarHeight) {
            return;
        }
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = mWeekOnly ? selectedRow() : (int) ((y - mWeekBarHeight) / mRowHeight);
        int day = row * COLUMNS + Math.min(column, COLUMNS - 1) - firstColumn() + 1;
        if (day < 1 || day > daysInMonth(mYear, mMonth)) {
            return;
        }
        Calendar calendar = new Calendar(mYear, mMonth, day);
        if (!isInRange(mYear, mMonth, day)) {
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(calendar, true);
        }
    }

    /**
     * Selects the day, then shows its month; the listeners hear the selection first and then the
     * month (and year) change, if any.
     */
    private void selectAndShow(int year, int month, int day) {
        mSelected = new Calendar(year, month, day);
        invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(new Calendar(year, month, day), false);
        }
        showMonth(year, month);
    }

    private void showMonth(int year, int month) {
        if (year == mYear && month == mMonth) {
            return;
        }
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        requestLayout();
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
    }

    /**
     * Today in the current month, else the 1st, moved into the range if needed.
     */
    private int firstDayToSelect(int year, int month) {
        int day = year == mCurYear && month == mCurMonth ? mCurDay : 1;
        if (key(year, month, day) < mMinKey) {
            day = mMinKey % 100;
        } else if (key(year, month, day) > mMaxKey) {
            day = mMaxKey % 100;
        }
        return day;
    }

    private void readToday() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = now.get(java.util.Calendar.YEAR);
        mCurMonth = now.get(java.util.Calendar.MONTH) + 1;
        mCurDay = now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Column (0 = Sunday) of the 1st of the shown month.
     */
    private int firstColumn() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mYear, mMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int rowCount() {
        return (firstColumn() + daysInMonth(mYear, mMonth) + COLUMNS - 1) / COLUMNS;
    }

    /**
     * Row of the selected day when it is in the shown month, else the first row.
     */
    private int selectedRow() {
        if (mSelected != null && mSelected.getYear() == mYear && mSelected.getMonth() == mMonth) {
            return (firstColumn() + mSelected.getDay() - 1) / COLUMNS;
        }
        return 0;
    }

    private boolean isInRange(int year, int month, int day) {
        int key = key(year, month, day);
        return key >= mMinKey && key <= mMaxKey;
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int resolvePrimaryColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return array.getColor(0, 0xFF1E88E5);
        } finally {
            array.recycle();
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * A day outside the range was tapped; it is not selected.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnViewChangeListener {
        /**
         * @param isMonthView true when the whole month shows, false when only a week does
         */
        void onViewChange(boolean isMonthView);
    }
}
