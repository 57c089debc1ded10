/*
 * Maps the login session block: user id, token, membership flag and end time, phone, display name,
 * avatar link and a list of baby ids with counts.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse {
    @SerializedName("userInfo") @Expose public LoginSession userInfo;

    public class LoginSession {
        @SerializedName("userId") @Expose public String userId;
        @SerializedName("token") @Expose public String token;
        /**
         * A missing isMember key reads as false.
         */
        @SerializedName("isMember") @Expose public boolean isMember;
        /**
         * Several keys land in differently named fields: memberEndTime to expireDate, cellphone to
         * phone, userName to nickName, and babyIdList to babies.
         */
        @SerializedName("memberEndTime") @Expose public String expireDate;
        @SerializedName("cellphone") @Expose public String phone;
        @SerializedName("userName") @Expose public String nickName;
        @SerializedName("babyIdList") @Expose public List<BabyCount> babies;
        @SerializedName("avatar") @Expose public String avatar;
    }

    public class BabyCount {
        @SerializedName("babyId") @Expose public String babyId;
        @SerializedName("num") @Expose public int num;
    }
}
