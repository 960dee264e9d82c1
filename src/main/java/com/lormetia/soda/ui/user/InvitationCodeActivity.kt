/*
 * Shows a screen where the user enters a four-character invitation code and binds it through
 * InviteCodePresenter. initView reads a temporary user stored as JSON under "user_temp". It sends
 * the code to presenter.bindInviteCode from both the input listener and the button, and sets the
 * presenter's onSuccess callback. On success the callback clears the temporary cache entries and
 * saves the user. It then opens the main screen and closes both login screens and this one.
 */
package com.lormetia.soda.ui.user

import com.example.media.picker.ActivityStack
import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.ui.login.LoginPswActivity
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.ui.user.v.InviteCodePresenter
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlinx.android.synthetic.main.activity_invitation_code.*

class InvitationCodeActivity : BaseMVPActivity<InviteCodePresenter>() {
    override fun setContentView(): Int {
        return R.layout.activity_invitation_code
    }

    override fun createPresenter(): InviteCodePresenter {
        return InviteCodePresenter(this, this)
    }

    override fun initView() {
        val userString = SpCache.get("user_temp", "")
        // Gson returns null for an empty string, so user stays null when no temporary user was
        // cached; the success callback guards every use with null checks.
        val user = Gson().fromJson(userString, User::class.java)
        input_code_layout.postDelayed({
            KeyboardUtils.showKeyboard(this)
        }, 200)
        input_code_layout.setOnInputCompleteListener {
            // A complete 4-character code is submitted at once and enables the button, which lets
            // the user resend the same code; any other length disables the button.
            if (it.length == 4) {
                button.isEnabled = true
                val code = input_code_layout.code
                presenter.bindInviteCode(code)
            } else {
                button.isEnabled = false
            }
        }
        button.setOnClickListener {
            val code = input_code_layout.code
            presenter.bindInviteCode(code)
        }
        presenter.onSuccess = {
            if (user != null) {
                QsAppLogWrapper.setUserId(user.user_id)
            }
            val userId = user?.user_id ?: "NULL"
            QsAppLogWrapper.onEvent("2", mapOf("user_id" to userId, "invit_code" to input_code_layout.code))
            SpCache.remove("INVITATION_CODE")
            SpCache.remove("user_temp")
            user?.save()
            MainActivity.startClearTop(this)
            ActivityStack.getInstance().finishByName(LoginActivity::class.java.simpleName)
            ActivityStack.getInstance().finishByName(LoginPswActivity::class.java.simpleName)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("绑定邀请码")
    }

    override fun initData() {

    }

    companion object
}
