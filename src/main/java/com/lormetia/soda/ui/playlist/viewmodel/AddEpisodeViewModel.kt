/*
 * Loads the episodes offered for adding to a playlist for the current source, twenty per page.
 */
package com.lormetia.soda.ui.playlist.viewmodel

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.AppContext

class AddEpisodeViewModel : BaseListViewModel<Episode>() {

    fun loadEpisodes(isRefresh: Boolean) {
        // lastScore is the paging cursor held by BaseListViewModel. isRefresh is passed to both
        // the transformer and the observer.
        SodaApi2.getAddEpisodeList(
            AppContext.getInstance().sourceName,
            20,
            lastScore
        ).compose(
            createPageTransformer(isRefresh)
        ).subscribe(
            object : BaseListObserver(this, isRefresh, false, false){}
        )
    }
}
