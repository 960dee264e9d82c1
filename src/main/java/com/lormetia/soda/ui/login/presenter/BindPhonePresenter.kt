/*
 * Binds a phone number to the account and sends verification codes for it, reporting through the
 * same LoginView callbacks as login. Each method subscribes a BasePresenterObserver to a SodaApi2
 * request. The observer's onNext and onError turn the reply into short messages and view
 * callbacks.
 */
package com.lormetia.soda.ui.login.presenter

import android.content.Context
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.login.LoginView
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.utils.AppContext

/**
 * 绑定手机
 * */
class BindPhonePresenter(context: Context, view: LoginView) :
    BasePresenter<LoginView>(context, view) {

    fun bindPhone(region_code: String, phone: String, code: String) {
        SodaApi2.bindPhone(region_code, phone, code).subscribe(object :
            BasePresenterObserver<UserInfo>(this, false) {
            override fun onNext(t: UserInfo) {
                // AppContext.inBackground is set before the view is notified, and a finished
                // binding is handed to onLoginSuccess just like a login.
                AppContext.instance.inBackground = true
                view.showShortMsg("绑定成功")
                view.onLoginSuccess(t)
            }

            override fun onError(e: Throwable) {
                // The base observer's error handling runs first, then onLoginError lets the view
                // recover.
                super.onError(e)
                view.onLoginError()
            }

        })
    }

    /**
     * Nothing from the returned UserInfo is used, and the user sees only a success or failure
     * message.
     */
    fun sendVerifyCode(region_code: String, phone: String) {
        SodaApi2.sendVerifyCode(region_code, phone).subscribe(object :
            BasePresenterObserver<UserInfo>(this, false, false) {
            override fun onNext(t: UserInfo) {
                view.showShortMsg("验证码发送成功")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.showShortMsg("验证码发送失败")
            }
        })
    }
}
