package com.melsavia.hushbaby.model;

import java.io.Serializable;

/**
 * One row of a day's record list. type is the server's skipType (1-4 feeding, 10 poop, 11 pee).
 * Travels in Intents, so it is Serializable.
 */
public class FeedBean implements Serializable {
    public int type;
    public String id;
    public String cateId;
    public String cateType;
    public String cateName;
    public String recordTime;
    public String startTime;
    public String endTime;
    public int amount;
    public String unitName;
    public String description;
    public String colorId;
    public String colorName;
}
