/*
 * Forwards a reward tile tap to the callback with the dialog's selected amount, then dismisses
 * that dialog.
 */
package com.lormetia.soda.ui.profile.account

class ConfirmRewardListener internal constructor(
    private val callback: ((type: Int) -> Unit)?,
    private val dialog: RewardDialog
    ): RewardDialog.RewardSelectListener {
    override fun onAmountSelected(position: Int, amount: Int) {

        callback?.invoke(dialog.getSelectedAmount())
        dialog.dismiss()
    }
}
