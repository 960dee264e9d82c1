/*
 * Fetches the live account from the server and publishes it on the account relay, and a response
 * with no account emits nothing, so subscribers keep the last value.
 */
package com.lormetia.soda.ui.profile.account.live

import com.jakewharton.rxrelay3.BehaviorRelay
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.ObjectWrapper
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.live.bean.LiveAccount

class LiveAccountViewModel: BaseListViewModel<LiveAccount>() {
    val account = BehaviorRelay.create<LiveAccount>()

    fun loadAccount() {
        SodaApi2.fetchAccount()
            .subscribe(object : BaseViewModelObserver<ObjectWrapper>(this) {
                override fun onNext(t: ObjectWrapper) {
                    t.account?.let {
                        account.accept(it)
                    }
                }
            })
    }
}
