/*
 * Builds a new popup from the stored title, items and listener each time show() is called, so
 * setter calls made after show() take effect only at the next show(). Every row closes the popup
 * before it calls the listener.
 */
package com.lormetia.soda.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lormetia.soda.utils.DensityUtils

/**
 * 底部弹出的选项列表：标题、若干选项和“取消”。选中一项或取消后收起。
 */
class BottomListPopWindow(private val activity: Activity) {

    interface OnItemSelectListener {
        fun onItemSelected(position: Int, item: String)
        fun cancel()
    }

    private var title: String? = null
    private var items: List<String> = emptyList()
    private var listener: OnItemSelectListener? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setItems(items: List<String>) {
        this.items = items
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }

    fun show() {
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        // Focusable, so the popup takes key focus from the activity while it is shown.
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // With a null title there is no title row. The title row has no click listener, so taps on
        // it do nothing.
        title?.let { content.addView(row(it, Color.GRAY)) }
        items.forEachIndexed { index, item ->
            content.addView(row(item, Color.BLACK).apply {
                setOnClickListener {
                    popup.dismiss()
                    // index counts only items, not the title row: with a title and items [a, b],
                    // tapping b gives position 1.
                    listener?.onItemSelected(index, item)
                }
            })
        }
        // The cancel row is always added last, so even an empty item list shows a sheet with only
        // "取消".
        content.addView(row("取消", Color.BLACK).apply {
            setOnClickListener {
                popup.dismiss()
                listener?.cancel()
            }
        })
        // A background drawable has to be set for the popup to close on an outside touch; a
        // transparent one keeps the look of the white content.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Anchored to the activity's decor view, so the activity window must already be attached
        // when show() is called.
        popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun row(text: String, color: Int): TextView = TextView(activity).apply {
        this.text = text
        setTextColor(color)
        gravity = Gravity.CENTER
        // 14dp of padding on every side of each row.
        val pad = DensityUtils.dpToPx(activity, 14f)
        setPadding(pad, pad, pad, pad)
    }
}
