/*
 * Averages a list of heart-rate readings into one whole number.
 */
package com.kl.common_base.utils;

import java.util.List;

public class HeartRateUtils {

    /**
     * Rounded mean of the readings above 0; 0 when there is none.
     */
    public static int computeAvgHr(List<Integer> hrList) {
        if (hrList == null) {
            return 0;
        }
        long sum = 0;
        int count = 0;
        for (Integer hr : hrList) {
            if (hr != null && hr > 0) {
                sum += hr;
                count++;
            }
        }
        // Float division, then rounding: readings 70, 0 and 73 give 143 / 2 = 71.5, which rounds
        // to 72.
        return count == 0 ? 0 : Math.round((float) sum / count);
    }
}
