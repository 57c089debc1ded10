/*
 * Carries the payment order values returned by buyVip, every one kept as a string.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 购买会员响应 result：{@code {prepayId,appId,mchId,timestamp,noncestr,outTradeNo,sign}} */
public class WxPayOrder {
    @SerializedName("prepayId") @Expose public String prepayId;
    @SerializedName("appId") @Expose public String appId;
    @SerializedName("mchId") @Expose public String mchId;
    /**
     * A String, not a number, so arithmetic on it needs parsing first.
     */
    @SerializedName("timestamp") @Expose public String timestamp;
    @SerializedName("noncestr") @Expose public String noncestr;
    @SerializedName("outTradeNo") @Expose public String outTradeNo;
    @SerializedName("sign") @Expose public String sign;
}
