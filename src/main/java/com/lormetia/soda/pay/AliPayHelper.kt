/*
 * Wraps the Alipay SDK for account authorization and payment. authorize opens the auth page and
 * passes the returned auth code to the callback, or shows a failure toast. pay runs the blocking
 * payment call on a background thread and hands the outcome to explainResult, which reports it
 * through PayManager. Both entry points store their activity in the shared activity field, which
 * later callbacks read, so a newer call replaces the activity an earlier callback checks.
 */
package com.lormetia.soda.pay

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.alipay.sdk.app.OpenAuthTask
import com.alipay.sdk.app.PayTask
import com.lormetia.soda.utils.ToastUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class AliPayHelper {
    private var activity: Activity? = null
    
    fun authorize(context: Activity, callback: ((String) -> Unit)?) {
        this.activity = context
        //打开授权页面
        val authTask = OpenAuthTask(context)
        val authInfo = HashMap<String, String>()
        authInfo["url"] = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
        // The callback acts only if the stored activity is non-null and not destroyed; status 9000
        // yields the auth_code entry, and any other status shows a toast without invoking the
        // callback.
        authTask.execute("soda", OpenAuthTask.BizType.AccountAuth, authInfo, { i, _, bundle ->
            activity?.let {
                if (it.isDestroyed) {
                    return@let
                }
                //拿到授权后的code，交给回调处理
                if (9000 == i) {
                    val code = bundle["auth_code"] as String
                    callback?.invoke(code)
                } else {
                    ToastUtils.showShort(context, "绑定失败")
                }
            }
        }, false)
    }
    
    /**
     * payV2 blocks, so it runs on the Schedulers.io() scheduler and the result is delivered on AndroidSchedulers.mainThread().
     */
    fun pay(activity: Activity, orderInfo: String?) {
        this.activity = activity
        Observable.create<PayResult> {
            // PayTask is built from the activity field, not the parameter, so it uses whatever
            // activity is stored when the io thread runs this block.
            val alipay = PayTask(this.activity)
            val result: MutableMap<String, String> = alipay.payV2(orderInfo, true)
            it.onNext(PayResult(result))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PayResult> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(payResult: PayResult) {
                    explainResult(payResult)
                }

                override fun onError(e: Throwable) {
                    PayManager.getInstance().notifySuccess(e.message)
                }

                override fun onComplete() {

                }

            })
    }
    
    /**
     * Routes on resultStatus. For example, "9000" calls notifyResult with the result, "8000" only
     * shows a pending toast and calls nothing on PayManager, and any other status such as "6001"
     * is logged and passed to notifySuccess.
     */
    private fun explainResult(payResult: PayResult) {
        //            resultStatus = 9000,则代表支付成功
        val resultStatus = payResult.resultStatus
        if (TextUtils.equals(resultStatus, "9000")) {
            //回调支付结果给调用方
            PayManager.getInstance().notifyResult(payResult.result)
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show()
        } else {
            Log.d("TAG", "explainResult: $payResult")
            PayManager.getInstance().notifySuccess(payResult.result)
        }
    }
    

    
    

}
