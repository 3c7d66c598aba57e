/*
 * Builds the popup's layout in code: a vertical white column holding a one-pixel top line, a 44 dp
 * bar and the subclass's picker view. In the bar, a weighted spacer pushes OK to the right and
 * cancel to the left. Each subclass passes its picker view to this constructor and implements
 * onConfirm to read it. show() anchors the popup to the bottom of the Activity's window. Being
 * focusable, touchable outside and given a background lets back presses and outside touches close
 * it.
 */
package com.kl.common_base.view.picker.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kl.common_base.R;
import com.kl.common_base.utils.SizeUtils;

/**
 * A popup at the bottom of the screen: a top line, a bar with cancel and OK, and the picker view
 * below. OK reports the picked value through onConfirm and closes the popup; cancel or a touch
 * outside just closes it.
 */
public abstract class BasePickerPopView extends PopupWindow {
    private final Activity mActivity;
    private final View mTopLine;

    protected BasePickerPopView(Activity activity, View pickerView) {
        super(activity);
        mActivity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        mTopLine = new View(activity);
        // The divider color comes from the gray_line_ddd resource.
        mTopLine.setBackgroundColor(activity.getResources().getColor(R.color.gray_line_ddd));
        // The line is 1 px high, not 1 dp, so it stays a hairline on every density.
        content.addView(mTopLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = createBarButton(activity, R.string.picker_cancel, Color.parseColor("#999999"));
        TextView tvOk = createBarButton(activity, R.string.picker_ok, activity.getResources().getColor(R.color.colorPrimary));
        bar.addView(tvCancel);
        // The zero-width spacer with weight 1 takes all the free width between the two buttons.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tvOk);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));

        content.addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable gives the popup key events, so the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow on older Android versions closes on outside touches only when a background
        // drawable is set.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        tvCancel.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            // The popup closes after onConfirm even if the subclass has no listener to report to.
            onConfirm();
            dismiss();
        });
    }

    private static TextView createBarButton(Activity activity, int textRes, int color) {
        TextView textView = new TextView(activity);
        textView.setText(textRes);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        int padding = SizeUtils.dp2px(16);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    public void setTopLineVisible(boolean visible) {
        mTopLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // The decor view must already be attached to a window, so calling this too early in the
        // Activity's life fails.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Called when OK is tapped, before the popup closes.
     */
    protected abstract void onConfirm();
}
