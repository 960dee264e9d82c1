/*
 * Loads paged order lists for the income screen and sends bind and withdrawal requests. tabSubject
 * chooses between reward orders and withdrawal orders, and both are wrapped into LiveOrder so one
 * list type serves either tab. The caller learns the bind and withdrawal results only through the
 * callbacks handed to the two private observers.
 */
package com.lormetia.soda.ui.profile.account.live

import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.bean.LiveRewardOrder
import com.lormetia.soda.ui.live.bean.LiveWithdrawOrder

class LiveAccountIncomeViewModel : BaseListViewModel<LiveOrder>() {
    private var roomUserId: Int = 0
    /**
     * 0 is the reward tab and any other value is the withdrawal tab; the setter is private, but
     * accept on the relay still changes the value.
     */
    var tabSubject: BehaviorRelay<Int> = BehaviorRelay.createDefault(0)
        private set

    fun loadData(refresh: Boolean) {
        // A refresh resets the lastScore cursor to 0 so the request starts at the first page;
        // otherwise the stored cursor continues, 20 items per request.
        if (refresh) {
            lastScore = 0
        }
        if (tabSubject.value == 0) {
            SodaApi2.instance.getLiveRewardOrders(roomUserId, lastScore, 20)
                .map { convertRewardPage(it) }
                .compose(createPageTransformer(refresh))
                .subscribe(object : BaseListObserver(this, refresh) {})
        } else {
            // The withdrawal query takes no room user id.
            SodaApi2.instance.getLiveWithdrawOrders(lastScore, 20)
                .map { convertWithdrawPage(it) }
                .compose(createPageTransformer(refresh))
                .subscribe(object : BaseListObserver(this, refresh) {})

        }
    }

    fun bindAccount(bindCode: String, success: (() -> Unit)?) {
        SodaApi2.instance.bindAliPay(bindCode)
            .subscribe(BindObserver(success, this))
    }

    fun withdraw(bubbleAmount: Long, callback: ((Boolean) -> Unit)?) {
        SodaApi2.instance.withdrawBubble(bubbleAmount)
            .subscribe(WithdrawObserver(callback, this))
    }

    fun setRoomUserId(roomUserId: Int) {
        this.roomUserId = roomUserId
    }

    private fun convertRewardPage(page: PageBean<ArrayList<LiveRewardOrder>>?): PageBean<ArrayList<LiveOrder>> {
        // Only the list is filled in, so the other fields of the incoming page are not copied; a
        // null page or a null list gives an empty list.
        val newPage = PageBean<ArrayList<LiveOrder>>()
        newPage.list = arrayListOf()
        page?.list?.forEach {
            newPage.list?.add(LiveOrder(rewardOrder = it))
        }
        return newPage
    }

    private fun convertWithdrawPage(page: PageBean<ArrayList<LiveWithdrawOrder>>?): PageBean<ArrayList<LiveOrder>> {
        val newPage = PageBean<ArrayList<LiveOrder>>()
        newPage.list = arrayListOf()
        page?.list?.forEach {
            newPage.list?.add(LiveOrder(withOrder = it))
        }
        return newPage
    }

    private class BindObserver(
        private val callback: (() -> Unit)?,
        viewModel: LiveAccountIncomeViewModel
    ) : BaseViewModelObserver<Any>(viewModel) {

        /**
         * Only an emitted value triggers the callback, and errors are left to the base observer,
         * so the caller is never told about a failed bind.
         */
        override fun onNext(t: Any) {
            callback?.invoke()
        }
    }

    private class WithdrawObserver(
        private val callback: ((Boolean) -> Unit)?,
        viewModel: LiveAccountIncomeViewModel
    ) : BaseViewModelObserver<Any>(viewModel) {

        override fun onError(e: Throwable) {
            super.onError(e)
            // Reports failure after the base observer has handled the error, so the fragment still
            // reloads the account and dismisses its dialog.
            callback?.invoke(false)
        }

        override fun onNext(t: Any) {
            callback?.invoke(true)
        }
    }
}
