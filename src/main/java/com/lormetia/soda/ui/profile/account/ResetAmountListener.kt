/*
 * Runs on each grid tile tap in a PayWayListDialog: it hides the keyboard and the typed-amount
 * group and shows the "other" button again, undoing that button's click.
 */
package com.lormetia.soda.ui.profile.account

import android.content.Context
import android.view.View
import com.lormetia.soda.utils.ViewKeyboardUtils
import kotlinx.android.synthetic.main.dialog_pay_way_list.*

class ResetAmountListener internal constructor(private val context: Context, private val dialog: PayWayListDialog): PayWayListDialog.AmountSelectListener {
    override fun onAmountSelected(position: Int, amount: Int) {
        ViewKeyboardUtils.hideKeyboard(context, dialog.pay_amount_edit)
        dialog.pay_amount_edit_group.visibility = View.GONE
        dialog.pay_amount_other.visibility = View.VISIBLE
    }
}
