package com.melsavia.hushbaby.model;

/**
 * An inbox message; handleable rows (type 1) show the handle button.
 */
public class MessageItem {
    public String messageId;
    public String title;
    public int type;
    public String content;
    public String time;
    public boolean handleable;
}
