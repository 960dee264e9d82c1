/*
 * Handles the channel 1 recharge: sends the whole PayBean to the WeChat helper, then registers a
 * WechatPayResultListener with PayManager under channel 1 for the order number.
 */
package com.lormetia.soda.ui.play

import android.app.Activity
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.pay.PayManager
import com.lormetia.soda.pay.WxPayHelper

class WechatPayObserver(private val activity: Activity, private val model: PlayViewModel) :
    BaseViewModelObserver<PayBean>(model, true) {
    override fun onNext(t: PayBean) {
        WxPayHelper().sendWxPay(activity, t)
        PayManager.getInstance().register(WechatPayResultListener(model), 1, t.orderNo)
    }
}
