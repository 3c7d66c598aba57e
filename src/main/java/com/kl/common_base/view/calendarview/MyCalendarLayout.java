/*
 * Calendar layout that decides whether its scrollable content is at the top by asking an attached
 * RecyclerView.
 */
package com.kl.common_base.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;

public class MyCalendarLayout extends CalendarLayout {
    private RecyclerView recyclerView;
    public MyCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    protected boolean isScrollTop() {
        // Any nonzero offset, even a single pixel, counts as not at the top; setRecyclerView must
        // have been called before this is consulted.
        return recyclerView.computeVerticalScrollOffset() == 0;
    }
}
