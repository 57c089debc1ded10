/*
 * Generic envelope for every call: Gson fills code and msg and parses result into the type
 * argument T, leaving it null when absent.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务端通用返回包装：{@code {"code":...,"msg":"...","result":{...}}}。
 */
public class ApiResponse<T> {
    @SerializedName("code") @Expose public int code;
    @SerializedName("msg") @Expose public String msg;
    @SerializedName("result") @Expose public T result;
}
