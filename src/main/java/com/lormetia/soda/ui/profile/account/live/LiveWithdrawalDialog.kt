/*
 * A bottom sheet with two payout buttons. showForAccount must be called to open it, because it
 * stores the bubble count that the buttons send and fills in the amount texts. After the shared
 * debouncer lets a click through, each button hands its type and the stored count to the callback
 * set by setCallback. The sheet stays open after a choice; the close button, back or an outside
 * touch dismisses it.
 */
package com.lormetia.soda.ui.profile.account.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.ui.live.bean.LiveAccount
import com.lormetia.soda.utils.ClickDebouncer

/**
 * Withdraws the live account's withdrawable bubbles (ten bubbles make one yuan) to WeChat (type 1)
 * or Alipay (type 0); the callback gets the type and the bubble count.
 */
class LiveWithdrawalDialog(context: Context) : BaseBottomSheetDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_sheet_base
    }

    private var callback: ((type: Int, bubble: Long) -> Unit)? = null
    private var bubble = 0L

    init {
        setContentView(View.inflate(context, R.layout.dialog_withdrawal_bottom_sheet, null),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        setCancelable(true)
        // Skipping the collapsed state means a drag down hides the sheet at once instead of
        // stopping halfway.
        behavior.skipCollapsed = true
        findViewById<View>(R.id.close_dialog)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.pay_wx)?.setOnClickListener {
            if (ClickDebouncer.isFastClick()) return@setOnClickListener
            callback?.invoke(1, bubble)
        }
        findViewById<View>(R.id.pay_alipay)?.setOnClickListener {
            if (ClickDebouncer.isFastClick()) return@setOnClickListener
            callback?.invoke(0, bubble)
        }
    }

    fun setCallback(callback: (type: Int, bubble: Long) -> Unit) {
        this.callback = callback
    }

    fun showForAccount(account: LiveAccount?) {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A null account gives 0, so the buttons then send 0 bubbles.
        bubble = account?.withdrawableBubble ?: 0L
        // The yuan figure is bubble times 0.1 as a float, so 20 bubbles show ￥2.0.
        findViewById<TextView>(R.id.withdrawal_amount)?.text = "￥" + (bubble * 0.1f).toString()
        findViewById<TextView>(R.id.withdrawal_count)?.text = "共" + bubble + "个汽泡"
        super.show()
    }
}
