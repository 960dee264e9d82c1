/*
 * Pages episode search and contribution search together. Each has its own cursor and has-more
 * flag. searchEpisodes requests only the sources that still have more, zips their pages into one
 * list and feeds it through the inherited page transformer and list observer. The map steps update
 * the cursors as each response arrives, so the next load-more call resumes from them.
 * searchEpisodesPage is separate: it uses the inherited lastScore and a single episode endpoint.
 */
package com.lormetia.soda.ui.search.viewModel

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.ListResponse
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.bean.SearchType

import io.reactivex.rxjava3.core.Observable

open class SearchEpisodeViewModel : BaseListViewModel<SearchBean>() {
    /**
     * These cursors and flags are kept apart from the inherited lastScore, so the two search
     * methods do not share paging state.
     */
    var lastScoreEpisode = 0L
    var lastScoreContribution = 0L
    var hasMoreEpisode = true
    var hasMoreContribution = true


    fun searchEpisodes(
        query: String?,
        isRefresh: Boolean,
        rawQuery: String? = null,
        metricsId: String? = null
    ) {
        // A refresh restarts both sources from the first page and marks both as having more.
        if (isRefresh) {
            lastScoreEpisode=0
            lastScoreContribution=0
            hasMoreEpisode = true
            hasMoreContribution = true
        }

        var ob1 = SodaApi2.search(
            query,
            20,
            last_score = lastScoreEpisode,
            types = arrayOf(SearchType.SEARCH_TYPE_EPISODE.value.toString()),
            metrics_id=metricsId,
            raw_query = rawQuery
        )
            .map { bean ->
                bean.type = 0
                // A response without listResponse resets this cursor to 0 and marks episodes as
                // exhausted.
                lastScoreEpisode = bean.listResponse?.lastScore ?: 0L
                hasMoreEpisode = bean.listResponse?.hasMore ?: false
                bean
            }

        var ob2 =SodaApi2.search(
            query,
            20,
            last_score = lastScoreContribution,
            types = arrayOf(SearchType.SEARCH_TYPE_CONTRIBUTION.value.toString()),
            metrics_id=metricsId,
            raw_query = rawQuery
        )
            .map { bean ->
                bean.type = 1
                lastScoreContribution = bean.listResponse?.lastScore ?: 0L
                hasMoreContribution = bean.listResponse?.hasMore ?: false
                bean
            }

        val list: ArrayList<Observable<PageBean<ArrayList<SearchBean>>>> = ArrayList()
        // An exhausted source is skipped, so a load-more only requests what can still return
        // items.
        if (hasMoreEpisode) {
            list.add(ob1)
        }
        if (hasMoreContribution) {
            list.add(ob2)
        }
        // Merge both pages; contribution results go in front of episode results
        val ob:Observable<PageBean<ArrayList<SearchBean>>> = Observable.zip(list) { arr ->
            val allList = ArrayList<SearchBean>()
            arr.forEach {
                // The type tag set in each map step tells the merge which source a page came from.
                if (it is PageBean<*>) {
                    val searchBean = it as PageBean<ArrayList<SearchBean>>
                    val list1: ArrayList<SearchBean>? = searchBean.list
                    if (list1 != null) {
                        // Episodes are appended and contributions inserted at index 0. With
                        // episodes [e1, e2] and contributions [c1], the result is [c1, e1, e2].
                        if (searchBean.type == 0) {
                            allList.addAll(list1)
                        } else {
                            allList.addAll(0, list1)
                        }
                    }
                }
            }
            val pageBean = PageBean<ArrayList<SearchBean>>()
            pageBean.list = allList
            // zip emits only after every included source has emitted, so both map steps have
            // already updated these flags. The merged page has more if either source does.
            pageBean.has_more = hasMoreContribution || hasMoreEpisode
            val listResponse = ListResponse(hasMore = hasMoreContribution || hasMoreEpisode)
            pageBean.listResponse = listResponse
            pageBean
        }

        ob.compose(createPageTransformer(isRefresh))
            .subscribe(object : BaseListObserver(this, isRefresh, false, false) {})
    }

    fun searchEpisodesPage(
        query: String?,
        isRefresh: Boolean,
        rawQuery: String?,
    ) {
        // The cursor is reset before the raw-query check, so a refresh with an empty raw query
        // still clears it.
        if (isRefresh) {
            lastScore = 0L
        }
        // A null or empty raw query sends no request and delivers no page.
        if (rawQuery==null||rawQuery.isEmpty()){
            return
        }

        SodaApi2.searchEpisodeList(
            keyword_string = query,
            last_score = lastScore,
            raw_query = rawQuery,
        )
            .compose(createPageTransformer(isRefresh))
            .subscribe(object : BaseListObserver(this, isRefresh, false, false) {})
    }

}
