/*
 * Wraps ClipboardManager with null checks. copy and copyToClipboard forward unchanged to copyText,
 * so any change to copying belongs there.
 */
package com.lormetia.soda.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制到剪贴板。The callers use three names for the same copy; all go through [copyText].
 */
object ClipboardUtils {

    /** Puts [text] on the clipboard under [label]; a null context or text copies nothing. */
    @JvmStatic
    fun copyText(context: Context?, label: String, text: CharSequence?) {
        if (context == null || text == null) return
        // The as? cast ends the call without copying when the service is absent or of another
        // type; the caller gets no signal either way.
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    @JvmStatic
    fun copy(context: Context?, label: String, text: CharSequence?) = copyText(context, label, text)

    @JvmStatic
    fun copyToClipboard(context: Context?, label: String, text: CharSequence?) = copyText(context, label, text)
}
