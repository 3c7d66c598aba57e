/*
 * Static entry point for the REST API. Each method returns an Observable that first runs
 * RxUtils.checkNetworkConnection and then the RestApiService request. Verification codes, signup,
 * signin and password reset use the service from getRestApiService, and the profile, feedback,
 * data, algorithm-result and version calls use getTokenApiService. Downloads get a service from
 * getDownloadApiService bound to the caller's progress listener. Some methods first shape their
 * arguments, building multipart file parts or mapping a boolean to 1 or 0.
 */
package com.kl.common_base.net.client;

import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.entity.AlgoResult;
import com.kl.common_base.net.entity.DataInfoList;
import com.kl.common_base.net.entity.EmailVerifyCodeParam;
import com.kl.common_base.net.entity.FeedbackParam;
import com.kl.common_base.net.entity.PhoneVerifyCodeParam;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.net.entity.VersionInfo;
import com.kl.common_base.net.interceptor.ProgressResponseListener;
import com.kl.common_base.net.interceptor.UploadRequestBody;
import com.kl.common_base.utils.RxUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class RestClient {
    /**
     * Observable.concat subscribes to the request only after the network check completes, so if
     * the check errors, the stream ends with that error and no HTTP call is made. The service
     * getter and the request Observable are still created right away, when this method runs. Every
     * method below follows this same pattern.
     */
    public static Observable<ResponseResult<Object>> getVCodeByPhone(PhoneVerifyCodeParam param){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getRestApiService().getVCodeByPhone(param));
    }
    public static Observable<ResponseResult<Object>> getVCodeByEmail(EmailVerifyCodeParam param){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getRestApiService().getVCodeByEmail(param));
    }

    public static Observable<ResponseResult<UserInfo>> signup(UserForSignup user){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getRestApiService().signup(user));
    }

    public static Observable<ResponseResult<UserInfo>> signin(String account, String pwd){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getRestApiService().signin(account, pwd));
    }

    /**
     * Passes createTime through to the extra form field of the shared sign-in endpoint.
     */
    public static Observable<ResponseResult<UserInfo>> signinTest(String account, String pwd, long createTime){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getRestApiService().signinTest(account, pwd, createTime));
    }

    /**
     * Unlike resetPassword below, which sends the account and vcode through the plain service,
     * this call goes through the token service and sends the current and new passwords.
     */
    public static Observable<ResponseResult<Object>> modifyPassword(String rawPwd, String newPwd){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().modifyPassword(rawPwd, newPwd));
    }

    public static Observable<ResponseResult<Object>> resetPassword(String acc, String vcode, String newPwd){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getRestApiService().resetPassword(acc, vcode, newPwd));
    }

    public static Observable<ResponseResult<UserInfo>> getUserDesc(){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getUserDesc());
    }

    public static Observable<ResponseResult<UserInfo>> getUserInfo(){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getUserInfo());
    }

    public static Observable<ResponseResult<Object>> updateUserDesc(UserInfo user){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().updateUserDesc(user));
    }

    public static Observable<ResponseResult<Object>> uploadFace(File file){
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().uploadFace(fileBody));
    }

    public static Observable<ResponseResult<Object>> uploadFeedBackImg(File file){
        // Builds the same image part as uploadFace but sends it to the feedback image endpoint.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().uploadFeedbackImg(fileBody));
    }

    public static Observable<ResponseResult<Object>> uploadFeedback(FeedbackParam feedback) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().uploadFeedback(feedback));
    }

    public static Observable<ResponseResult<Object>> uploadFile(String fileMD5, File file, ProgressResponseListener responseListener){
        // The audio body is wrapped in UploadRequestBody together with the caller's listener. The
        // form sends the fileMD5 text part first, then the file part, whose file name is always
        // uploadFile.wav whatever the local file is called.
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/*"), file);
        UploadRequestBody uploadRequestBody = new UploadRequestBody(requestBody, responseListener);
        MultipartBody multipartBody =  new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileMD5", fileMD5)
                .addFormDataPart("uploadFile", "uploadFile.wav", uploadRequestBody)
                .build();
        // The assembled MultipartBody goes to an endpoint without @Multipart, so it is sent
        // exactly as built here.
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().uploadFile(multipartBody));
    }

    public static Observable<ResponseResult<Object>> uploadDataInfo(RecordEntity recordEntity) {
       return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().uploadDataInfo(recordEntity));
    }

    public static Observable<ResponseResult<RecordEntity>> getDataInfo(String id) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getDataInfo(id));
    }

    public static Observable<ResponseResult<Object>> deleteDataInfo(String id) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().deleteDataInfo(id));
    }

    public static Observable<ResponseResult<DataInfoList>> getDataInfoList(int page, int rows) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getDataInfoList(page, rows));
    }

    /**
     * Each params entry is sent as a query parameter after the page/rows path; an empty map adds
     * none.
     */
    public static Observable<ResponseResult<DataInfoList>> getDataInfoByDay(int page, int rows, Map<String, Integer> params) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getDataInfoListByDay(page, rows, params));
    }

    public static Observable<ResponseResult<DataInfoList>> getDataInfoByMonth(int page, int rows, Map<String, Integer> params) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getDataInfoListByMonth(page, rows, params));
    }

    /**
     * The year is sent as one query parameter instead of a map.
     */
    public static Observable<ResponseResult<DataInfoList>> getDataInfoByYear(int page, int rows, int year) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getDataInfoListByYear(page, rows, year));
    }

    public static Observable<ResponseResult<DataInfoList>> getDataInfoFavorite(int page, int rows) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getDataInfoListFavorite(page, rows));
    }

    public static Observable<ResponseResult<Object>> updateDataNote(String id, String note) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().updateDataNote(id, note));
    }

    /**
     * The boolean becomes a path segment, so updateFavorite("42", true) requests
     * .../updateFavorite/42/1 and false gives .../42/0.
     */
    public static Observable<ResponseResult<Object>> updateFavorite(String id, boolean favorite) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().updateFavorite(id, favorite?1:0));
    }

    public static Observable<ResponseResult<Object>> uploadAlgoResult(String id, AlgoResult result){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().uploadAlgoResult(id, result));
    }

    public static Observable<ResponseResult<Object>> updateAlgoResult(String id, AlgoResult result){
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().updateAlgoResult(id, result));
    }

    public static Observable<ResponseResult<AlgoResult>> getAlgoResult(String id) {
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getAlgoResult(id));
    }

    /**
     * getDownloadApiService is called with this listener every time the method runs, before any
     * subscription, so each download builds its request from a service bound to its own listener.
     */
    public static Observable<ResponseBody> download(String url, ProgressResponseListener progressResponseListener){
        return Observable.concat(RxUtils.checkNetworkConnection(),
                RestServiceCreator.getDownloadApiService(progressResponseListener).download(url));
    }

    /**
     * The type query is always "user", and the caller's token goes into the token header.
     */
    public static Observable<ResponseBody> downloadById(String docId, String token, ProgressResponseListener progressResponseListener){
        return Observable.concat(RxUtils.checkNetworkConnection(),
                RestServiceCreator.getDownloadApiService(progressResponseListener).downloadFileById(docId, "user", token));
    }

    /**
     * The same download as downloadById, but the Response wrapper lets the caller check the status
     * code and headers before reading the streamed body.
     */
    public static Observable<Response<ResponseBody>> downloadByIdWithResponse(String docId, String token, ProgressResponseListener progressResponseListener){
        return Observable.concat(RxUtils.checkNetworkConnection(),
                RestServiceCreator.getDownloadApiService(progressResponseListener).downloadFileByIdWithResponse(docId, "user", token));
    }

    public static Observable<ResponseResult<VersionInfo>> getSoftwareVersion(String variant) {
        // The os parameter is the fixed Constants.OS value, so this lookup does not depend on any
        // stored state.
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getVersion(Constants.OS, variant));
    }

    public static Observable<ResponseResult<VersionInfo>> getFirmwareVersion(String variant) {
        // Hits the same endpoint as getSoftwareVersion, but os is the device type read from
        // SpManager at call time, so the result follows whatever device type was last stored.
        String os = SpManager.getDeviceType();
        return Observable.concat(RxUtils.checkNetworkConnection(), RestServiceCreator.getTokenApiService().getVersion(os, variant));
    }
}
