/*
 * Declares the REST endpoints for verification codes, accounts, profile, feedback, data records,
 * algorithm results, file transfer and version lookup, with paths relative to the creating
 * Retrofit instance's base URL. Most calls return an Observable whose body is parsed into
 * ResponseResult before the subscriber sees it. The download calls instead hand back the raw
 * ResponseBody, and updateToken returns a Call. RestClient wraps every Observable method and
 * chooses which service instance executes it.
 */
package com.kl.common_base.net.client;

import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.net.entity.AlgoResult;
import com.kl.common_base.net.entity.DataInfoList;
import com.kl.common_base.net.entity.EmailVerifyCodeParam;
import com.kl.common_base.net.entity.FeedbackParam;
import com.kl.common_base.net.entity.PhoneVerifyCodeParam;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.net.entity.VersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RestApiService {
    /**
     * The param object is serialized by the Retrofit converter into the request body instead of
     * being sent as form fields.
     */
    @POST("sms/getVerifyCode")
    Observable<ResponseResult<Object>> getVCodeByPhone(@Body PhoneVerifyCodeParam param);

    @POST("email/getVerifyCode")
    Observable<ResponseResult<Object>> getVCodeByEmail(@Body EmailVerifyCodeParam param);

    /**
     * Sent as a form-encoded body with the fields account and password.
     */
    @FormUrlEncoded
    @POST("user/signIn")
    Observable<ResponseResult<UserInfo>> signin(@Field("account") String account, @Field("password") String pwd);

    /**
     * Uses the same path as signin but adds a createTime form field, whose long value is sent as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("user/signIn")
    Observable<ResponseResult<UserInfo>> signinTest(@Field("account") String account,
                                                    @Field("password") String pwd,
                                                    @Field("createTime") long createTime);

    @POST("user/signUp")
    Observable<ResponseResult<UserInfo>> signup(@Body UserForSignup user);

    /**
     * A PUT with the form fields account, vcode and password; no header is declared on this
     * method.
     */
    @FormUrlEncoded
    @PUT("user/resetPassword")
    Observable<ResponseResult<Object>> resetPassword(@Field("account") String acc, @Field("vcode") String vcode, @Field("password") String pwd);

    @POST("user/signOut")
    Observable<ResponseResult<Object>> signout();

    /**
     * Returns a Call rather than an Observable, so the caller must run it with execute or enqueue
     * itself; the token travels in the rawToken header.
     */
    @GET("user/updateUserToken")
    Call<ResponseResult<String>> updateToken(
            @Header("rawToken") String token
    );

    @FormUrlEncoded
    @PUT("user/modifyPassword")
    Observable<ResponseResult<Object>> modifyPassword(@Field("rawPwd") String rawPwd, @Field("newPwd") String newPwd);

    @GET("user/getUserDesc")
    Observable<ResponseResult<UserInfo>> getUserDesc();

    @GET("user/getUserInfo")
    Observable<ResponseResult<UserInfo>> getUserInfo();

    @PUT("user/updateUserDesc")
    Observable<ResponseResult<Object>> updateUserDesc(@Body UserInfo userDesc);

    @Multipart
    @POST("file/upload/image/face")
    Observable<ResponseResult<Object>> uploadFace(@Part MultipartBody.Part file);

    @POST("file/upload/audio/tradition")
    Observable<ResponseResult<Object>> uploadFile(@Body MultipartBody multipartBody);

    @Multipart
    @POST("file/upload/image/feedback")
    Observable<ResponseResult<Object>> uploadFeedbackImg(@Part MultipartBody.Part file);

    @POST("feedback/upload")
    Observable<ResponseResult<Object>> uploadFeedback(@Body FeedbackParam feedback);

    /**
     * The id is substituted into the path and URL-encoded by Retrofit.
     */
    @DELETE("tradition/dataInfo/deleteDataInfo/{id}")
    Observable<ResponseResult<Object>> deleteDataInfo(@Path("id") String id);

    @POST("tradition/dataInfo/uploadDataInfo")
    Observable<ResponseResult<Object>> uploadDataInfo(@Body RecordEntity record);

    @GET("tradition/dataInfo/getDataInfo/{id}")
    Observable<ResponseResult<RecordEntity>> getDataInfo(@Path("id") String id);

    /**
     * page and rows are path segments, so page 2 with rows 20 requests
     * tradition/dataInfo/getDataInfoList/2/20.
     */
    @GET("tradition/dataInfo/getDataInfoList/{page}/{rows}")
    Observable<ResponseResult<DataInfoList>> getDataInfoList(@Path("page") int page, @Path("rows") int rows);

    /**
     * Each map entry becomes a query parameter after the page/rows path; for example, an entry
     * with key k and value 3 adds ?k=3, and an empty map adds none.
     */
    @GET("tradition/dataInfo/getDataInfoListDay/{page}/{rows}")
    Observable<ResponseResult<DataInfoList>> getDataInfoListByDay(@Path("page") int page,
                                                                  @Path("rows") int rows,
                                                                  @QueryMap Map<String, Integer> params);

    @GET("tradition/dataInfo/getDataInfoListMonth/{page}/{rows}")
    Observable<ResponseResult<DataInfoList>> getDataInfoListByMonth(@Path("page") int page,
                                                                    @Path("rows") int rows,
                                                                    @QueryMap Map<String, Integer> params);

    /**
     * Unlike the day and month variants, this one takes the year as a single typed query
     * parameter.
     */
    @GET("tradition/dataInfo/getDataInfoListYear/{page}/{rows}")
    Observable<ResponseResult<DataInfoList>> getDataInfoListByYear(@Path("page") int page,
                                                                   @Path("rows") int rows,
                                                                   @Query("year") int year);

    @GET("tradition/dataInfo/getDataInfoListFavorite/{page}/{rows}")
    Observable<ResponseResult<DataInfoList>> getDataInfoListFavorite(@Path("page") int page,
                                                                     @Path("rows") int rows);

    @PUT("tradition/dataInfo/updateDataNote/{id}")
    @FormUrlEncoded
    Observable<ResponseResult<Object>> updateDataNote(@Path("id") String id, @Field("note") String note);

    /**
     * favorite is an int path segment, and RestClient maps true to 1 and false to 0.
     */
    @PUT("tradition/dataInfo/updateFavorite/{id}/{favorite}")
    Observable<ResponseResult<Object>> updateFavorite(@Path("id") String id, @Path("favorite") int favorite);

    @POST("tradition/algoResult/upload/{id}")
    Observable<ResponseResult<Object>> uploadAlgoResult(@Path("id") String id, @Body AlgoResult result);

    @PUT("tradition/algoResult/update/{id}")
    Observable<ResponseResult<Object>> updateAlgoResult(@Path("id") String id, @Body AlgoResult result);

    @GET("tradition/algoResult/get/{id}")
    Observable<ResponseResult<AlgoResult>> getAlgoResult(@Path("id") String id);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * The token goes in a header named token, not Authorization.
     */
    @Streaming
    @GET("file/download/audio/single")
    Observable<ResponseBody> downloadFileById(@Query("docId") String docId,
                                              @Query("type") String type,
                                              @Header("token") String token);

    /**
     * Sends the same request as downloadFileById, but the Response wrapper also exposes the status
     * code and headers, so they can be checked before the stream is read.
     */
    @Streaming
    @GET("file/download/audio/single")
    Observable<Response<ResponseBody>> downloadFileByIdWithResponse(@Query("docId") String docId,
                                              @Query("type") String type,
                                              @Header("token") String token);


    /**
     * os and variant go out as query parameters; RestClient passes either the constant OS value or
     * the stored device type.
     */
    @GET("version/getLatestVersion")
    Observable<ResponseResult<VersionInfo>> getVersion(@Query("os") String os, @Query("variant") String variant);
}
