/*
 * Holds the about-membership text from the server as one nested article with title, subtitle,
 * picture link and body.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutVipInfo {
    @SerializedName("articleInfo") @Expose public AboutVipArticle articleInfo;

    public class AboutVipArticle {
        @SerializedName("title") @Expose public String title;
        @SerializedName("subTitle") @Expose public String subtitle;
        /**
         * The picUrl key lands in the field named extra; the annotation string, not the field
         * name, decides the mapping.
         */
        @SerializedName("picUrl") @Expose public String extra;
        @SerializedName("txt") @Expose public String content;
    }
}
