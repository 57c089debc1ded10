/*
 * Maps the combined record list as a server-sent count plus flat rows. Each row has room for every
 * key a record may carry, and keys absent from a row stay null for strings and 0 for ints.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 全部记录列表。服务端字段：{@code allRecordListSize, allRecordList:[{recordId,feedCateId,cateCode,recordTime,startTime,endTime,num,skipType,unitName,remark,bigCategory,typeCate,colorCateId,color}]} */
public class AllRecordList {
    /**
     * Read as sent; nothing here ties it to allRecordList's length, and a missing key leaves it at
     * 0.
     */
    @SerializedName("allRecordListSize") @Expose public int allRecordListSize;
    @SerializedName("allRecordList") @Expose public List<RecordItem> allRecordList;

    public class RecordItem {
        @SerializedName("recordId") @Expose public String recordId;
        @SerializedName("feedCateId") @Expose public String feedCateId;
        @SerializedName("cateCode") @Expose public String cateCode;
        @SerializedName("recordTime") @Expose public String recordTime;
        @SerializedName("startTime") @Expose public String startTime;
        @SerializedName("endTime") @Expose public String endTime;
        /**
         * num, skipType and bigCategory are plain ints, so an absent value and a real 0 look the
         * same.
         */
        @SerializedName("num") @Expose public int num;
        @SerializedName("skipType") @Expose public int skipType;
        @SerializedName("unitName") @Expose public String unitName;
        @SerializedName("remark") @Expose public String remark;
        @SerializedName("bigCategory") @Expose public int bigCategory;
        @SerializedName("typeCate") @Expose public String typeCate;
        @SerializedName("colorCateId") @Expose public String colorCateId;
        @SerializedName("color") @Expose public String color;
    }
}
