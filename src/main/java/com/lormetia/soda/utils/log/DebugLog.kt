/*
 * Logs each message at debug level under one shared tag, and writes a null message as the text
 * "null".
 */
package com.lormetia.soda.utils.log

import android.util.Log
import com.lormetia.soda.utils.AppContext

/**
 * 调试日志：只在 debug 包里写入 logcat。
 */
object DebugLog {
    private const val TAG = "Soda"

    @JvmStatic
    fun log(msg: String?) {
        if (AppContext.isDebug()) Log.d(TAG, msg ?: "null")
    }
}
