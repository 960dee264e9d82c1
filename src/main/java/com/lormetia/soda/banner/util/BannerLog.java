/*
 * Writes info and error messages under the "banner_log" tag, and only in debug builds.
 */
package com.lormetia.soda.banner.util;

import android.util.Log;

/**
 * 日志打印
 */

public class BannerLog {

    /**
     * Read once when the class loads, so each later call sees the same value.
     */
    private static final boolean debugEnabled = com.lormetia.soda.utils.AppContext.isDebug();

    public static void logError(String msg){
        if(debugEnabled)
            Log.e("banner_log",msg);
    }

    public static void logInfo(String msg){
        if(debugEnabled)
            Log.i("banner_log",msg);
    }
}
