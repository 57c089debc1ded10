/*
 * Maps the inbox list: a server-sent count plus messages, each with id, title, int type, text and
 * creation time as text.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 信箱消息列表。服务端字段：{@code messageListSize, messageList:[{messageId,messageTitle,messageTxt,messageType,createTime}]} */
public class MessageInbox {
    @SerializedName("messageListSize") @Expose public int messageListSize;
    @SerializedName("messageList") @Expose public List<InboxMessage> messageList;

    public class InboxMessage {
        @SerializedName("messageId") @Expose public String messageId;
        @SerializedName("messageTitle") @Expose public String messageTitle;
        /**
         * 0 when missing; the field order differs from the JSON, but Gson matches by key name, not
         * position.
         */
        @SerializedName("messageType") @Expose public int messageType;
        @SerializedName("messageTxt") @Expose public String messageTxt;
        /**
         * Kept as a String, so sorting by it is textual.
         */
        @SerializedName("createTime") @Expose public String createTime;
    }
}
