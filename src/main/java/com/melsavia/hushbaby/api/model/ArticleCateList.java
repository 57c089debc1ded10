/*
 * Wraps the article category list; each category has a display name, a code and a priority.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 文章分类。服务端字段：{@code articleType:[{name,code,priority}]} */
public class ArticleCateList {
    @SerializedName("articleType") @Expose public List<ArticleCate> articleType;

    public class ArticleCate {
        @SerializedName("name") @Expose public String name;
        @SerializedName("code") @Expose public String code;
        /**
         * priority is text; compared as strings "10" sorts before "9", so numeric ordering needs
         * parsing first.
         */
        @SerializedName("priority") @Expose public String priority;
    }
}
