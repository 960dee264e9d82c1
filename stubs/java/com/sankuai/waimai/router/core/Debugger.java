// Stand-in for WMRouter's Debugger (not served by Maven Central): the router's log, under the obfuscated names the code calls.
package com.sankuai.waimai.router.core;

import android.util.Log;

public final class Debugger {
    private static final String TAG = "WMRouter";

    private Debugger() {
    }

    /** Logs a warning. */
    public static void c(String message) {
        Log.w(TAG, message);
    }

    /** Logs an error with its stack trace. */
    public static void b(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
