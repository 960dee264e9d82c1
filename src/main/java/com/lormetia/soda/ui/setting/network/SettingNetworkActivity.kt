/*
 * Lets the user switch between beta and production servers. The choice is stored under "DEVELOPER"
 * in SpCache, with 1 for beta and 2 for production. Tapping a row saves the value, stops playback,
 * logs the user out, starts SplashActivity in a fresh task, and then calls useServer to repoint
 * SodaApi2 hosts and set the debug flag. initView reads the saved value and shows the check image
 * on one of the two rows.
 */
package com.lormetia.soda.ui.setting.network

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.base.MvpView
import com.lormetia.soda.entity.User
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.splash.SplashActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.SpCache

class SettingNetworkActivity:BaseMVPActivity<BasePresenter<MvpView>>(){
    override fun setContentView(): Int {
        return 2131624467
    }

    override fun initData() {
    }

    override fun initView() {
        // 1 = beta servers, 2 = production; any other value shows production
        val developer =
            SpCache.get("DEVELOPER", 0).toInt()
        findViewById<ConstraintLayout>(R.id.setting_network_develop).setOnClickListener {
            // The value is saved before the restart, so the stored choice is already in place when
            // the splash screen starts.
            SpCache.put("DEVELOPER", 1)
            restartToSplash()
            // startActivity only queues the launch, so this call still runs before the splash
            // screen's code, which switches the hosts and the debug flag in the running process.
            useServer(1)
        }
        findViewById<ConstraintLayout>(R.id.setting_network_product).setOnClickListener {
            SpCache.put("DEVELOPER", 2)
            restartToSplash()
            useServer(2)
        }
        if (developer == 0) {
            findViewById<ImageView>(R.id.setting_network_develop_image).visibility = View.GONE
            findViewById<ImageView>(R.id.setting_network_product_image).visibility = View.VISIBLE
        } else if (developer == 1) {
            findViewById<ImageView>(R.id.setting_network_develop_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setting_network_product_image).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.setting_network_develop_image).visibility = View.GONE
            findViewById<ImageView>(R.id.setting_network_product_image).visibility = View.VISIBLE
        }
    }

    private fun restartToSplash() {
        // Audio is stopped and cleared and the user is logged out before the restart, so the new
        // task starts with nothing playing and no signed-in user.
        QSAudioManager.stop()
        QSAudioManager.switchAudio(null)
        User.logout()
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, including
        // this one, and makes the splash screen the new root.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    companion object {
        /** Points requests at the chosen server (1 beta, 2 production); the app's start applies the saved choice. */
        @JvmStatic
        fun useServer(developer: Int) {
            // Any value other than 1, including the default 0, takes the production branch.
            if (developer == 1) {
                SodaApi2.setApiHosts("beta-api.podcast-app.example", "beta-v4api.podcast-app.example")
            } else {
                SodaApi2.setApiHosts("api.podcast-app.example", "v4api.podcast-app.example")
            }
            // The debug flag is true only for value 1; production and any other value turn it off.
            AppContext.getInstance().setDebug(developer == 1)
        }

        fun launch(context: Context) {
            val intent = Intent(context, SettingNetworkActivity::class.java)
            context.startActivity(intent)
        }
    }
}
