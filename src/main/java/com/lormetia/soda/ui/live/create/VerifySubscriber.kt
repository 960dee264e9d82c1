/*
 * Handles an identity check result: a pass runs the caller's callback, and anything else shows a
 * toast through the view model's context.
 */
package com.lormetia.soda.ui.live.create

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.ui.live.bean.Verify
import com.lormetia.soda.utils.ToastUtils

class VerifySubscriber(private val callback: () -> Unit?, private val model: CreateRoomViewModel): BaseViewModelObserver<Verify>(model) {
    override fun onNext(verify: Verify) {
        if (verify.pass) {
            callback()
        } else {
            ToastUtils.showShort(model.mContext, "认证未通过，请重新填写")
        }
    }
}
