/*
 * Holds the result of user/info: the user's nickname and phone plus a list of babies, each with
 * id, nickname, birthday, sex and a count.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 用户及宝宝信息。服务端字段：{@code result:{userInfo:{nickName,userPhone,babyList:[...]}}} */
public class BabyInfoResult {
    @SerializedName("userInfo") @Expose public UserBabyInfo userInfo;

    public class UserBabyInfo {
        @SerializedName("nickName") @Expose public String nickName;
        /**
         * userPhone fills phone and babyList fills babies; renaming these Java fields is harmless,
         * but changing the annotation strings breaks the mapping.
         */
        @SerializedName("userPhone") @Expose public String phone;
        @SerializedName("babyList") @Expose public List<BabyDetail> babies;
    }

    public class BabyDetail {
        @SerializedName("babyId") @Expose public String babyId;
        @SerializedName("babyNickName") @Expose public String babyNickName;
        @SerializedName("babyBirthday") @Expose public String babyBirthday;
        /**
         * babySex and babyNum are ints that read as 0 when the key is missing.
         */
        @SerializedName("babySex") @Expose public int babySex;
        @SerializedName("babyNum") @Expose public int babyNum;
    }
}
