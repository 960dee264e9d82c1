/*
 * Screen shown after a withdrawal succeeds: it sets the title from a string resource and logs a
 * page view. initData does nothing.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.content.Intent
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import kotlinx.android.synthetic.main.activity_withdrawal.*

class WithdrawalActivity : BaseActivity<BaseViewModel>() {
    companion object {
        /**
         * Starts the screen with no extras; no data needs to be passed in.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, WithdrawalActivity::class.java))
        }
    }


    override fun setContentView(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView() {

        title_tv.text = getString(R.string.txt_withdrawal_title_success)

        // Logs one page view each time initView runs.
        QsAppLogWrapper.instance
            .onPageView("提现成功")

    }

    override fun initData() {
    }


}
