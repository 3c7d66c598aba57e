/*
 * Returns false from both touch hooks, so the pager never swipes and its pages still get their own
 * touches. When the height is not EXACTLY, it measures every child with an unlimited height and
 * passes the tallest as an exact height to ViewPager.
 */
package com.kl.common_base.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages only through setCurrentItem (no swiping) and, when its height is
 * wrap_content, takes the height of its tallest page.
 */
public class NoScrollWrapContentViewPager extends ViewPager {

    public NoScrollWrapContentViewPager(Context context) {
        super(context);
    }

    public NoScrollWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch with the pages, so buttons inside them still work.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming touches stops drag-paging and lets unhandled events go back to the parent.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only attached children are measured, which are the pages ViewPager has loaded
                // under its offscreen limit, so an unloaded taller page is not counted.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children the height is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
