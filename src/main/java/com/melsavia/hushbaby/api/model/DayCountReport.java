/*
 * Holds one day's summary rows, one per category, each with a total, its unit name and a
 * sub-category count.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 单日期宝宝数据汇总。服务端字段：{@code oneDayListSize, oneDayList:[{cateId,cate,totalNum,unitName,subCateCnt}]} */
public class DayCountReport {
    @SerializedName("oneDayListSize") @Expose public int oneDayListSize;
    @SerializedName("oneDayList") @Expose public List<DayCount> oneDayList;

    public class DayCount {
        @SerializedName("cateId") @Expose public String cateId;
        @SerializedName("cate") @Expose public String cate;
        /**
         * The unit travels with each row, so totals from different rows are only comparable when
         * their unitName matches.
         */
        @SerializedName("totalNum") @Expose public int totalNum;
        @SerializedName("unitName") @Expose public String unitName;
        @SerializedName("subCateCnt") @Expose public int subCateCnt;
    }
}
