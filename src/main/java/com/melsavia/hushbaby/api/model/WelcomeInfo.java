/*
 * Maps the welcome page text: one nested object with the content and a background picture link.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 欢迎页文案。服务端字段：{@code result:{welcomeInfo:{content,backgroundPicture}}} */
public class WelcomeInfo {
    @SerializedName("welcomeInfo") @Expose public WelcomeArticle welcomeInfo;

    public class WelcomeArticle {
        @SerializedName("content") @Expose public String content;
        /**
         * Both fields stay null when their keys are absent.
         */
        @SerializedName("backgroundPicture") @Expose public String backgroundPicture;
    }
}
