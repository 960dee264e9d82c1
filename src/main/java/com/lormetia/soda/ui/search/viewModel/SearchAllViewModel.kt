/*
 * Runs the combined search in two ways. fetchAll posts each response page straight to liveData.
 * fetchAllAndStore also keeps the latest result in resultList before posting it to resultLiveData.
 * Both send errors to showNetWorkErrorView. Because postValue is used, observers receive the
 * values later on the main thread, not during onNext.
 */
package com.lormetia.soda.ui.search.viewModel

import androidx.lifecycle.MutableLiveData

import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.search.SearchBean

class SearchAllViewModel : BaseViewModel(){
    var liveData: MutableLiveData<ArrayList<SearchBean>> = MutableLiveData()


     fun fetchAll(
         query: String?,
         rawQuery: String? = null,
         metricsId: String? = null) {
         // Calls the general search endpoint with no cursor or type filter, so only that single
         // response page is posted.
         SodaApi2.search(query,raw_query = rawQuery,metrics_id = metricsId)
                 .subscribe(object : BaseViewModelObserver<PageBean<ArrayList<SearchBean>>>(this@SearchAllViewModel,false,false){
                     override fun showErrorView(e: Throwable) {
                         viewModel.showNetWorkErrorView(e)
                     }
                     override fun onNext(t: PageBean<ArrayList<SearchBean>>) {
                         liveData.postValue(t.list)

                     }
                 })
    }

    /**
     * Holds only the items from the most recent successful fetchAllAndStore response, because each
     * response clears it first.
     */
    val resultList = ArrayList<SearchBean>()
    var resultLiveData: MutableLiveData<ArrayList<SearchBean>> = MutableLiveData()

    fun fetchAllAndStore(
        query: String?,
        rawQuery: String?,
        metricsId: String?
    ) {
        SodaApi2.searchAll(query, raw_query = rawQuery, metrics_id = metricsId)
            .subscribe(object : BaseViewModelObserver<PageBean<ArrayList<SearchBean>>>(this@SearchAllViewModel,false,false){
                override fun showErrorView(e: Throwable) {
                    viewModel.showNetWorkErrorView(e)
                }
                override fun onNext(t: PageBean<ArrayList<SearchBean>>) {
                    // If t.list is null, resultList ends up empty and null is posted to
                    // resultLiveData.
                    resultList.clear()
                    t.list?.let {searchBeans->
                        resultList.addAll(searchBeans)
                    }
                    resultLiveData.postValue(t.list)
                }
            })
    }

}
