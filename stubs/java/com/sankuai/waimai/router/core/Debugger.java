// Stand-in for WMRouter's Debugger (not served by Maven Central): the router's log, its warnings and errors.
package com.sankuai.waimai.router.core;

import android.util.Log;

public final class Debugger {
    private static final String TAG = "WMRouter";

    private Debugger() {
    }

    /** Logs a warning. */
    public static void w(String message) {
        // Always logs here; WMRouter's Debugger writes nothing until logging is enabled.
        Log.w(TAG, message);
    }

    /** Logs an error with its stack trace. */
    public static void e(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
