/*
 * Handles the confirm click of a ConfirmDialog on ProfileFragment: it closes the fragment's reward
 * dialog, then shows its pay-way list dialog with the required value given at construction.
 */
package com.lormetia.soda.ui.main.my

import android.view.View
import com.lormetia.soda.ui.profile.account.PayWayListDialog
import com.lormetia.soda.utils.ConfirmDialog

class PayWayClickListener(private val fragment: ProfileFragment, private val required: Int) : ConfirmDialog.EmptyDialogClickListener() {
    override fun onPositiveClick(view: View) {
        super.onPositiveClick(view)
        fragment.rewardDialog?.dismiss()
        val payWayListDialog: PayWayListDialog? = fragment.payWayListDialog
        payWayListDialog?.showWithRequired(required)
    }
}
