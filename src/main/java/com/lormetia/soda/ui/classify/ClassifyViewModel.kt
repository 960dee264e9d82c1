/*
 * Loads podcasts for one category tag page by page, and separately loads the category titles and
 * passes them to a callback. The callback must be set before the titles load returns. Podcast load
 * failures go to the network error view, and title load failures reach the list view as a
 * ClassTitleException.
 */
package com.lormetia.soda.ui.classify

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2

class ClassifyViewModel : BaseListViewModel<Podcast>() {

    fun loadPodcastsByTag(tag_id: String, refresh: Boolean) {
        if (refresh) {
            // A refresh restarts paging from score zero; otherwise the current lastScore is sent
            // unchanged.
            lastScore = 0
        }
        SodaApi2.listCategoryPodcasts(lastScore, tag_id)
            .compose(createPageTransformer(refresh))
            .subscribe(object : BaseListObserver(this, refresh) {
                override fun showErrorView(e: Throwable) {
                    viewModel?.showNetWorkErrorView(e)
                }
            })
    }

    /**
     * Must be assigned before loadClassifyTitles delivers a result, or reading this lateinit
     * property throws.
     */
    lateinit var searchClassifyList: (ArrayList<ClassifyTitleBean>) -> Unit

    fun loadClassifyTitles() {
        SodaApi2.fetchClassifyTitles()
            .subscribe(object :
                BaseViewModelObserver<PageBean<ArrayList<ClassifyTitleBean>>>(this, false, false) {

                override fun showErrorView(e: Throwable?) {
                    this@ClassifyViewModel.listView?.showNetWorkErrorView(ClassTitleException())
                }

                override fun onNext(t: PageBean<ArrayList<ClassifyTitleBean>>) {
                    // A null list is passed on as an empty list.
                    searchClassifyList.invoke(t.list ?: arrayListOf())
                }
            })
    }

    class ClassTitleException : Exception()

}
