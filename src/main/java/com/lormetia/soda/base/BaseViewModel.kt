/*
 * Shared view model base that forwards UI requests to an optional MvpView and holds a
 * CompositeDisposable for subscriptions; each forwarding call does nothing while baseView is null.
 */
package com.lormetia.soda.base

import android.content.Context
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    var baseView: MvpView? = null
    var completable: CompositeDisposable = CompositeDisposable()
    @JvmField
    var mContext: Context? = null
    @JvmField
    var isEmpty = true


    fun onDestroy() {
        completable.let {
            // Once disposed, the composite disposes anything added to it later instead of keeping
            // it.
            it.dispose()
            it.clear()
        }
        mContext = null
        baseView = null
    }

    fun showDataEmptyView(boo: Boolean) {
        baseView?.showDataEmptyView(boo)
    }

    open fun showShortMsg(msg: String) {
        baseView?.showShortMsg(msg)
    }

    fun showLoading(boo: Boolean) {
        if (boo) {
            baseView?.showLoading()
        } else {
            baseView?.dismissLoading()
        }
    }

    fun showNetWorkErrorView(e: Throwable) {
        baseView?.showNetWorkErrorView(e)
    }

}
