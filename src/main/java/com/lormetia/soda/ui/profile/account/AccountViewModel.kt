/*
 * Account-related network calls built on PayViewModel. Each call subscribes with a
 * BaseViewModelObserver tied to this view model and overrides only onNext. Results go out through
 * a callback property, a LiveData, or a callback parameter, depending on the call.
 */
package com.lormetia.soda.ui.profile.account

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseViewModelObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.profile.PayViewModel
import com.lormetia.soda.ui.profile.account.model.AccountBean
import com.lormetia.soda.ui.profile.account.model.AccountResultBean

class AccountViewModel : PayViewModel() {

    /**
     * Must be set before loadAccounts; when it is null, loaded accounts are dropped.
     */
    var onAccountsLoaded: ((ArrayList<AccountBean>)->Unit)? = null

    /**
     * Set to true on a successful withdrawal. Failures are left to the base observer.
     */
    var withdrawResult = MutableLiveData<Boolean>()
        private set

    fun loadAccounts() {
        SodaApi2.getAccounts().subscribe(object : BaseViewModelObserver<AccountResultBean>(this) {
            override fun onNext(t: AccountResultBean) {
                // If the result has null accounts, the callback is not called at all.
                t.accounts?.let {
                    onAccountsLoaded?.invoke(it)
                }
            }
        })
    }

    fun withdraw(coinAmount: String, ownerId: String) {
        // The true flag is passed only for withdraw; its effect is defined by
        // BaseViewModelObserver.
        SodaApi2.withdrawAlipay(coinAmount, ownerId).subscribe(object : BaseViewModelObserver<Any>(this, true) {
            override fun onNext(t: Any) {
                // postValue is used so the result can be delivered from a non-main thread.
                withdrawResult.postValue(true)
            }
        })
    }

    fun bindAccount(bindCode: String, callback: (() -> Unit)?) {
        SodaApi2.bindAccount(bindCode).subscribe(object : BaseViewModelObserver<Any>(this) {
            override fun onNext(t: Any) {
                // The callback runs only on success; a null callback makes the call
                // fire-and-forget.
                callback?.invoke()
            }
        })
    }
}
