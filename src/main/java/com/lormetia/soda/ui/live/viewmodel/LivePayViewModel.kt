/*
 * Runs a live-room recharge. A recharge request to SodaApi2 carries a channel code, 0 for Alipay
 * and 1 for WeChat, and returns a PayBean. The observer then opens that platform's payment with it
 * and registers a PayManager listener under the same channel code and the order number. When
 * PayManager reports a result, the listener logs an event and queries the server: the order
 * endpoint for Alipay, the bubble endpoint for WeChat. The outcome is pushed into payResults.
 */
package com.lormetia.soda.ui.live.viewmodel

import android.app.Activity
import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.pay.PayManager
import com.lormetia.soda.pay.WxPayHelper
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class LivePayViewModel: BaseViewModel() {
    /**
     * Being a BehaviorRelay, it replays the latest outcome to anyone who subscribes later, so a
     * screen can observe it after the payment has already finished.
     */
    val payResults: BehaviorRelay<Boolean> = BehaviorRelay.create()
    var successCallback: ((orderId: Long) -> Unit)? = null

    fun payByAlipay(activity: Activity, amount: Float) {
        SodaApi2.fetchRecharge(0, amount).subscribe(AlipayRechargeObserver(activity, amount, this))
    }

    fun queryOrder(orderId: Long) {
        // Any value from the order request counts as paid, whatever it contains, and any error
        // counts as failed.
        SodaApi2.fetchOrder(orderId).subscribe({
            payResults?.accept(true)
        }, {
            payResults?.accept(false)
        })
    }

    fun payByWechat(activity: Activity, amount: Float) {
        SodaApi2.fetchRecharge(1, amount).subscribe(WechatRechargeObserver(activity, amount, this))
    }

    fun queryBubble(orderId: Long) {
        // Same outcome rule as queryOrder, but against the bubble endpoint that the WeChat flow
        // uses.
        SodaApi2.fetchBubble(orderId).subscribe({
            payResults?.accept(true)
        }, {
            payResults?.accept(false)
        })
    }

    override fun showShortMsg(msg: String) {
        ToastUtils.showShort(AppContext.application, msg)
    }

    /**
     * The true flag and the model are handed to BaseViewModelObserver, whose handling is not
     * visible here.
     */
    class AlipayRechargeObserver(private val activity: Activity, private val amount: Float, private val model: LivePayViewModel): BaseViewModelObserver<PayBean>(model, true) {
        override fun onNext(t: PayBean) {
            AliPayHelper().pay(activity, t.orderStr)
            // Channel code 0 here matches the code sent in payByAlipay.
            PayManager.getInstance().register(AlipayPayCallback(amount, model), 0, t.orderNo)
        }

        override fun onError(e: Throwable) {
            // The base handling runs first, and then false is pushed so observers of payResults
            // learn that the recharge request itself failed.
            super.onError(e)
            model.payResults?.accept(false)
        }

        class AlipayPayCallback(private val amount: Float, private val model:  LivePayViewModel): PayManager.PayListener {
            override fun onSuccess(msg: String?) {
                model.payResults?.accept(false)
            }

            override fun onResult(code: Int, orderId: Long, msg: String?) {
                // The bubble value is amount / 1000 * 10 in float arithmetic, so an amount of 100
                // logs 1.0 bubbles and 50 logs 0.5.
                QsAppLogWrapper.sendEvent("live_recharge_success", mapOf("recharge_value" to amount, "recharge_bubble" to amount / 1000 * 10))
                model.queryOrder(orderId)
            }
        }
    }

    class WechatRechargeObserver(private val activity: Activity, private val amount: Float, private val model: LivePayViewModel): BaseViewModelObserver<PayBean>(model, true) {
        override fun onNext(t: PayBean) {
            WxPayHelper().sendWxPay(activity, t)
            // Channel code 1 matches the code sent in payByWechat.
            PayManager.getInstance().register(WechatPayCallback(amount, model), 1, t.orderNo)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            model.payResults?.accept(false)
        }

        class WechatPayCallback(private val amount: Float, private val model: LivePayViewModel): PayManager.PayListener {
            override fun onSuccess(msg: String?) {
                model.payResults?.accept(false)
            }

            override fun onResult(code: Int, orderId: Long, msg: String?) {
                // Same float formula as the Alipay path: an amount of 300 logs 3.0 bubbles.
                QsAppLogWrapper.sendEvent("live_recharge_success", mapOf("recharge_value" to amount, "recharge_bubble" to amount / 1000 * 10))
                model.queryBubble(orderId)
            }
        }
    }

}
