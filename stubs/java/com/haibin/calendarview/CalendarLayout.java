// Stands in for haibin CalendarView 3.x (com.haibin.calendarview): CalendarLayout, written from
// this app's callers because no registry here serves the library.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout holding a CalendarView (directly or deeper) and, below it, the content (e.g. a
 * list). Dragging up shrinks the calendar to the week of the selected day; dragging down shows
 * the whole month again, but only while the content is scrolled to its top (isScrollTop).
 */
public class CalendarLayout extends LinearLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Whether the content below the calendar is scrolled to its top; subclasses can tell this
     * for their own content.
     */
    protected boolean isScrollTop() {
        View content = getContentView();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return foldOnDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for the rest of a drag taken from the children, and for drags that no child
        // took.
        boolean dragging = foldOnDrag(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        boolean hasCalendar = getCalendarView() != null;
        return (hasCalendar && (dragging || action == MotionEvent.ACTION_DOWN)) || super.onTouchEvent(event);
    }

    /**
     * Folds or unfolds the calendar once per vertical drag.
     *
     * @return true from the moment the drag folded or unfolded the calendar
     */
    private boolean foldOnDrag(MotionEvent ev) {
        CalendarView calendarView = getCalendarView();
        if (calendarView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragging || Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
                    break;
                }
                if (dy < 0 && !calendarView.isWeekOnly()) {
                    calendarView.setWeekOnly(true);
                    mDragging = true;
                } else if (dy > 0 && calendarView.isWeekOnly() && isScrollTop()) {
                    calendarView.setWeekOnly(false);
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private CalendarView getCalendarView() {
        return findCalendarView(this);
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The child right after the CalendarView, when the CalendarView is a direct child.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return getChildAt(i + 1);
            }
        }
        return null;
    }
}
