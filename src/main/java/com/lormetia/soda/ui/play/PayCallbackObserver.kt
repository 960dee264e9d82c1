/*
 * Takes a newly created recharge order and launches the Alipay helper with its order string. It
 * then registers a PayResultListener with PayManager under channel 0, keyed by the order number.
 */
package com.lormetia.soda.ui.play

import android.app.Activity
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.pay.PayManager

class PayCallbackObserver(private val activity: Activity, private val model: PlayViewModel) :
    BaseViewModelObserver<PayBean>(model, true) {
    override fun onNext(t: PayBean) {
        AliPayHelper().pay(activity, t.orderStr)
        PayManager.getInstance().register(PayResultListener(model), 0, t.orderNo)
    }
}
