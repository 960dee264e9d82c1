/*
 * Creates a playlist through SodaApi2 and reports the outcome through callback fields that the
 * caller sets before calling createPlayList.
 */
package com.lormetia.soda.ui.playlist.viewmodel

import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.playlist.PlaylistDetailBean

class CreatePlayListViewModel(): BaseViewModel() {
    var onFinish: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var onSuccess: ((DiscoverBean?) -> Unit)? = null
    var onError: (() -> Unit)? = null

    val episodes: ArrayList<Episode> = ArrayList()
    fun createPlayList(title: String, ids: String, cover_image_guid: String) {
        // If createPlaylist returns null, nothing is subscribed and no callback fires.
        SodaApi2.createPlaylist(title, ids, cover_image_guid)?.subscribe(
            object : BaseViewModelObserver<PlaylistDetailBean>(this) {
                override fun onNext(t: PlaylistDetailBean) {
                    // The created playlist's detail, which may be null, is passed on as is.
                    onSuccess?.invoke(t.playlist_detail)
                }

                override fun onError(error: Throwable) {
                    // The caller's onError runs before the base observer's own error handling.
                    onError?.invoke()
                    super.onError(error)
                }
            }
        )
    }
}
