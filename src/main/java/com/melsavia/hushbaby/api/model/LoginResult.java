/*
 * Maps the same userInfo session shape as LoginResponse, key for key, under different nested class
 * names.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户会话信息：{@code userInfo:{...}}。
 *
 * 服务端字段：{@code userId, token, isMember, memberEndTime, cellphone, userName, babyIdList:[{babyId,num}]}
 */
public class LoginResult {
    @SerializedName("userInfo") @Expose public LoginUser userInfo;

    public class LoginUser {
        @SerializedName("userId") @Expose public String userId;
        /**
         * A plain string; ApiService.logout takes a token as its header value, and nothing here
         * checks it for null or emptiness.
         */
        @SerializedName("token") @Expose public String token;
        @SerializedName("isMember") @Expose public boolean isMember;
        /**
         * memberEndTime is read into expireDate as text, so any date comparison needs parsing;
         * cellphone and userName likewise fill phone and nickName.
         */
        @SerializedName("memberEndTime") @Expose public String expireDate;
        @SerializedName("cellphone") @Expose public String phone;
        @SerializedName("userName") @Expose public String nickName;
        @SerializedName("babyIdList") @Expose public List<BabyNum> babies;
        @SerializedName("avatar") @Expose public String avatar;
    }

    public class BabyNum {
        @SerializedName("babyId") @Expose public String babyId;
        /**
         * An int that reads as 0 when the key is missing.
         */
        @SerializedName("num") @Expose public int num;
    }
}
