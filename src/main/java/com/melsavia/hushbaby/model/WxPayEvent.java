package com.melsavia.hushbaby.model;

/**
 * WeChat's pay result code (0 paid, -1 failed, -2 cancelled), posted by WXPayEntryActivity.
 */
public class WxPayEvent {
    public int errCode;
}
