/*
 * Declares the Retrofit endpoints for the phone-based account flow and for listing and uploading
 * documents. Each one returns a cold RxJava Observable of a Retrofit Response, so callers can read
 * the HTTP status and headers as well as the parsed body. Form-encoded calls send each field or
 * map entry as a form field. The two doc calls carry the Authorization header, which
 * RetrofitClient fills with a Bearer value.
 */
package com.kl.common_base.net;

import com.kl.common_base.net.entity.DocListEntity;
import com.kl.common_base.net.entity.token;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * creates this interface.
 */
public interface IApiService {

    //获取验证码
    @POST("api/v1/user/status")
    @FormUrlEncoded
    Observable<Response<ResponseBody>> getCode(@Field("phone") String phone, @Field("type") String type);

    //登录
    @POST("api/v1/user/signin")
    @FormUrlEncoded
    Observable<Response<token>> signin(
           @FieldMap HashMap<String, String> map
    );

    //注册
    @POST("api/v1/user/signup")
    @FormUrlEncoded
    Observable<Response<token>> signup(
            @FieldMap HashMap<String, String> map
    );

    //重置密码
    @POST("api/v1/user/pwd/reset")
    @FormUrlEncoded
    Observable<Response<ResponseBody>> resetPwd(
            @FieldMap HashMap<String, String> map
    );

    //文档列表 ?page=&number=
    //header: Authorization
    @GET("api/v1/doc/list")
    Observable<Response<DocListEntity>> getDocList(@Header("Authorization") String token,
                                                   @Query("page") int page,
                                                   @Query("number") int number);

    //上传录音文档
    @POST("api/v1/doc")
    Observable<Response<DocListEntity.DocsBean>> uploadDoc(@Header("Authorization") String token,
                                                          @Body RequestBody body
    );

}
