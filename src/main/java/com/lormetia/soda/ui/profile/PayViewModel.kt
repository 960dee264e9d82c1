/*
 * Starts a recharge of the given amount through one of two channels. Channel code 0 creates the
 * order and hands its orderStr to AliPayHelper, and code 1 hands the whole PayBean to WxPayHelper.
 * Each observer then registers a listener with PayManager under the same code and order number.
 * Those listeners feed payResult: onSuccess posts false, and onResult queries the server and posts
 * true once the query emits.
 */
package com.lormetia.soda.ui.profile

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.pay.PayManager
import com.lormetia.soda.pay.WxPayHelper

open class PayViewModel: BaseViewModel() {
    /**
     * Uses postValue because results arrive from payment and network callbacks. On a true value,
     * only the fact that the query emitted is known, since its content is never read.
     */
    val payResult = MutableLiveData<Boolean>()

    open fun payOrderStr(activity: Activity, amount: Float) {
        SodaApi2.createRechargeOrder(0, amount).subscribe(AliPayObserver(activity, this))
    }

    fun payOrderNo(activity: Activity, amount: Float) {
        SodaApi2.createRechargeOrder(1, amount).subscribe(WxPayObserver(activity, this))
    }

    class AliPayObserver(private val activity: Activity, private val model: PayViewModel): BaseViewModelObserver<PayBean>(model, true) {
        override fun onNext(it: PayBean) {
            AliPayHelper().pay(activity, it.orderStr)
            // Registration happens after the payment screen is launched, keyed by the order number
            // from the created order.
            PayManager.getInstance().register(AliPayListener(model), 0, it.orderNo)
        }

        class AliPayListener(private val model: PayViewModel): PayManager.PayListener {
            override fun onSuccess(msg: String?) {
                model.payResult.postValue(false)
            }

            override fun onResult(code: Int, orderNo: Long, msg: String?) {
                // Uses the order number reported in the callback, not the one from the created
                // order.
                model.queryPayResult(orderNo)
            }
        }
    }

    class WxPayObserver(private val activity: Activity, private val model: PayViewModel): BaseViewModelObserver<PayBean>(model, true) {
        override fun onNext(it: PayBean) {
            WxPayHelper().sendWxPay(activity, it)
            PayManager.getInstance().register(WxPayListener(model), 1, it.orderNo)
        }

        class WxPayListener(private val model: PayViewModel): PayManager.PayListener {
            override fun onSuccess(msg: String?) {
                msg?.let { model.showShortMsg(it) }
                model.payResult.postValue(false)
            }

            override fun onResult(code: Int, orderNo: Long, msg: String?) {
                model.queryRechargeResult(orderNo)
            }
        }
    }

    fun queryPayResult(orderId: Long) {
        // Whatever the query emits, payResult becomes true. No error handler is given.
        SodaApi2.fetchHistory(orderId.toString()).subscribe{
            payResult.postValue(true)
        }
    }

    fun queryRechargeResult(orderId: Long) {
        SodaApi2.queryRechargeOrder(orderId.toString()).subscribe{
            payResult.postValue(true)
        }
    }
}
