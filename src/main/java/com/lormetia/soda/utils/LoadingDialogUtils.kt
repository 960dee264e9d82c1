/*
 * Keeps one loading dialog for the whole app in a singleton that remembers the dialog and the
 * activity it is shown over. Every entry point moves to the main thread through a shared Handler,
 * so both fields are only touched there and need no lock. dismiss and release clear both fields
 * before any window work. The cancel listener clears them when the user backs out.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 全局加载框：同一时间最多显示一个，属于调用 show 的 Activity。
 *
 * Every call may come from any thread; the dialog work runs on the main thread.
 */
class LoadingDialogUtils private constructor() {

    private var dialog: Dialog? = null
    private var owner: Activity? = null

    /**
     * Shows the loading dialog over the activity behind [context]. Nothing is shown for a null
     * context, one without an activity, or a finishing or destroyed activity. If the dialog is
     * already showing over the same activity it stays as it is; over another activity it is
     * moved to this one.
     */
    fun show(context: Context?) {
        runOnMain {
            val activity = findActivity(context)
            // Showing a dialog over a finishing or destroyed activity's window could throw or leak
            // it, so it is skipped.
            if (activity == null || activity.isFinishing || activity.isDestroyed) return@runOnMain
            val current = dialog
            if (current != null && owner === activity) {
                if (!current.isShowing) current.show()
                return@runOnMain
            }
            dismissNow()
            val created = createDialog(activity)
            dialog = created
            owner = activity
            try {
                created.show()
            } catch (e: Exception) {
                // The activity's window may already be gone.
                e.printStackTrace()
                // Clearing both fields after a failure keeps the next show from reusing a dialog
                // that never appeared.
                dialog = null
                owner = null
            }
        }
    }

    /**
     * Hides the dialog, if any, and lets go of its activity.
     */
    fun dismiss() {
        runOnMain { dismissNow() }
    }

    /**
     * Called when [activity] is destroyed: dismisses the dialog if it belongs to that activity,
     * so it neither leaks the window nor keeps the activity. A dialog of another activity stays.
     */
    fun release(activity: Activity?) {
        runOnMain {
            if (activity != null && owner === activity) dismissNow()
        }
    }

    private fun dismissNow() {
        val current = dialog
        val activity = owner
        // The fields are cleared before dismissing, so the singleton lets go of the activity even
        // if dismiss throws.
        dialog = null
        owner = null
        // A destroyed activity's window is already gone and dismissing may throw, so the dialog is
        // only dropped.
        if (current != null && current.isShowing && activity != null && !activity.isDestroyed) {
            try {
                current.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A dialog with a transparent window and a centred indeterminate ProgressBar. The back key
     * closes it; touches outside do not.
     */
    private fun createDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val container = FrameLayout(activity)
        val progressBar = ProgressBar(activity)
        // At density 3.0 this gives 144 px for the spinner's square.
        val size = DensityUtils.dpToPx(activity, 48f)
        container.addView(progressBar, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        dialog.setContentView(
            container,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // A transparent window background leaves only the spinner visible, without the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener {
            // The check ignores a cancel from an older dialog that show has already replaced.
            if (this.dialog === dialog) {
                this.dialog = null
                owner = null
            }
        }
        return dialog
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        // Unwraps ContextWrapper layers until an Activity appears; an application context ends the
        // loop with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    private inline fun runOnMain(crossinline block: () -> Unit) {
        // On the main thread the block runs at once, so the state is updated before the caller
        // continues; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val instance = LoadingDialogUtils()

        @JvmStatic
        fun getInstance(): LoadingDialogUtils = instance
    }
}
