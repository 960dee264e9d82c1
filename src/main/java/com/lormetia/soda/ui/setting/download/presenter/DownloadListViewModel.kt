/*
 * Holds the download list with the select-mode flag, selection and callback that DownloadAdapter
 * rows share; loadDownloads refills it from QSDownLoad.
 */
package com.lormetia.soda.ui.setting.download.presenter

import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.utils.wrapper.QSDownLoad

class DownloadListViewModel : BaseListViewModel<Episode>() {
    var selectMode = false
    var onSelectionChanged: (()->Unit)? = null
    val selectedEpisodes = ArrayList<Episode>()

    fun loadDownloads(){
        setData(QSDownLoad.getDownloadedEpisodes())
    }
}
