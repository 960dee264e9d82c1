/*
 * Publishes the app's launcher shortcuts. createShortcut builds one entry whose tap fires an
 * ACTION_VIEW intent for an app URI, and publishShortcuts builds four of these and installs them
 * as the dynamic set. Both need API 25, and publishShortcuts does nothing on older devices.
 */
package com.lormetia.soda.manager

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.lormetia.soda.R
import com.lormetia.soda.utils.AppContext

/**
 * 桌面快捷方式 帮助类
 */
object ShortcutHelper {

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun createShortcut(
        id: String,
        label: String,
        drawable: Int,
        uri: String
    ): ShortcutInfo {
        // The same text serves as both the short and the long label, and the icon comes from a
        // drawable resource of the application.
        val shortcut = ShortcutInfo.Builder(AppContext.getApplication(), id)
            .setShortLabel(label)
            .setLongLabel(label)
            .setIcon(Icon.createWithResource(AppContext.getApplication(), drawable))
            .setIntent(
                Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            )
            .build()
        return shortcut
    }

    fun publishShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // If the ShortcutManager is null, the final assignment does nothing.
            val shortcutManager =
                AppContext.getApplication().getSystemService(ShortcutManager::class.java)
            val willPlay = createShortcut(
                "soda_shortcut_willplay",
                "想听",
                R.drawable.shortcut_willplay,
                "soda://willplay",
            )
            val search = createShortcut(
                "soda_shortcut_search",
                "搜索",
                R.drawable.shortcut_search,
                "soda://search",
            )
            val subscribe = createShortcut(
                "soda_shortcut_subscribe",
                "我的关注",
                R.drawable.shortcut_subscribe,
                "soda://home/subscribe",
            )
            val download = createShortcut(
                "soda_shortcut_download",
                "我的下载",
                R.drawable.shortcut_download,
                "soda://download",
            )
            // Assigning dynamicShortcuts replaces the whole dynamic set, so repeated calls leave
            // these four, identified by their ids, rather than adding copies.
            shortcutManager?.dynamicShortcuts = listOf(willPlay, search, subscribe, download)
        }
    }
}
