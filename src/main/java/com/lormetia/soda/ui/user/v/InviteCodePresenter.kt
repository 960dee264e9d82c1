/*
 * Sends an invite code to the server through SodaApi2. If the response succeeds, it runs the
 * onSuccess callback that the caller set beforehand; BasePresenterObserver handles errors.
 */
package com.lormetia.soda.ui.user.v

import android.content.Context

import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.base.MvpView
import com.lormetia.soda.net.ResponseBean
import com.lormetia.soda.net.SodaApi2

class InviteCodePresenter(context: Context, view: MvpView) : BasePresenter<MvpView>(context, view) {
    /**
     * Must be set before bindInviteCode is called. If it is still null, a successful bind has no
     * visible effect here.
     */
    var onSuccess: (() -> Unit)? = null

    fun bindInviteCode(invite_code: String) {
        SodaApi2.bindInviteCode(invite_code).subscribe(object : BasePresenterObserver<ResponseBean<Any>>(this, true) {
            override fun onNext(t: ResponseBean<Any>) {
                onSuccess?.invoke()
            }
        })
    }
}
