/*
 * Shows text toasts from any thread using the app's toast_text layout. Every public method funnels
 * into enqueueToast. If the caller is already on the main thread, displayToast runs right away;
 * otherwise the call is posted to the main looper. displayToast builds a fresh Toast on each call,
 * with either a red or a plain background. The last toast and its view are kept in object-level
 * fields.
 */
package com.lormetia.soda.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lormetia.soda.R

/**
 * @Description 系统toast 工具类
 */
object ToastUtils {
    /**
     * Holds the view inflated for the most recent toast and is overwritten on every display.
     */
    private var toastView: View? = null
    /**
     * Written on each display; volatile so that reads from other threads see the latest toast.
     */
    @Volatile
    private var currentToast: Toast? = null

    @JvmStatic
    fun showShort(context: Context?, msg: String) {
        enqueueToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, false)
    }

    @JvmStatic
    fun showLong(context: Context?, msg: String) {
        enqueueToast(context, msg, Toast.LENGTH_LONG, Gravity.CENTER, false)
    }

    @JvmStatic
    fun showError(context: Context?, msg: String) {
        enqueueToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, true)
    }

    /**
     * 默认短提示
     */
    @JvmStatic
    fun showStyled(context: Context?, msg: String, styled: Boolean = false) {
        // Same as showShortStyled, except that styled defaults to false, so a two-argument call
        // behaves like showShort.
        enqueueToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, styled)
    }

    /**
     * 显示短提示，可控制样式
     */
    @JvmStatic
    fun showShortStyled(context: Context?, msg: String, styled: Boolean) {
        enqueueToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, styled)
    }

    /**
     * 统一的入队方法，所有调用都经过这一个地方
     */
    private fun enqueueToast(context: Context?, msg: String, duration: Int, gravity: Int, styled: Boolean) {
        postToast(context, msg, duration, gravity, styled)
    }

    /**
     * 由 enqueueToast 调用：总是在主线程显示
     */
    private fun postToast(context: Context?, msg: String, duration: Int, gravity: Int, styled: Boolean) {
        // On the main thread the toast is shown at once. From any other thread the work is posted,
        // so this returns immediately and the toast appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayToast(context, msg, duration, gravity, styled)
        } else {
            Handler(Looper.getMainLooper()).post {
                showToastOnMain(context, msg, duration, gravity, styled)
            }
        }
    }

    /**
     * 非主线程调用时，切到主线程后走这个入口
     */
    private fun showToastOnMain(context: Context?, msg: String, duration: Int, gravity: Int, styled: Boolean) {
        displayToast(context, msg, duration, gravity, styled)
    }

    /**
     * 实际显示 Toast 的方法
     */
    private fun displayToast(
        context: Context?,
        msg: String?,
        duration: Int,
        gravity: Int,
        styled: Boolean
    ) {
        // A null context or a destroyed Activity drops the request silently. This also covers an
        // Activity destroyed before a posted toast runs.
        if (context == null || context is Activity && context.isDestroyed) {
            return
        }
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // 直接创建新的 Toast
        currentToast = Toast(context).apply {
            // With centered gravity, the toast is moved 120dp below the center.
            setGravity(gravity, 0, DensityUtils.dp2px(context,120f))
            setDuration(duration)
            // The casts below assume toast_text inflates to a TextView at its root.
            toastView = View.inflate(context, R.layout.toast_text, null)
            setView(toastView)
            // styled=true, as used by showError, picks the red background with colored text;
            // otherwise the plain background with white text is used.
            if (styled) {
                toastView?.background = context.resources.getDrawable(R.drawable.shape_red_toast_bg)
                (toastView as TextView?)?.setTextColor(context.resources.getColor(R.color.redFF4ACC))
            } else {
                toastView?.background = context.resources.getDrawable(R.drawable.shape_toast_bg)
                (toastView as TextView?)?.setTextColor(context.resources.getColor(android.R.color.white))
            }
            (toastView as TextView?)?.text = msg
            show()
        }
    }

}
