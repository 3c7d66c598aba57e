package com.kl.common_base.net.client;

import com.google.gson.stream.JsonReader;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.event.TokenNotExistEvent;
import com.kl.common_base.net.interceptor.ProgressResponseBody;
import com.kl.common_base.net.interceptor.ProgressResponseListener;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RestApiService instances RestClient uses. The call adapter is the synchronous one:
 * a request runs on the thread that subscribes, which SyncAudioDataService and RecordVM rely on.
 */
public class RestServiceCreator {
    /** Port of the backend stand-in on this machine. */
    public static final int DEFAULT_PORT = 8080;
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:" + DEFAULT_PORT + "/";
    /** System property that overrides the default base URL. */
    public static final String BASE_URL_PROPERTY = "rest.base.url";

    private static final String HEADER_TOKEN = "token";
    /** Largest reply body read to find the envelope status. */
    private static final long PEEK_LIMIT = 1024 * 1024;

    private static String sBaseUrl = withSlash(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    private static RestApiService sRestApiService;
    private static RestApiService sTokenApiService;

    public static synchronized String getBaseUrl() {
        return sBaseUrl;
    }

    /**
     * Points every service at another server; paths in RestApiService are relative, so the URL
     * may carry a path prefix. Services built before are dropped.
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = withSlash(baseUrl);
        sRestApiService = null;
        sTokenApiService = null;
    }

    /** Without a token: verification codes, sign-up, sign-in and password reset. */
    public static synchronized RestApiService getRestApiService() {
        if (sRestApiService == null) {
            sRestApiService = create(new OkHttpClient.Builder().build());
        }
        return sRestApiService;
    }

    /**
     * Sends the current token in the "token" header, read per request because it changes with
     * sign-in and is reloaded lazily from the database. A reply whose status is 244 (token
     * unknown) posts TokenNotExistEvent.
     */
    public static synchronized RestApiService getTokenApiService() {
        if (sTokenApiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            String token = BaseApplication.getToken();
                            if (!StringUtils.isEmpty(token)) {
                                builder.header(HEADER_TOKEN, token);
                            }
                            Response response = chain.proceed(builder.build());
                            if (readStatus(response) == Constants.STATUS_TOKEN_NOT_EXIST) {
                                EventBusUtil.sendEvent(new TokenNotExistEvent(Constants.EVENT_TOKEN_NOT_EXIST));
                            }
                            return response;
                        }
                    })
                    .build();
            sTokenApiService = create(client);
        }
        return sTokenApiService;
    }

    /**
     * For streamed downloads: each body reports its progress to the listener, which may be null.
     */
    public static RestApiService getDownloadApiService(final ProgressResponseListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        return create(client);
    }

    private static RestApiService create(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RestApiService.class);
    }

    /**
     * The "status" of a JSON envelope, or -1 when the reply is not one.
     */
    private static int readStatus(Response response) {
        MediaType type = response.body() == null ? null : response.body().contentType();
        if (type == null || !"json".equals(type.subtype())) {
            return -1;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(response.peekBody(PEEK_LIMIT).string()));
            reader.beginObject();
            while (reader.hasNext()) {
                if ("status".equals(reader.nextName())) {
                    return reader.nextInt();
                }
                reader.skipValue();
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        return -1;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
