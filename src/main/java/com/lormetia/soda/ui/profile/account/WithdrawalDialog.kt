/*
 * Bottom sheet for withdrawing a balance. showWithAccount must be called to open it: it stores the
 * account, caps the amount and fills in the amount text. Both buttons ignore fast repeat taps,
 * dismiss the sheet and pass the callback the method (1 for WeChat, 0 for Alipay) with the stored
 * amount. Alipay first requires a balance of at least 10 and otherwise shows a toast.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.ui.profile.account.model.AccountBean
import com.lormetia.soda.utils.ClickDebouncer
import com.lormetia.soda.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_withdrawal_bottom_sheet.*

class WithdrawalDialog(context: Context, callback: ((type: Int, amount: Int) -> Unit)?) : BaseBottomSheetDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_sheet_base
    }

    // Balance capped at 500: a balance of 800 gives 500, shown as "￥1000".
    var amount = 0
        private set
    var account: AccountBean? = null
        private set

    init {
        setContentView(View.inflate(context, R.layout.dialog_withdrawal_bottom_sheet, null),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        behavior.skipCollapsed = true
        close_dialog.setOnClickListener { dismiss() }
        pay_wx.setOnClickListener {
            if (ClickDebouncer.isFastClick()) return@setOnClickListener
            // The sheet is dismissed before the callback runs.
            dismiss()
            callback?.invoke(1, amount)
        }
        pay_alipay.setOnClickListener {
            if (ClickDebouncer.isFastClick()) return@setOnClickListener
            // With no account yet, the balance counts as 0, so the toast is shown; the WeChat
            // button has no such check.
            if ((account?.balance ?: 0) < 10) {
                val message = context.getString(R.string.withdrawal_min_amount)
                ToastUtils.showStyled(context,message)
                return@setOnClickListener
            }
            dismiss()
            callback?.invoke(0, amount)
        }
    }

    // 使用该方法进入WithdrawalDialog
    fun showWithAccount(accountBean: AccountBean) {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        this.account = accountBean
        // A balance of 120 stays 120, shown as "￥240" and "共120个易拉环".
        amount = (if (accountBean.balance <= 500) accountBean.balance else 500)
        findViewById<TextView>(R.id.withdrawal_amount)?.text = "￥" + (amount * 2).toString()
        findViewById<TextView>(R.id.withdrawal_count)?.text = "共" + amount + "个易拉环"
        super.show()
    }


}
