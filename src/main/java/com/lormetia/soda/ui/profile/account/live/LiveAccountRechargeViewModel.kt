/*
 * Backs the live-account recharge screen by paging through either recharge orders or reward
 * orders, as chosen by orderTypeRelay, and wrapping each page into LiveOrder items for the shared
 * list base class. A payment first creates a server order. The returned PayBean goes to AliPay for
 * recharge or WeChat pay for reward, and a PayManager listener is registered with the order type
 * and order number. When that listener reports a result, the order status is fetched by id, and
 * finishRelay receives true if the fetch succeeds or false if order creation or the status fetch
 * fails.
 */
package com.lormetia.soda.ui.profile.account.live

import android.app.Activity
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.pay.PayManager
import com.lormetia.soda.pay.WxPayHelper
import com.lormetia.soda.ui.live.bean.LiveRewardOrder

class LiveAccountRechargeViewModel : BaseListViewModel<LiveOrder>() {
    /**
     * Chooses the list loadOrders fetches: 0 means recharge orders and any other value means
     * reward orders. It starts at 0.
     */
    val orderTypeRelay = BehaviorRelay.createDefault(0)
    /**
     * Publishes the end of a payment attempt, and a BehaviorRelay replays the latest value to late
     * subscribers.
     */
    val finishRelay = BehaviorRelay.create<Boolean>()

    /**
     * Pages in fixed steps of 20 using the lastScore cursor kept by the base class.
     */
    fun loadOrders(isRefresh: Boolean) {
        if (isRefresh) {
            // Setting the cursor back to 0 restarts paging from the first page, while a
            // non-refresh call continues from the cursor the previous page left.
            lastScore = 0
        }

        if (orderTypeRelay.value == 0) {
            // Each branch maps its page type into PageBean<ArrayList<LiveOrder>>, so one list and
            // one observer type serve both order kinds.
            SodaApi2.fetchRechargeOrders(lastScore, 20)
                .map { toRechargeOrders(it) }
                .compose(createPageTransformer(isRefresh))
                .subscribe(object :BaseListObserver(this, isRefresh) {})
        } else {
            SodaApi2.fetchOrders(0, lastScore, 20)
                .map { toRewardOrders(it) }
                .compose(createPageTransformer(isRefresh))
                .subscribe(object :BaseListObserver(this, isRefresh) {})
        }
    }

    /**
     * Creates an order of type 0 for the price, and RechargePayObserver then opens AliPay with the
     * returned order string.
     */
    fun startRecharge(context: Activity, price: Float) {
        SodaApi2.createOrder(0, price)
            .subscribe(RechargePayObserver(context, this))
    }

    /**
     * Creates an order of type 1, which RewardPayObserver sends to WeChat pay, unlike the AliPay
     * path for recharge.
     */
    fun startReward(context: Activity, price: Float) {
        SodaApi2.createOrder(1, price)
            .subscribe(RewardPayObserver(context, this))
    }

    fun checkRechargeOrder(tid: Long) {
        SodaApi2.checkRechargeOrderStatus(tid)
            .subscribe({ signalRechargeDone(this, it) }, { finishRelay?.accept(false) })
    }

    fun checkRewardOrder(tid: Long) {
        SodaApi2.checkRewardOrderStatus(tid)
            .subscribe({ signalRewardDone(this, it) }, { finishRelay?.accept(false) })
    }

    class RechargePayObserver(private val context: Activity, private val rechargeViewModel: LiveAccountRechargeViewModel) : BaseViewModelObserver<PayBean>(rechargeViewModel, true) {
        override fun onNext(payBean: PayBean) {
            AliPayHelper().pay(context, payBean.orderStr)
            val callback = RechargePayCallback(rechargeViewModel)
            // Registers with type 0 and the server's order number after the payment UI is
            // launched, and onResult later receives an id that is passed to checkRechargeOrder.
            PayManager.getInstance().register(callback, 0, payBean.orderNo)
        }

        override fun onError(e: Throwable) {
            // Runs the base error handling first and then tells finishRelay that the attempt ended
            // without success.
            super.onError(e)
            rechargeViewModel.finishRelay?.accept(false)
        }

        class RechargePayCallback(private val viewModel: LiveAccountRechargeViewModel): PayManager.PayListener {
            /**
             * Ignores type and errorCode and always asks the server for the order status, so the
             * server response decides the outcome.
             */
            override fun onResult(type: Int, id: Long, errorCode: String) {
                viewModel.checkRechargeOrder(id)
            }

            override fun onSuccess(message: String) {
                viewModel.finishRelay?.accept(false)
            }
        }
    }

    class RewardPayObserver(private val context: Activity, private val rechargeViewModel: LiveAccountRechargeViewModel) : BaseViewModelObserver<PayBean>(rechargeViewModel, true) {
        override fun onNext(payBean: PayBean) {
            WxPayHelper().sendWxPay(context, payBean)
            val callback = RewardPayCallback(rechargeViewModel)
            // Uses type 1 for reward orders, matching the type passed to createOrder in
            // startReward.
            PayManager.getInstance().register(callback, 1, payBean.orderNo)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            rechargeViewModel.finishRelay?.accept(false)
        }

        class RewardPayCallback(private val viewModel: LiveAccountRechargeViewModel): PayManager.PayListener {
            override fun onResult(type: Int, id: Long, errorCode: String) {
                viewModel.checkRewardOrder(id)
            }

            override fun onSuccess(message: String) {
                viewModel.finishRelay?.accept(false)
            }
        }
    }

    companion object {
        private fun signalRewardDone(viewModel: LiveAccountRechargeViewModel, result: Any?) {
            viewModel.finishRelay?.accept(true)
        }

        private fun signalRechargeDone(viewModel: LiveAccountRechargeViewModel, result: Any?) {
            viewModel.finishRelay?.accept(true)
        }

        /**
         * A null page or null list gives an empty list. Only list is filled, so the other PageBean
         * fields keep their defaults.
         */
        private fun toRechargeOrders(pageBean: PageBean<ArrayList<LiveRechargeOrder>>?): PageBean<ArrayList<LiveOrder>> {
            val result = PageBean<ArrayList<LiveOrder>>()
            result.list = arrayListOf()
            pageBean?.list?.forEach {
                result.list?.add(LiveOrder(rechargeOrder = it))
            }
            return result
        }

        private fun toRewardOrders(pageBean: PageBean<ArrayList<LiveRewardOrder>>?): PageBean<ArrayList<LiveOrder>> {
            val result = PageBean<ArrayList<LiveOrder>>()
            result.list = arrayListOf()
            pageBean?.list?.forEach {
                result.list?.add(LiveOrder(rewardOrder = it))
            }
            return result
        }
    }
}
