/*
 * On success, shows any memo as a short message and fires payFinishedCallback. A result confirms
 * the order through refreshAfterRecharge.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.pay.PayManager

class WechatPayResultListener(private val model: PlayViewModel) : PayManager.PayListener {
    override fun onSuccess(memo: String?) {
        memo?.run { model.showShortMsg(this) }
        model.payFinishedCallback?.invoke()
    }

    override fun onResult(code: Int, orderId: Long, memo: String?) {
        model.refreshAfterRecharge(orderId)
    }

}
