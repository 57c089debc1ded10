/*
 * Declares four account endpoints as Retrofit POST calls, each sending its ArrayMap as the request
 * body and returning an RxJava Observable of ApiResponse; register also sends muid, imei and os as
 * HTTP headers.
 */
package com.melsavia.hushbaby.api;

import android.support.v4.util.ArrayMap;

import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.AppVersion;
import com.melsavia.hushbaby.api.model.LoginResponse;
import com.melsavia.hushbaby.api.model.LoginResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * ApiClient builds this proxy on the Retrofit whose OkHttp client carries AuthInterceptor, so each
 * call here passes through that interceptor.
 */
public interface AccountService {
    /**
     * 获取验证码
     * @param postParams
     * @return
     */
    @POST("common/idfcode")
    Observable<ApiResponse> getIdfCode(@Body ArrayMap<String, Object> postParams);

    /**
     * 登录
     * @param postParams
     * @return
     */
    @POST("user/login")
    Observable<ApiResponse<LoginResult>> login(@Body ArrayMap<String, Object> postParams);

    /**
     * 注冊
     * @param postParams
     * @return
     */
    @POST("user/register")
    Observable<ApiResponse<LoginResponse>> register(@Header("muid")String muid, @Header("imei")String imei, @Header("os")int os, @Body ArrayMap<String, Object> postParams);

    /**
     * 检查版本更新
     * @param postParams
     * @return
     */
    @POST("terminal/upgrade")
    Observable<ApiResponse<AppVersion>> upgrade(@Body ArrayMap<String, Object> postParams);
}
