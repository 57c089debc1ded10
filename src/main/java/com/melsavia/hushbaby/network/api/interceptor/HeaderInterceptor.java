package com.melsavia.hushbaby.network.api.interceptor;

import android.text.TextUtils;

import com.melsavia.hushbaby.data.DataManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For the data calls (ApiService): sends the logged-in user's token in the "token" header. No
 * header is added while logged out, so a token the request carries itself (logout) is kept.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = DataManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
