/*
 * Holds a per-day series: each day's date as text and its total, with one unit name shared by all
 * days.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 规律报表。服务端字段：{@code unitName, daysListSize, daysList:[{date,totalNum}]} */
public class RuleReport {
    @SerializedName("daysListSize") @Expose public int daysListSize;
    @SerializedName("unitName") @Expose public String unitName;
    @SerializedName("daysList") @Expose public List<DayRule> daysList;

    public class DayRule {
        @SerializedName("date") @Expose public String date;
        /**
         * Reads as 0 for a day that lacks it.
         */
        @SerializedName("totalNum") @Expose public int totalNum;
    }
}
