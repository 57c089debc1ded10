/*
 * Holds the reminder report: a server-sent count and a list of type names with totals.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 提醒。服务端字段：{@code massageNumListSize, massageNumList:[{totalNum,typeName}]} */
public class RemindReport {
    /**
     * The massage spelling is part of the JSON keys, so the annotation strings must keep it to
     * match.
     */
    @SerializedName("massageNumListSize") @Expose public int massageNumListSize;
    @SerializedName("massageNumList") @Expose public List<MassageNum> massageNumList;

    public class MassageNum {
        @SerializedName("totalNum") @Expose public int totalNum;
        @SerializedName("typeName") @Expose public String typeName;
    }
}
