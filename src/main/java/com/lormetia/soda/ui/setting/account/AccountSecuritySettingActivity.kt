/*
 * Offers an account cancellation entry behind a confirmation dialog. Tapping the cancellation row
 * opens the dialog. Confirming sends feedback through the log wrapper, shows the cancellation
 * toast and closes the screen, while declining does nothing here. It returns false from
 * IsFullWindow, whereas AboutActivity calls initFullWindow.
 */
package com.lormetia.soda.ui.setting.account

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lormetia.soda.R
import com.lormetia.soda.base.BaseActivity
import com.lormetia.soda.base.BaseViewModel
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper

class AccountSecuritySettingActivity : BaseActivity<BaseViewModel>() {


    override fun IsFullWindow(): Boolean = false

    override fun setContentView(): Int {
        return R.layout.activity_account_security_setting
    }

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.account_cancellation_layout).setOnClickListener {
            showCancelDialog()
        }
    }

    private fun showCancelDialog() {
        DialogUtils.showDialog(this, message = "你是否确定注销示例账户，注销后不可恢复", confirmDialogListener = object :
            ConfirmDialog.DialogClickListener {
            override fun onPositiveClick(v: View?) {
                QsAppLogWrapper.instance.sendFeedback()
                // The toast uses this activity as its context, so it is shown before finish closes
                // the screen.
                ToastUtils.showShort(
                    this@AccountSecuritySettingActivity,
                    getString(R.string.account_cancellation_toast)
                )
                finish()
            }

            // Empty: declining leaves this screen open and sends nothing.
            override fun onNegativeClick(v: View?) {

            }
        })

    }

    override fun initData() {

    }

    companion object {
        fun launch(context: Context) {
            with(context) {
                startActivity(
                    Intent(
                        this,
                        AccountSecuritySettingActivity::class.java
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This page name keeps the cancellation screen apart from the parent account security
        // page, which AccountSecurityActivity logs.
        QsAppLogWrapper.instance.onPageView("账号安全-注销")
    }
}
