/*
 * Lists the colour choices for excretion records, each with an id, a display name and a code.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 便便颜色列表。服务端字段：{@code excretionColorList:[{colorId,cateName,cateCode}]} */
public class ExcretionColorList {
    @SerializedName("excretionColorList") @Expose public List<ExcretionColor> excretionColorList;

    public class ExcretionColor {
        /**
         * All three fields are strings, so ids compare as text, not as numbers.
         */
        @SerializedName("colorId") @Expose public String colorId;
        @SerializedName("cateName") @Expose public String cateName;
        @SerializedName("cateCode") @Expose public String cateCode;
    }
}
