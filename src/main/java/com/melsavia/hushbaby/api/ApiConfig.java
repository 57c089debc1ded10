package com.melsavia.hushbaby.api;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.utils.AppContextHolder;

/**
 * Where the API lives: the string resource api_base_url, ending in "/".
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return AppContextHolder.getContext().getString(R.string.api_base_url);
    }
}
