/*
 * Shows an import guide for one source app, chosen by the integer "type" extra that launch puts on
 * the intent. initData picks the guide image, then hands a package name and a label to
 * setupGuideButton. setupGuideButton shows the open-app button only when that package is
 * installed, and on a tap it checks again before starting the app's launch intent.
 */
package com.lormetia.soda.ui.setting.input

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPActivity
import com.lormetia.soda.base.BasePresenter
import com.lormetia.soda.utils.AppInfoUtils
import com.lormetia.soda.utils.ToastUtils

class ImportGuideActivity: BaseMVPActivity<BasePresenter<*>>(){
    override fun setContentView(): Int {
        return 2131624095
    }

    override fun initData() {
        // A missing extra falls back to 0, so the first guide shows; any value outside 0 to 3
        // matches no branch, leaving the image and button as the layout defines them.
        when(intent.getIntExtra("type",0)){
            0->{
                findViewById<ImageView>(R.id.guide_image).background=resources.getDrawable(2131231360)
                setupGuideButton("au.com.shiftyjelly.pocketcasts","Pocket Casts")
            }
            1->{
                findViewById<ImageView>(R.id.guide_image).background=resources.getDrawable(2131231357)
                setupGuideButton("fm.castbox.audiobook.radio.podcast","Castbox")
            }
            2->{
                findViewById<ImageView>(R.id.guide_image).background=resources.getDrawable(2131231358)
                setupGuideButton("app.podcast.cosmos","小宇宙")
            }
            3->{
                findViewById<ImageView>(R.id.guide_image).background=resources.getDrawable(2131231359)
                // The package name is the literal "more" and the label is empty, so the button
                // text is the open prefix alone, and the button's visibility follows whether a
                // package with that exact name is installed.
                setupGuideButton("more","")
            }
        }
    }

    private fun setupGuideButton(packageName: String,appName: String) {
        findViewById<TextView>(R.id.guide_button).text = "打开" + appName
        // Visibility is decided once, when the guide is set up, so installing or removing the app
        // later does not change it while this screen stays open.
        if (AppInfoUtils.isAppInstalled(packageName)) {
            findViewById<FrameLayout>(R.id.guide_button_layout).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.guide_button_layout).visibility = View.GONE
        }
        findViewById<TextView>(R.id.guide_button).setOnClickListener{
            // Checked again at tap time because the app may have been removed after setup; in that
            // case a toast names the missing app by its label.
            if (AppInfoUtils.isAppInstalled(packageName)) {
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                startActivity(launchIntent)
            }else {
                ToastUtils.showShort(this@ImportGuideActivity, "没有安装 $appName")
            }
        }
    }

    override fun initView() {
    }

    companion object {
        /**
         * The type passed here is the value that initData switches on.
         */
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, ImportGuideActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
