/*
 * Describes an app release as the server sends it, all as text except the forceUpdate flag.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 应用版本信息。
 * 服务端字段：{@code versionName, content, href, updateTime, forceUpdate, title, subTitle}。
 */
public class AppVersion {
    @SerializedName("versionName") @Expose public String versionName;
    @SerializedName("content") @Expose public String content;
    @SerializedName("href") @Expose public String href;
    @SerializedName("updateTime") @Expose public String updateTime;
    /**
     * A missing forceUpdate key leaves this false, the same as an explicit false.
     */
    @SerializedName("forceUpdate") @Expose public boolean forceUpdate;
    @SerializedName("title") @Expose public String title;
    @SerializedName("subTitle") @Expose public String subTitle;
}
