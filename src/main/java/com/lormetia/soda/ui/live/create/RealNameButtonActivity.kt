/*
 * Shows a screen with a single button. A throttled click closes this activity and opens
 * RealNameActivity. The screen loads no data.
 */
package com.lormetia.soda.ui.live.create

import android.view.View
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RealNameButtonLayoutBinding
import com.lormetia.soda.utils.StatusBarUtils

class RealNameButtonActivity : BaseActivity<CreateRoomViewModel>() {

    private var binding: RealNameButtonLayoutBinding? = null



    override fun bindView(): View? {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.real_name_button_layout
        )
        return binding?.root
    }

    /**
     * Left empty, so this screen never calls the view model.
     */
    override fun initData() {
    }


    override fun initView() {
        StatusBarUtils.setupStatusBar(this)
        binding?.let { layout ->
            layout.realNameNext.throttleClicks()
                .subscribe {
                    // Finishing first takes this screen off the back stack, so Back from the next
                    // screen does not return here.
                    finish()
                    RealNameActivity.start(this@RealNameButtonActivity)
                }
        }
    }

    companion object
}
