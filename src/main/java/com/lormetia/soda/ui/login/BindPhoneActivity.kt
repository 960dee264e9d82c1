/*
 * Binds a phone number to the account with a verification code. The area code, phone and code go
 * to BindPhonePresenter, which answers through the LoginView callbacks onLoginSuccess and
 * onLoginError. The shared CountdownTimer object blocks resending while it runs and drives the
 * verify button's label. The area code is kept in SpCache under AREA_CODE, so a choice made here
 * is restored on the next visit.
 */
package com.lormetia.soda.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.login.presenter.BindPhonePresenter
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.utils.CountdownTimer
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.utils.SpCache
import kotlinx.android.synthetic.main.activity_psw_login.*

class BindPhoneActivity : BaseMVPActivity<BindPhonePresenter>(), LoginView {

    // Default area code. initData replaces it with the stored value and onActivityResult with a
    // picked one; every presenter request sends it.
    var areaCode = "86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun setContentView(): Int {
        return R.layout.activity_psw_login
    }

    override fun createPresenter(): BindPhonePresenter {
        return BindPhonePresenter(this, this)
    }

    // Runs after each code edit. For example, "12345" keeps the button off and "123456" turns it
    // on.
    private fun updateLoginButton() {
        if (login_psw_code_et.text.toString().length >= 6) {
            login_button.isEnabled = true
        } else {
            login_button.isEnabled = false
        }
    }

    // Needs a phone of six or more characters and an idle shared timer. While the timer runs the
    // button stays grey even for a valid phone, and onComplete runs this check again.
    private fun updateVerifyButton() {
        if (login_psw_phone_et.text.toString().length >= 6 && !CountdownTimer.isRunning) {
            login_get_verif_code.isEnabled = true
            login_get_verif_code.setTextColor(resources.getColor(R.color.black))
        } else {
            login_get_verif_code.isEnabled = false
            login_get_verif_code.setTextColor(resources.getColor(R.color.gray))
        }
    }

    // Disabling the button blocks repeated submits until the presenter answers through
    // onLoginSuccess or onLoginError, and both re-enable it. The value passed as password is the
    // verification code field.
    fun login() {
        login_button.isEnabled = false
        KeyboardUtils.hideKeyboard(this)
        val phone = login_psw_phone_et.text.toString()
        val password = login_psw_code_et.text.toString()
        presenter?.bindPhone(areaCode, phone, password)
    }

    // Greyed and timed right after sending. The click handler also checks
    // CountdownTimer.isRunning, so a stale enabled state cannot resend.
    private fun requestVerifyCode() {
        val phone = login_psw_phone_et.text.toString()
        presenter?.sendVerifyCode(areaCode, phone)
        login_get_verif_code.setTextColor(resources.getColor(R.color.gray))
        CountdownTimer.start()
    }

    override fun initData() {
        areaCode = SpCache.get("AREA_CODE", "86")
        area_code.text = "+$areaCode"

    }

    override fun initView() {
        login_button.isEnabled = false
        login_get_verif_code.isEnabled = false
        login_psw_phone_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateVerifyButton()
            }

        })

        login_psw_code_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        login_get_verif_code.setOnClickListener {
            if (!CountdownTimer.isRunning) {
                login_psw_code_et.requestFocus()
                requestVerifyCode()
            }
        }

        login_button.setOnClickListener {
            login()
        }

        // The timer holds a single listener, so this assignment replaces any earlier one. The
        // label shows 60 minus the passed value, so 15 becomes "45s".
        CountdownTimer.listener = (object : CountdownTimer.TickListener {
            override fun onTick(timeRemaining: Long) {
                login_get_verif_code.text = "${60 - timeRemaining}s"
            }

            override fun onComplete() {
                login_get_verif_code.text = resources.getString(R.string.get_verify_code)
                updateVerifyButton()
            }

        })

        area_code.setOnClickListener {
            AreaCodeActivity.start(this)
        }
    }

    // With no user_info in the response, the cached user, if there is one, gets the entered phone
    // and is saved. Otherwise the returned user is saved, and it takes the entered phone only when
    // its own is null or empty. Either way the caller gets RESULT_OK.
    override fun onLoginSuccess(info: UserInfo) {
        login_button.isEnabled = true
        if (info.user_info == null) {
            User.loadCachedUser()?.apply {
                phone = login_psw_phone_et.text.toString()
                save()
            }
        } else {
            if (info.user_info?.phone.isNullOrEmpty()) {
                info.user_info?.phone = login_psw_phone_et.text.toString()
            }
            info.user_info?.save()
        }

        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onLoginError() {
        login_button.isEnabled = true
    }

    // Clearing the shared listener stops later ticks from reaching this finished screen's views.
    override fun onDestroy() {
        super.onDestroy()
        CountdownTimer.listener = null
    }

    // Only request code 1000 with RESULT_OK and non-null data is handled. A missing area_code
    // extra falls back to "86", and the choice is stored so that initData restores it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            areaCode = data.getStringExtra("area_code") ?: "86"
            SpCache.put("AREA_CODE", areaCode)
            area_code.text = "+$areaCode"
        }
    }

    // Request code 1001 is the one LoginActivity.onActivityResult treats as success, and it then
    // finishes as well.
    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            activity.startActivityForResult(intent, 1001)
        }
    }
}
