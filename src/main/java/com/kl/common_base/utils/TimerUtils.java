package com.kl.common_base.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * Every timer delivers on the main thread, as its callers touch views.
 */
public class TimerUtils {

    /**
     * Emits 0 once after the delay.
     */
    public static Observable<Long> delayed(long delay, TimeUnit unit) {
        return Observable.timer(delay, unit)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits 0 at once, then 1, 2, ... every period, until disposed.
     */
    public static Observable<Long> intervalTime(long period, TimeUnit unit) {
        return Observable.interval(0, period, unit)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the seconds left, from seconds down to 0, one a second, then completes.
     */
    public static Observable<Long> countDown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) {
                        return seconds - tick;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
