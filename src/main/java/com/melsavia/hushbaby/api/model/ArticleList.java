/*
 * Maps the article list for a category: a server-sent count and article summaries, each with
 * titles, a link and a priority.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 分类文章列表。服务端字段：{@code articleListSize, articleList:[{articleId,title,subTitle,url,priority}]} */
public class ArticleList {
    /**
     * Taken from the server as is; a missing key gives 0 even when the list has entries.
     */
    @SerializedName("articleListSize") @Expose public int articleListSize;
    @SerializedName("articleList") @Expose public List<ArticleItem> articleList;

    public class ArticleItem {
        @SerializedName("articleId") @Expose public String articleId;
        @SerializedName("title") @Expose public String title;
        @SerializedName("subTitle") @Expose public String subTitle;
        @SerializedName("url") @Expose public String url;
        /**
         * Text, like the category priority, so string comparison does not give numeric order.
         */
        @SerializedName("priority") @Expose public String priority;
    }
}
