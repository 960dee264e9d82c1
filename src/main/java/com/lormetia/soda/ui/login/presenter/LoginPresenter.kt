/*
 * Sends verification codes and performs phone-code and WeChat logins on behalf of a LoginView.
 * Each method subscribes a BasePresenterObserver to one SodaApi2 call and passes it call-specific
 * flags. A successful login forwards the returned UserInfo to onLoginSuccess. Both login failures
 * also go to CrashReporter with context.
 */
package com.lormetia.soda.ui.login.presenter

import android.content.Context
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.BasePresenterObserver
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.login.LoginView
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.utils.CrashReporter
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

/**
 * 登录注册
 * */
class LoginPresenter(context: Context, view: LoginView) :
    BasePresenter<LoginView>(context, view) {
    private var autoRetry = true
    /**
     * On success or failure only a short message is shown, and the reply body is ignored.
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

    /**
     * The phone-code login passes true for both observer flags, unlike the other two calls.
     */
    fun loginWithCode(countryCode: String, phone: String, code: String) {
        SodaApi2.phoneLogin(countryCode, phone, code).subscribe(object :
            BasePresenterObserver<UserInfo>(this, true, true) {
            override fun onNext(t: UserInfo) {
                view.showShortMsg("登录成功")
                view.onLoginSuccess(t)
            }

            // The view is told about the failure first. Then a report is built whose message names
            // the area code and phone, with the original error attached as suppressed so its cause
            // and stack trace travel with it.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.onLoginError()

                // the verification code is a credential and is kept out of the report
                CrashReporter.reportException(Throwable("国家区号：$countryCode, 手机号:$phone, 验证码:***").apply {
                    addSuppressed(e)
                })
            }
        })
    }

    /**
     * The success message appears only when the reply says an invite code is bound. The
     * wechat_login_success event and onLoginSuccess happen in every successful case.
     */
    fun loginWithWechat(wxCode: String) {
        SodaApi2.wechatLogin(wxCode).subscribe(object :
            BasePresenterObserver<UserInfo>(this, false, true) {
            override fun onNext(t: UserInfo) {
                if (t.is_binding_invite_code) {
                    view.showShortMsg("登录成功")
                }
                QsAppLogWrapper.sendEvent("wechat_login_success")
                view.onLoginSuccess(t)

            }

            // On failure only the base handling and the crash report run, and the view gets no
            // onLoginError callback.
            override fun onError(e: Throwable) {
                super.onError(e)

                // the authorization code is a credential and is kept out of the report
                CrashReporter.reportException(Throwable("微信登录：***").apply {
                    addSuppressed(e)
                })
            }
        })
    }
}
