/*
 * Wraps an API error code, message, cause and optional reason, and its companion turns such errors
 * into a login redirect or a toast message.
 */
package com.lormetia.soda.net

import android.content.Context
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.utils.ToastUtils

data class QSExceptionV4(var code: Int = 0, override var message: String?, override var cause: Throwable?, var reason: String? = null) :
    Exception(message, cause) {
    companion object {
        fun handleError(context: Context, throwable: Throwable) {
            if (throwable is QSExceptionV4) {
                // A 401 while not logged in marks the state logged in and opens login without a
                // toast; throwables of other types are ignored.
                if (throwable.code == 401 && !SodaApi2.checkLogin()) {
                    SodaApi2.setLoggedInState(true)
                    LoginActivity.launch(context, true)
                    return
                }
                if (throwable.code == 401) {
                    ToastUtils.showStyled(context, "登录状态失效，请重新登录")
                } else {
                    ToastUtils.showStyled(context, throwable.message ?: "服务器开小差")
                }
            }
        }
    }
}
