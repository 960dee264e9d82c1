/*
 * Entry screen offering WeChat and phone login, both gated on the privacy checkbox. WeChat login
 * asks SocialShare for an authorization code and hands it to LoginPresenter. The presenter calls
 * back onLoginSuccess, which records the user for analytics and AppContext, saves the user, and
 * routes to the guide or the main screen. Phone login opens LoginPswActivity, and a RESULT_OK
 * under request code 1001 also finishes this screen. The privacy choice is stored in SpCache and
 * copied into AppContext, and the first agreement starts the QsAppLogWrapper analytics. In
 * refresh-token mode, read from the launch intent, back navigation is blocked.
 */
package com.lormetia.soda.ui.login

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.social.internal.PlatformType
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.login.presenter.LoginPresenter
import com.lormetia.soda.ui.main.GuideActivity
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.ui.profile.presenter.UserInfo
import com.lormetia.soda.ui.user.PrivacyPolicyDialog
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.share.SocialShare
import com.lormetia.soda.share.listener.AuthListener
import com.lormetia.soda.share.model.AuthResponse
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginActivity : BaseMVPActivity<LoginPresenter>(), LoginView {
    /**
     * Set to true when WeChat authorization starts and in onPause, and back to false in onResume.
     */
    private var paused: Boolean = false

    /**
     * Read from the isRefreshToken extra in initView. When true, both preventBack and
     * onBackPressed skip their base behaviour.
     */
    private var refreshTokenMode: Boolean = false

    /**
     * Starts true and is overwritten in initView from USER_PRIVACY_POLICY, which also defaults to
     * true.
     */
    var privacyAgreed = true

    override fun setContentView(): Int = R.layout.activity_login

    override fun preventBack() {
        if (!refreshTokenMode) {
            super.preventBack()
        }
    }

    override fun initData() {
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this, this)
    }

    companion object Launcher {
        /**
         * Login replaces the task, so the screens opened logged out do not stay under the
         * logged-in ones; CLEAR_TASK needs NEW_TASK, which a non-activity context needs too.
         */
        fun launch(context: Context, refreshToken: Boolean = false) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // initView reads this extra into refreshTokenMode.
            intent.putExtra("isRefreshToken", refreshToken)
            context.startActivity(intent)
        }
    }

    /**
     * Without agreement, the user gets a toast and the checkbox row shakes, and no event is sent.
     */
    private fun onWechatLoginClick(value: Unit) {
        Log.d(className, "login_wx: throttleClick")
        if (!privacyAgreed) {
            ToastUtils.showShort(this, "请先阅读并同意《服务协议》和《隐私政策》")
            shakeServiceLayout()
            return
        }
        QsAppLogWrapper.sendEvent("wechat_login_click")
        loginWithWechat()
    }

    private fun onPhoneLoginClick(value: Unit) {
        if (!privacyAgreed) {
            ToastUtils.showShort(this, "请先阅读并同意《服务协议》和《隐私政策》")
            shakeServiceLayout()
            return
        }
        QsAppLogWrapper.sendEvent("mobile_login_click")
        LoginPswActivity.start(this)
    }

    private fun onAgreementClick(view: View) {
        QsAppLogWrapper.sendEvent("login_page_agreement_click")
        // The timestamp query gives each open a distinct URL.
        WebViewActivity.launchActivity(this, "https://www.app-site.example/agreement?t=${System.currentTimeMillis()}", true)
    }

    private fun onPrivacyClick(view: View) {
        QsAppLogWrapper.sendEvent("login_page_privacy_click")
        WebViewActivity.launchActivity(this, "https://www.app-site.example/privacy?t=${System.currentTimeMillis()}", true)
    }

    /**
     * USER_PRIVACY_POLICY2 defaults to true and is set to false on the first agreement, so
     * analytics start only once. For example, on a fresh install, unchecking and then checking
     * initializes QsAppLogWrapper, while later toggles only store the flag. Initialization comes
     * before the events sent on GlobalScope.
     */
    private fun onPrivacyCheckClick(view: View) {
        if (privacyAgreed) {
            privacyAgreed = false
        } else {
            privacyAgreed = true
        }
        SpCache.put("USER_PRIVACY_POLICY", privacyAgreed)
        val firstAgreement = SpCache.get("USER_PRIVACY_POLICY2", true)
        AppContext.getInstance().privacyAgreed = privacyAgreed
        if (privacyAgreed && firstAgreement) {
            SpCache.put("USER_PRIVACY_POLICY2", false)
            QsAppLogWrapper.initialize(AppContext.getApplication())
            GlobalScope.launch {
                QsAppLogWrapper.sendEvent("privacy_agree")
                QsAppLogWrapper.onPageView("登录")
            }
        }
        updateReadCheckIcon()
    }

    /**
     * Only a successful callback with a non-empty code reaches the presenter. Errors, cancels and
     * empty codes just show a toast.
     */
    fun loginWithWechat() {
        paused = true
        SocialShare.getInstance().authorize(this, PlatformType.WX, object : AuthListener {
            override fun onSuccess(type: PlatformType?, authResponse: AuthResponse?) {
                if (authResponse != null && !TextUtils.isEmpty(authResponse.code)) {
                    presenter?.loginWithWechat(authResponse.code)
                } else {
                    ToastUtils.showShort(this@LoginActivity, "授权登录失败")
                }
            }

            override fun onError(type: PlatformType?, error: String?) {
                ToastUtils.showShort(this@LoginActivity, "登录失败，请尝试其他登录方式")
            }

            override fun onCancel(type: PlatformType?) {
                ToastUtils.showShort(this@LoginActivity, "登录取消")
            }

        })
    }

    override fun initView() {
        refreshTokenMode = intent.getBooleanExtra("isRefreshToken", false)
        // Both login buttons go through throttleClicks(1000) instead of a plain click listener.
        login_wx.throttleClicks(1000).subscribe(this::onWechatLoginClick)
        login_phone.throttleClicks(1000).subscribe(this::onPhoneLoginClick)

        service_agreement.setOnClickListener(this::onAgreementClick)
        privacy_policy.setOnClickListener(this::onPrivacyClick)

        service_private_layout.setOnClickListener(this::onPrivacyCheckClick)

        privacyAgreed = SpCache.get("USER_PRIVACY_POLICY", true)

        // The policy dialog opens unless USER_PRIVACY_POLICY_DIALOG has been stored as false.
        val privacyOpen = SpCache.get("USER_PRIVACY_POLICY_DIALOG", true)

        val dialog = PrivacyPolicyDialog(this)
        if (privacyOpen) {
            dialog.show()
        }


        // Makes the checkbox match the stored agreement loaded above.
        updateReadCheckIcon()
    }

    fun shakeServiceLayout() {
        // Over the 1000 ms set below, the row swings six times between -50 and +50 pixels along X.
        // It starts and ends at 0, so it settles where it began.
        val pvhShake = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -50f),
            Keyframe.ofFloat(.26f, 50f),
            Keyframe.ofFloat(.42f, -50f),
            Keyframe.ofFloat(.58f, 50f),
            Keyframe.ofFloat(.74f, -50f),
            Keyframe.ofFloat(.9f, 50f),
            Keyframe.ofFloat(1f, 0f))
        val shake = ObjectAnimator.ofPropertyValuesHolder(service_private_layout, pvhShake)
        shake.duration = 1000
        shake.start()
    }

    private fun updateReadCheckIcon() {
        if (privacyAgreed) {
            login_read_check.background = ContextCompat.getDrawable(this, R.drawable.selected)
        } else {
            login_read_check.background = ContextCompat.getDrawable(this, R.drawable.ic_white_check_bg)
        }
    }

    override fun onLoginSuccess(info: UserInfo) {
        // User id and nickname are set in QsAppLogWrapper and AppContext before the remaining events
        // are sent and the user is saved.
        QsAppLogWrapper.sendEvent("will_login_success")
        QsAppLogWrapper.setUserId(info.user_info?.user_id)
        AppContext.getInstance().userId = info.user_info?.user_id
        AppContext.getInstance().nickname = info.user_info?.nickname
        if (info.is_register) {
            QsAppLogWrapper.sendEvent("user_register")
        }
        QsAppLogWrapper.sendEvent("1")
        QsAppLogWrapper.sendEvent("login_success")
        info.user_info?.save()
        QSAudioManager.refresh()
        setResult(Activity.RESULT_OK)
        // The guide screen opens while IS_GUIDE_2_5 is unset or true; otherwise the main screen
        // opens. The activity finishes either way.
        if (SpCache.get("IS_GUIDE_2_5", true)) {
            GuideActivity.launch(this, 0)
        } else {
            MainActivity.start(this, 0)
        }
        finish()
    }

    override fun onLoginError() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags let content lay out under the status bar, and the status bar is made
        // translucent. StatusBarUtils adjusts it after the base onCreate.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN


        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        super.onCreate(savedInstanceState)

        StatusBarUtils.setupStatusBar(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child started with request code 1001, as BindPhoneActivity's launcher does, passes its
        // success up and closes this screen.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the login-page flag in SodaApi2 when this screen goes away.
        SodaApi2.setLoginPageShowing(false)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Each return to this screen records a page view.
        QsAppLogWrapper.onPageView("登录")
    }

    override fun onBackPressed() {
        // In refresh-token mode the back press is ignored, so this screen cannot be left by going
        // back.
        if (!refreshTokenMode) {
            super.onBackPressed()
        }
    }
}
