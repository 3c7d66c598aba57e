/*
 * Static factory for the label and wheel views that NumberPickerView, StringPickerView and
 * DatePickerView place inside their LinearLayouts. Each call returns a new view carrying
 * LinearLayout.LayoutParams, and the class cannot be instantiated.
 */
package com.kl.common_base.view.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.kl.common_base.utils.SizeUtils;

/**
 * Builds the label and wheel views shared by the picker views.
 */
final class PickerViews {
    /**
     * Height of one wheel row.
     */
    static final float ROW_HEIGHT_DP = 40f;

    private PickerViews() {
    }

    static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        // Label text is dark gray at 15 sp, with 8 dp of space above it.
        label.setTextColor(Color.parseColor("#333333"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, SizeUtils.dp2px(8), 0, 0);
        // The params are of the LinearLayout type, matching the vertical LinearLayouts the label
        // is added to.
        label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }

    static NumberPicker createPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // The picker is only scrolled; no keyboard input.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the min and max, and setValue clamps out-of-range
        // values instead of wrapping them.
        picker.setWrapSelectorWheel(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 12 dp on each side keeps adjacent wheels apart, as in the three-wheel date picker.
        lp.leftMargin = SizeUtils.dp2px(12);
        lp.rightMargin = SizeUtils.dp2px(12);
        picker.setLayoutParams(lp);
        return picker;
    }
}
