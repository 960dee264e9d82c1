/*
 * Runs the dialog's delete callback, if one was set, then dismisses the dialog.
 */
package com.lormetia.soda.ui.episode.dailog

import android.view.View

class DeleteClickListener(private val dialog: RecommendDialog): View.OnClickListener {
    override fun onClick(it: View) {
        dialog.getDeleteCallback()?.invoke() ?: null

        dialog.dismiss()
    }
}
