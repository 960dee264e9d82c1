/*
 * Pages podcast search using the inherited lastScore cursor, page transformer and list observer.
 */
package com.lormetia.soda.ui.search.viewModel

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.search.SearchBean

class SearchPodcastViewModel : BaseListViewModel<SearchBean>(){

     fun searchPodcasts(query: String?, isRefresh: Boolean, rawQuery: String? = null, metricsId: String? = null) {
        // A refresh resets the cursor to 0. Otherwise the stored cursor continues from the
        // previous page.
        if (isRefresh) {
            lastScore = 0L
        }
        SodaApi2.searchPodcasts(query, last_score = lastScore,metrics_id=metricsId,raw_query = rawQuery)
            .compose(createPageTransformer(isRefresh))
            .subscribe(object : BaseListObserver(this, isRefresh, false) {})


    }
}
