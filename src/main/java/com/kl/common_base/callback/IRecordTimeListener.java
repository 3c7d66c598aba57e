/*
 * Receives one total-time value, as a long, per callback.
 */
package com.kl.common_base.callback;

public interface IRecordTimeListener {
    void onTotalTime(long totalTime);
}
