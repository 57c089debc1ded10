package com.melsavia.hushbaby.utils;

/**
 * The callId and apiVer that every request body carries.
 */
public class RequestUtils {

    private static final String API_VERSION = "1.0";

    /**
     * A per-request id: the current time in milliseconds.
     */
    public static long getCallId() {
        return System.currentTimeMillis();
    }

    public static String getApiVersion() {
        return API_VERSION;
    }
}
