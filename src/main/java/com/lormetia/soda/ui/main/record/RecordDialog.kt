/*
 * Bottom sheet that offers to start a recording. The init block wires cancel to dismiss, and wires
 * the single button to a storage and audio permission request that starts RecordActivity only when
 * all are granted. show expands the sheet first.
 */
package com.lormetia.soda.ui.main.record

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.bytedance.applog.tracker.Tracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog

class RecordDialog(context: Context) :
    BaseBottomSheetDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_record
    }

    override fun show() {
        // A hidden sheet is left hidden; any other state is forced to expanded so the dialog opens
        // fully.
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        super.show()
    }

    init {
        setContentView(R.layout.record_dialog)
        setCancelable(true)
        // With skipCollapsed the sheet goes straight from expanded to hidden when dragged down.
        behavior.skipCollapsed = true
        findViewById<FrameLayout>(R.id.cancel_button)!!.setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.title_tv)!!.text = context.getString(R.string.record_title_tips)
        findViewById<TextView>(R.id.single_button)!!.setOnClickListener {
            Tracker.onClick(it)
            val activity = context as Activity
            RxPermissions(
                activity
            ).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
                .subscribe {
                    // True only when every requested permission was granted; on denial the dialog
                    // stays open.
                    if (it) {
                        RecordActivity.launcher.start(context)
                    }
                }

        }
    }
}
