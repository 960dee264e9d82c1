/*
 * Static pass-throughs to the imported CrashReport class for reporting caught exceptions,
 * attaching key-value user data and setting the user identifier.
 */
package com.lormetia.soda.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {

    public static void reportException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    public static void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    public static void setReportUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
