/*
 * Hosts the guide and, when its GuideViewModel callback fires, opens MainActivity on the launch
 * tab with a fade and finishes itself.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.content.Intent

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.utils.SpCache

class GuideActivity : BaseActivity<GuideViewModel>() {
    companion object {
        fun launch(context: Context, tab: Int = 0) {
            context.startActivity(
                Intent(context, GuideActivity::class.java).apply {
                    putExtra("tab", tab)
                }
            )
        }
    }

    override fun setContentView(): Int = R.layout.activity_guide

    override fun initView() {
        // A missing extra falls back to tab 0, the same default launch uses.
        val tab = intent.getIntExtra("tab", 0)
        viewModel.callback = {
            MainActivity.Launcher.startClearTop(this, tab = tab)
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
            finish()
        }
    }

    override fun initData() {
        // Stores false under this key during data setup, whether or not the user completes the
        // guide.
        SpCache.put("IS_GUIDE_2_5", false)
    }
}
