/*
 * Shows the splash screen and decides which screen the app opens next. On start it plays audio,
 * loads the background image, fetches remote config into AppContext and activates the device when
 * the privacy flag is set. A coroutine then waits 800 ms and opens login, the guide or the main
 * screen. The choice depends on the login state and guide flag read before the coroutine starts,
 * and the splash finishes afterward.
 */
package com.lormetia.soda.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.entity.ConfigBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.login.LoginActivity
import com.lormetia.soda.ui.main.GuideActivity
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseMVPActivity<BasePresenter<*>>() {
    override fun isImmersive(): Boolean {
        return true
    }

    override fun initView() {
        // When another activity is already the root of this task and this is a launcher MAIN
        // intent, the splash finishes at once, so the existing task comes forward instead of a
        // second launch flow.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        QSAudioManager.playQs()
        StatusBarUtils.makeTransparent(this)
        val image: ImageView = findViewById(R.id.splash_page_image)

        ImageLoader.load(this, image, resId = R.drawable.photo_bg)

        // The login state and the guide flag below are read once here and captured by the
        // coroutine, so changes made during the delay are not seen.
        val isLogin = User.isLoggedIn()
        val task =SodaApi2.fetchConfig()
        task?.subscribe{
            applyConfig(it)
        }
        // A missing key counts as true, so device activation runs on a first launch unless the
        // flag has been stored as false.
        if (SpCache.get("USER_PRIVACY_POLICY",true)){
            val api=SodaApi2.activateDevice()
            api?.subscribe(LogErrorObserver())
        }
        val isGuide2_5 = SpCache.get("IS_GUIDE_2_5", true)
        GlobalScope.launch {
            if (isLogin) {
                QSAudioManager.refresh()
                QSAudioManager.hasPlayException()
            }
            // Holds the splash for 800 ms after the refresh calls that only logged-in users make,
            // before navigating.
            delay(800L)
            if (!isLogin) {
                LoginActivity.launch(this@SplashActivity)
            } else {
                if (isGuide2_5) {
                    GuideActivity.launch(this@SplashActivity)
                } else {
                    val user = User.loadCachedUser()
                    // Copies fields from the cached user into AppContext before the main screen
                    // starts; if no user is cached, both become null.
                    AppContext.getInstance().source = user?.user_id
                    AppContext.getInstance().token = user?.nickname
                    QsAppLogWrapper.sendEvent("3")
                    MainActivity.start(this@SplashActivity)
                    overridePendingTransition(R.anim.startup_fade_in, R.anim.startup_fade_out)
                }
            }
            finish()
        }
    }

    override fun initData() {
    }

    override fun setContentView(): Int = R.layout.activity_splash

    /**
     * Subscribes only to surface failures: emitted values are ignored and errors are printed as
     * stack traces.
     */
    private class LogErrorObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(data: Any) {
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window.attributes
        // Adds the translucent-navigation flag with a bitwise or, so any flags already set on the
        // window are kept.
        params.flags =
            params.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        window.attributes = params
    }

    /**
     * Copies three config flags into the shared AppContext as they stand; it is called from the
     * fetchConfig subscription in initView.
     */
    private fun applyConfig(config: ConfigBean) {
        val instance = AppContext.getInstance()

        instance.isReady = config.enable_episode_download

        instance.splashShown = config.enable_binary_color

        instance.isGoogleEnabled = config.enable_visitor_login
    }
}
