/*
 * Observes a sequential run of gift sends and counts down a counter it shares with the caller,
 * once per successful reward call. A funds error reports the outstanding cost, an error that is
 * not an API error shows a toast, and completion runs onFinished.
 */
package com.lormetia.soda.ui.live.detail

import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.Goods
import com.lormetia.soda.utils.ToastUtils

import kotlin.jvm.internal.Ref

class GiftSendObserver
(private val remaining: Ref.IntRef,
 private val onGiftSent: ((user: LiveUser, goods: Goods) -> Unit)?,
 private val users: Ref.ObjectRef<ArrayList<LiveUser>>,
 private val goods: Goods,
 private val onFinished: (() -> Unit)?,
 private val onInsufficientFunds: ((cost: Long) -> Unit)?,
 private val model: GiftViewModel) : BaseViewModelObserver<Any>(model) {

    override fun onComplete() {
        super.onComplete()
        onFinished?.invoke()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        if (e is QSExceptionV4) {
            // Only the "not enough funds" case is reported; other API errors get no toast here
            if (e.code == 400 && e.reason == "ERROR_REASON_NOT_SUFFICIENT_FUNDS") {
                // The cost covers every unconfirmed gift, including the one that failed: 3 left at
                // a payBubble of 10 gives 30.
                onInsufficientFunds?.invoke(remaining.element * goods.payBubble)
            }
        } else {
            ToastUtils.showShort(model.mContext, "打赏失败")
        }
    }

    override fun onNext(t: Any) {
        remaining.element -= 1
        // With 3 users, remaining goes 2, 1, 0, which gives indexes 0, 1, 2 in request order.
        onGiftSent?.invoke(users.element[users.element.size - remaining.element - 1], goods)
    }
}
