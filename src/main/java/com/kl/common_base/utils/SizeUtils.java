/*
 * Converts dp to pixels with the screen density, adding 0.5 so the cast rounds: 10dp at density
 * 2.75 is 27.5, giving 28.
 */
package com.kl.common_base.utils;

import com.kl.common_base.base.BaseApplication;

public class SizeUtils {

    public static int dp2px(float dp) {
        float density = BaseApplication.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
