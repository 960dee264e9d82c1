/*
 * After the default positive-button handling, opens the activity's pay-way dialog with the
 * required amount, or does nothing when payWayDialogOf returns null.
 */
package com.lormetia.soda.ui.play

import android.view.View
import com.lormetia.soda.utils.ConfirmDialog

class PayWayClickListener(private val activity: PlayActivity, private val required: Int): ConfirmDialog.EmptyDialogClickListener() {
    override fun onPositiveClick(view: View?) {
        super.onPositiveClick(view)
        PlayActivity.payWayDialogOf(activity)?.showWithRequired(required)
    }
}
