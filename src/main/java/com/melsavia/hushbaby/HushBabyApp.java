/*
 * Hands the application object to AppContextHolder at startup, so later code can reach a Context.
 */
package com.melsavia.hushbaby;

import android.app.Application;

import com.melsavia.hushbaby.utils.AppContextHolder;

public class HushBabyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
    }
}
