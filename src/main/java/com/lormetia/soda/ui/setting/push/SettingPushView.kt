/*
 * Adds a callback that sets a row's push flag and redraws the list.
 */
package com.lormetia.soda.ui.setting.push

import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.Podcast

interface SettingPushView:PageListView<Podcast> {
    fun onPushChanged(position:Int,check:Boolean)
}
