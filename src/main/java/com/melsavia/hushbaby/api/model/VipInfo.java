/*
 * Holds membership state from vip/info as an int status and an end time string.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VipInfo {
    @SerializedName("status") @Expose public int status;
    @SerializedName("endTime") @Expose public String endTime;
}
