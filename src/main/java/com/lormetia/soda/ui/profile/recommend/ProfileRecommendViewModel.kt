/*
 * Loads recommendations for an id in pages through SodaApi2.fetchPageList, as a 3-item preview or
 * a 20-item list, both paged by the inherited lastScore cursor. Each page goes through map (adds a
 * blank RecommendBean), then flatMap through QsAutoLinkUtil.parseRecommendPage, then
 * createPageTransformer, and ends in a BaseListObserver bound to this view model.
 */
package com.lormetia.soda.ui.profile.recommend

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class ProfileRecommendViewModel : BaseListViewModel<RecommendBean>() {

    /**
     * Adds a blank RecommendBean at the end only when the server reports more items; a null list
     * gets no marker.
     */
    private fun appendFooter(bean: PageBean<ArrayList<RecommendBean>>): PageBean<ArrayList<RecommendBean>> {
        if (bean.listResponse?.hasMore == true) {
            val footer = RecommendBean()
            bean.list?.add(footer)
        }
        return bean
    }

    private fun autoLinkFirstPage(bean: PageBean<ArrayList<RecommendBean>>) = QsAutoLinkUtil.parseRecommendPage(bean)

    /**
     * Only on refresh, puts a blank RecommendBean at index 0, creating the list if null, so the
     * first page starts with it and later pages pass unchanged.
     */
    private fun prependFooter(isRefresh: Boolean, bean: PageBean<ArrayList<RecommendBean>>): PageBean<ArrayList<RecommendBean>> {
        if (isRefresh) {
            val footer = RecommendBean()
            if (bean.list == null) {
                bean.list = arrayListOf()
            }
            bean.list?.add(0, footer)
        }
        return bean
    }

    private fun autoLinkPage(bean: PageBean<ArrayList<RecommendBean>>) = QsAutoLinkUtil.parseRecommendPage(bean)

    fun loadRecommendPreview(isRefresh: Boolean, id: String?) {
        // A null id skips the request and leaves lastScore untouched.
        id?.let {
            // A refresh restarts paging from a cursor of 0.
            if (isRefresh) {
                lastScore = 0
            }
            SodaApi2.fetchPageList(id, 3, lastScore)
                .map { appendFooter(it) }
                .flatMap { autoLinkFirstPage(it) }
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {})
        }
    }

    fun loadRecommendList(isRefresh: Boolean, id: String?) {
        id?.let {
            if (isRefresh) {
                lastScore = 0
            }
            SodaApi2.fetchPageList(id, 20, lastScore)
                .map { prependFooter(isRefresh, it) }
                .flatMap { autoLinkPage(it) }
                .compose(createPageTransformer(isRefresh))
                .subscribe(object : BaseListObserver(this, isRefresh) {})
        }
    }

}
