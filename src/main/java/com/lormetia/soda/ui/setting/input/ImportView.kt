/*
 * Callback the import presenter uses to hand parsed podcasts to its screen.
 */
package com.lormetia.soda.ui.setting.input

import com.lormetia.soda.base.MvpView
import com.lormetia.soda.entity.Podcast

interface ImportView:MvpView {
    fun onImportSuccess(podcast: ArrayList<Podcast>);
}
