/*
 * Holds per-sub-category feeding totals: a server-sent count and a list of name and total pairs.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 喂养子分类统计。服务端字段：{@code feedSubCateNumListSize, feedSubCateNumList:[{totalNum,cateName}]} */
public class FeedSubCateReport {
    @SerializedName("feedSubCateNumListSize") @Expose public int feedSubCateNumListSize;
    @SerializedName("feedSubCateNumList") @Expose public List<FeedSubCateNum> feedSubCateNumList;

    public class FeedSubCateNum {
        /**
         * An int; a row without totalNum reads as 0.
         */
        @SerializedName("totalNum") @Expose public int totalNum;
        @SerializedName("cateName") @Expose public String cateName;
    }
}
