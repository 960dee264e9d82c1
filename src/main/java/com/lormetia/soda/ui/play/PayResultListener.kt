/*
 * Forwards PayManager outcomes to PlayViewModel: success fires payFinishedCallback, and a result
 * confirms the order through refreshEpisode.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.pay.PayManager

class PayResultListener(private val model: PlayViewModel) : PayManager.PayListener {
    override fun onSuccess(memo: String?) {
        model.payFinishedCallback?.invoke()
    }

    override fun onResult(code: Int, orderId: Long, memo: String?) {
        model.refreshEpisode(orderId)
    }

}
