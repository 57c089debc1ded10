/*
 * Parsed from the result of both addFeed and updateFeed: a message id, title, text and one int
 * field.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 喂养记录添加/更新的响应。服务端字段：{@code messageId,messageTitle,messageTxt,messageXxTimeSpace} */
public class MessageDetail {
    @SerializedName("messageId") @Expose public String messageId;
    @SerializedName("messageTitle") @Expose public String messageTitle;
    @SerializedName("messageTxt") @Expose public String messageTxt;
    /**
     * A missing messageXxTimeSpace key reads as 0.
     */
    @SerializedName("messageXxTimeSpace") @Expose public int messageXxTimeSpace;
}
