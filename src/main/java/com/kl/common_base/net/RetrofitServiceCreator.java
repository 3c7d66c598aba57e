package com.kl.common_base.net;

import com.kl.common_base.net.client.RestServiceCreator;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the older IApiService against the same server as RestServiceCreator. Its calls carry
 * their own Authorization header, so the client adds none.
 */
public class RetrofitServiceCreator {

    public static IApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(RestServiceCreator.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IApiService.class);
    }
}
