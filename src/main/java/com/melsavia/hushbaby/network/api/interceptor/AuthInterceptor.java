package com.melsavia.hushbaby.network.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * For the account calls (AccountService: SMS code, login, register, upgrade), which are made
 * without a login, so no token is sent. The request goes out as built.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
