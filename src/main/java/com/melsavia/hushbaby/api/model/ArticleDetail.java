/*
 * Carries one article as a nested articleInfo object with id, titles, picture link and body text.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetail {
    @SerializedName("articleInfo") @Expose public ArticleInfo articleInfo;

    public class ArticleInfo {
        /**
         * The articleId key fills the field named id, and txt fills content.
         */
        @SerializedName("articleId") @Expose public String id;
        @SerializedName("title") @Expose public String title;
        @SerializedName("subTitle") @Expose public String subTitle;
        @SerializedName("picUrl") @Expose public String picUrl;
        @SerializedName("txt") @Expose public String content;
    }
}
