/*
 * Callbacks a presenter uses to report login or phone-binding results to the screen.
 */
package com.lormetia.soda.ui.login

import com.lormetia.soda.base.MvpView
import com.lormetia.soda.ui.profile.presenter.UserInfo

/**
 * LoginView 接口
 */

interface LoginView : MvpView {
    fun onLoginSuccess(user: UserInfo)
    fun onLoginError()
}
