package com.kl.common_base.utils;

import com.kl.common_base.R;
import com.kl.common_base.net.utils.NetworkUtils;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RxUtils {

    /**
     * Put before a request with concat: completes without items when a network is connected,
     * otherwise fails with the "no network" text. It checks at subscribe time on the subscribing
     * thread and switches no thread, so a request after it runs where the caller subscribed.
     */
    public static <T> Observable<T> checkNetworkConnection() {
        return Observable.defer(new Callable<ObservableSource<T>>() {
            @Override
            public ObservableSource<T> call() {
                if (NetworkUtils.isNetworkConnected()) {
                    return Observable.empty();
                }
                return Observable.error(new Exception(StringUtils.getString(R.string.no_network_connection)));
            }
        });
    }
}
