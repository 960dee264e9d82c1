/*
 * Runs a phone-number login screen. The phone and code fields decide when the get-code and login
 * buttons are enabled. Get-code asks LoginPresenter to send a code and starts the shared
 * CountdownTimer, and login sends area code, phone and code to the same presenter. The presenter
 * answers through the LoginView callbacks. On success the screen stores the phone, updates
 * AppContext and logging, opens GuideActivity or MainActivity and finishes. Area code and phone
 * are read from and written to SpCache, so they carry over between visits.
 */
package com.lormetia.soda.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.login.presenter.LoginPresenter
import com.lormetia.soda.ui.main.GuideActivity
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ClickDebouncer
import com.lormetia.soda.utils.CountdownTimer
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class LoginPswActivity : BaseMVPActivity<LoginPresenter>(),
    LoginView {
    /**
     * Country calling code without the plus sign. It defaults to 86 and is replaced from SpCache
     * in initData and from the area-code picker result.
     */
    var areaCode: String = "86"
    /**
     * Phone number cached after the last successful login, used only to prefill the phone field.
     */
    private var phoneCode: String = ""

    override fun createPresenter(): LoginPresenter = LoginPresenter(this, this)

    override fun setContentView(): Int = 2131624249

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // Both keys fall back to defaults when nothing is cached, so a first visit shows +86 and
        // an empty phone field.
        areaCode = SpCache.get("AREA_CODE", "86")
        phoneCode = SpCache.get("PHONE_CODE", "")
        findViewById<EditText>(R.id.login_psw_phone_et).setText(phoneCode)
        findViewById<TextView>(R.id.area_code).text = "+${areaCode}"
    }

    override fun initView() {
        // Both buttons start disabled, and the text watchers below enable them once their fields
        // hold enough characters.
        findViewById<TextView>(R.id.login_button).isEnabled = false
        findViewById<TextView>(R.id.login_get_verif_code).isEnabled = false
        // Each edit of the phone field re-evaluates the get-code button.
        findViewById<EditText>(R.id.login_psw_phone_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateVerifyButton()
            }
        })
        // The code field is checked after each change, and login is allowed from six characters
        // on.
        findViewById<EditText>(R.id.login_psw_code_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        findViewById<TextView>(R.id.login_get_verif_code).setOnClickListener {
            // Clicks are ignored while the countdown runs, so a second code cannot be requested
            // until it completes.
            if (!CountdownTimer.isRunning) {
                // Focus moves to the code field so the user can type the code as soon as it
                // arrives.
                findViewById<EditText>(R.id.login_psw_code_et).requestFocus()
                requestVerifyCode()
            }
        }
        findViewById<TextView>(R.id.login_button).setOnClickListener {
            // ClickDebouncer drops rapid repeat taps, so one burst of taps sends one login
            // request.
            if (ClickDebouncer.isFastClick()) return@setOnClickListener
            doLogin()
        }

        // The label shows 60 minus the tick value, so a tick of 15 reads 45s.
        CountdownTimer.listener = (object : CountdownTimer.TickListener {
            override fun onTick(l: Long) {
                findViewById<TextView>(R.id.login_get_verif_code).text = "${60 - l}s"
            }

            override fun onComplete() {
                // On completion the label returns to its resource string, and the button is
                // re-enabled only if the phone field still holds six or more characters.
                findViewById<TextView>(R.id.login_get_verif_code).text = resources.getString(2132017456)
                updateVerifyButton()
            }
        })

        findViewById<TextView>(R.id.area_code).setOnClickListener {
            QsAppLogWrapper.sendEvent("mobile_country_code_click")
            // The picker's reply is handled in onActivityResult.
            AreaCodeActivity.start(this)
        }
    }

    /**
     * Enables get-code only when the phone has at least six characters and no countdown runs,
     * switching the text colour with the state. For example, five characters or a live countdown
     * leave it disabled.
     */
    private fun updateVerifyButton() {
        if (
            findViewById<EditText>(R.id.login_psw_phone_et).text.toString().length >= 6 && !CountdownTimer.isRunning
        ) {
            findViewById<TextView>(R.id.login_get_verif_code).isEnabled = true
            findViewById<TextView>(R.id.login_get_verif_code).setTextColor(resources.getColor(2131099683))
        } else {
            findViewById<TextView>(R.id.login_get_verif_code).isEnabled = false
            findViewById<TextView>(R.id.login_get_verif_code).setTextColor(resources.getColor(2131099763))
        }
    }

    private fun updateLoginButton() {
        findViewById<TextView>(R.id.login_button).isEnabled =
            findViewById<EditText>(R.id.login_psw_code_et).text.toString().length >= 6
    }

    /**
     * Logs the click, requests the code, greys the label and starts the countdown. The countdown
     * starts without waiting for the presenter's reply, so the button stays locked until the timer
     * completes, whatever the outcome.
     */
    private fun requestVerifyCode() {
        QsAppLogWrapper.sendEvent("mobile_verify_code_click")
        presenter?.sendVerifyCode(areaCode, findViewById<EditText>(R.id.login_psw_phone_et).text.toString())
        findViewById<TextView>(R.id.login_get_verif_code).setTextColor(resources.getColor(2131099763))
        CountdownTimer.start()
    }

    fun doLogin() {
        // The button stays disabled until onLoginSuccess or onLoginError enables it again, which
        // keeps one login request in flight at a time.
        findViewById<TextView>(R.id.login_button).isEnabled = false
        val phone = findViewById<EditText>(R.id.login_psw_phone_et).text.toString()
        val code = findViewById<EditText>(R.id.login_psw_code_et).text.toString()
        presenter?.loginWithCode(areaCode, phone, code)
    }


    /**
     * Called by the presenter after a successful login. It clears CountdownTimer.isRunning, caches
     * the entered phone for prefilling and records the user id for logging and AppContext. It also
     * saves the user info and refreshes QSAudioManager.
     */
    override fun onLoginSuccess(user: UserInfo) {
        findViewById<TextView>(R.id.login_button).isEnabled = true
        CountdownTimer.isRunning = false
        SpCache.put("PHONE_CODE", findViewById<EditText>(R.id.login_psw_phone_et).text.toString())
        QsAppLogWrapper.sendEvent("will_login_success")
        QsAppLogWrapper.setUserId(user.user_info?.user_id)
        AppContext.instance.source = user.user_info?.user_id
        AppContext.instance.token = user.user_info?.nickname
        if (user.is_register) {
            QsAppLogWrapper.sendEvent("user_register")
        }
        QsAppLogWrapper.sendEvent("1")
        QsAppLogWrapper.sendEvent("login_success")

        user.user_info?.save()
        QSAudioManager.refresh()
        setResult(Activity.RESULT_OK)
        // IS_GUIDE_2_5 defaults to true, so GuideActivity opens unless that flag has been stored
        // as false. Otherwise MainActivity starts with clear-top.
        if (SpCache.get("IS_GUIDE_2_5", true)) {
            GuideActivity.launch(this)
        } else {
            MainActivity.Launcher.startClearTop(this)
        }
        // The result is set before finish, so the caller receives RESULT_OK.
        finish()
    }

    override fun onLoginError() {
        findViewById<TextView>(R.id.login_button).isEnabled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1000 is handled. A missing area_code extra falls back to
        // 86, and the choice is cached and shown with a plus sign.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            data?.let {
                areaCode = it.getStringExtra("area_code") ?: "86"
                SpCache.put("AREA_CODE", areaCode)
                findViewById<TextView>(R.id.area_code).text = "+${areaCode}"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // CountdownTimer is shared, so its listener is cleared here so that later ticks cannot
        // touch this activity's views after it is destroyed.
        CountdownTimer.listener = null
    }

    override fun onResume() {
        super.onResume()
        QsAppLogWrapper.onPageView("手机号登录")
    }

    companion object {
        /**
         * Starts the screen for a result with request code 1001, and onLoginSuccess returns
         * RESULT_OK to the caller.
         */
        fun start(context: Activity) {
            context.startActivityForResult(
                Intent(context, LoginPswActivity::class.java),
                1001
            )
        }
    }

}
