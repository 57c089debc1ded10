/*
 * Maps one class record from school/entity, with record id, date, start and end times and a
 * remark, all as strings.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 上课记录。服务端字段：{@code recordId,recordDate,startTime,endTime,remark} */
public class SchoolEntity {
    @SerializedName("recordId") @Expose public String recordId;
    /**
     * Date and times are separate strings; nothing here combines or checks them.
     */
    @SerializedName("recordDate") @Expose public String recordDate;
    @SerializedName("startTime") @Expose public String startTime;
    @SerializedName("endTime") @Expose public String endTime;
    @SerializedName("remark") @Expose public String remark;
}
