/*
 * Describes the feeding categories offered for recording. Each entry has its id, code and name, an
 * int input type, a unit name with min, max and unit values, an icon link, and several optional
 * display strings.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 喂养分类。服务端字段：{@code feedCateList:[{feedCateId,cateCode,cateName,skipType,unitName,maxNum,minNum,unitNum,iconUrl}]} */
public class FeedCateList {
    @SerializedName("feedCateList") @Expose public List<FeedCate> feedCateList;

    public class FeedCate {
        @SerializedName("feedCateId") @Expose public String feedCateId;
        @SerializedName("cateCode") @Expose public String cateCode;
        @SerializedName("cateName") @Expose public String cateName;
        /**
         * skipType uses the same key as AllRecordList's rows; as an int, a missing key reads as 0.
         */
        @SerializedName("skipType") @Expose public int skipType;
        @SerializedName("unitName") @Expose public String unitName;
        /**
         * maxNum, minNum and unitNum are ints with no bound checks here, so a minNum above maxNum
         * is kept as sent, and missing keys read as 0.
         */
        @SerializedName("maxNum") @Expose public int maxNum;
        @SerializedName("minNum") @Expose public int minNum;
        @SerializedName("unitNum") @Expose public int unitNum;
        @SerializedName("iconUrl") @Expose public String iconUrl;
        /**
         * Optional display extras; the app copies them but shows none of them.
         */
        @SerializedName("sortOrder") @Expose public String sortOrder;
        /**
         * selectedIcon, bgColor, description and status, like sortOrder, are strings and stay null
         * when the server leaves them out.
         */
        @SerializedName("selectedIcon") @Expose public String selectedIcon;
        @SerializedName("bgColor") @Expose public String bgColor;
        @SerializedName("description") @Expose public String description;
        @SerializedName("status") @Expose public String status;
    }
}
