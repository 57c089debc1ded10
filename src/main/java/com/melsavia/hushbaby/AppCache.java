package com.melsavia.hushbaby;

/**
 * In-memory text shown on the debug page (EmptyActivity).
 */
public class AppCache {

    private static AppCache instance;
    private String content = "";

    public static synchronized AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public String getContent() {
        return content;
    }
}
