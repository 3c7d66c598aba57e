/*
 * Splits its height into 26 equal cells, one per letter. A touch's Y picks a cell, mChosen
 * remembers it so it is drawn in blue, and the listener hears only when the cell changes, then
 * gets onReset when the touch ends.
 */
package com.kl.mintti.fragment.country_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z index. Touching or dragging over it reports the letter under the finger; lifting
 * the finger reports the end of the touch.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 while not touched, which leaves every letter gray.
     */
    private int mChosen = -1;
    private OnLetterChangeListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChosen ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            // Centers the glyph in its cell, with ascent negative: a 20 px cell with ascent -10
            // and descent 3 gives a baseline of 20 * i + 13.5.
            float baseline = cellHeight * i + (cellHeight - fm.ascent - fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 520 and y 130 give 130 / 520 * 26 = 6.5, so cell 6, letter G. A drag
        // above or below the view gives a value outside 0..25, which the clamp pins to A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mChosen) {
                    mChosen = index;
                    if (mListener != null) mListener.onLetterChange(LETTERS[index]);
                    invalidate();
                }
                // Returning true on ACTION_DOWN is what makes the view receive the later MOVE and
                // UP events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChosen = -1;
                if (mListener != null) mListener.onReset();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        /**
         * The finger left the bar.
         */
        void onReset();
    }
}
