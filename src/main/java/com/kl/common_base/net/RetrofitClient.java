/*
 * Static facade over IApiService. Each method shapes its arguments into the form fields, header or
 * multipart body the endpoint takes, then returns the Observable from the service that
 * RetrofitServiceCreator provides. Nothing is subscribed here, so no request goes out until the
 * caller subscribes.
 */
package com.kl.common_base.net;

import com.kl.common_base.net.entity.DocListEntity;
import com.kl.common_base.net.entity.token;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetrofitClient {

    /**
     * 获取验证码
     * @param phone 手机号
     * @param type 验证码类型
     */
    public static Observable<Response<ResponseBody>> getCode(String phone, String type) {
        return RetrofitServiceCreator.getApiService().getCode(phone, type);
    }

    /**
     * 手机号登录
     */
    public static Observable<Response<token>> signin(String phone, String pwd) {
        // Through @FieldMap, the map keys become the form field names phone and password.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        return RetrofitServiceCreator.getApiService().signin(map);
    }

    /**
     * 注册
     */
    public static Observable<Response<token>> signupByPhone(HashMap<String, String> map){
        // The caller's map is sent unchanged, so its keys are used directly as the form field
        // names.
        return RetrofitServiceCreator.getApiService().signup(map);
    }

    /**
     * 重置密码
     */
    public static Observable<Response<ResponseBody>> resetPwd(HashMap<String, String> map){
        return RetrofitServiceCreator.getApiService().resetPwd(map);
    }

    /**
     * 从服务端获取 文档列表
     * @param token 用户token
     * @param page 页数
     * @param number 页数大小
     */
    public static Observable<Response<DocListEntity>> getDocList(String token, int page, int number) {
        // Callers pass the bare token and the Bearer prefix is added here, so a token that already
        // carries the prefix would be sent as "Bearer Bearer ...".
        token = "Bearer " + token;
        return RetrofitServiceCreator.getApiService().getDocList(token, page, number);
    }

    /**
     * 上传录音
     */
    public static Observable<Response<DocListEntity.DocsBean>> uploadDoc(String token, HashMap<String, String> args, File file) {
        // The same Bearer prefixing as in getDocList applies here before the token goes into the
        // Authorization header.
        token = "Bearer " + token;
        //发送的为二进制文件
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("date", args.get("date"))
                .addFormDataPart("md5", args.get("md5"))
                .addFormDataPart("note", args.get("note"))
                .addFormDataPart("address", args.get("address"))
                .addFormDataPart("mac", args.get("mac"))
                .addFormDataPart("longitude", args.get("longitude"))
                .addFormDataPart("latitude", args.get("latitude"))
                .addFormDataPart("doc", file.getName(), RequestBody.create(MediaType.parse("audio/wav"), file))
                .build();
        // The body is a multipart form of seven text parts, read from args by fixed keys, followed
        // by a doc part that streams the file as audio/wav under its own file name.
        return RetrofitServiceCreator.getApiService().uploadDoc(token, requestBody);
    }
}
