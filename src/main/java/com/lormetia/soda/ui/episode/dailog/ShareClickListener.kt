/*
 * Runs the dialog's share callback, if one was set, then dismisses the dialog.
 */
package com.lormetia.soda.ui.episode.dailog

import android.view.View

class ShareClickListener(private val dialog: RecommendDialog): View.OnClickListener {
    override fun onClick(it: View) {
        dialog.getShareCallback()?.invoke() ?: null

        dialog.dismiss()
    }
}
