/*
 * Loads paged bought orders for the activity and adapter. A refresh resets the paging cursor and
 * puts an empty BuyOrder at the front of the page to serve as the header row. PageObserver hands
 * each page to the base list observer and, on refresh only, stores the server total. pageTitle
 * combines a fixed label with that total.
 */
package com.lormetia.soda.ui.profile.contentpayment

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.account.model.BuyOrder

class ProfileContentPaymentViewModel : BaseListViewModel<BuyOrder>() {

    /**
     * Updated only by refresh pages, so load-more pages never change it.
     */
    var total = 0

    fun loadData(refresh: Boolean) {
        // lastScore is the paging cursor, and 0 restarts from the first page.
        if (refresh) lastScore = 0
        // The header is inserted before the page transformer runs, so it is part of the delivered
        // page.
        SodaApi2.fetchBuyOrders(lastScore)
                .map { prependHeader(refresh, it) }
                .compose(createPageTransformer(refresh))
                .subscribe(PageObserver(refresh, this))
    }

    // On refresh, an empty order is put first to serve as the header item
    private fun prependHeader(refresh: Boolean, bean: PageBean<ArrayList<BuyOrder>>): PageBean<ArrayList<BuyOrder>> {
        // Load-more pages get no header, so it appears once. A null list is replaced so that a
        // refresh always yields the header.
        if (refresh) {
            if (bean.list == null) {
                bean.list = ArrayList()
            }
            bean.list?.add(0, BuyOrder())
        }
        return bean
    }

    class PageObserver(private val refresh: Boolean, private val model: ProfileContentPaymentViewModel) : BaseListObserver(model, refresh) {

        override fun onNext(bean: PageBean<*>?) {
            super.onNext(bean)
            if (refresh) {
                // Example: a refresh page with total 12 makes pageTitle end in "·12". A null bean
                // sets total to 0.
                model.total = bean?.total ?: 0
            }
        }
    }

    /**
     * Recomputed on each read, so it always reflects the latest total.
     */
    val pageTitle: String
        get() = "付费内容·$total"
}
