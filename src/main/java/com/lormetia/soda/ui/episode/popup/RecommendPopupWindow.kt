/*
 * Shows a floating menu from popup_recommend.xml, placed centred just above a target view, with up
 * to five rows: delete, share, copy, replay and report. The init block wires each row's click
 * listener once. show then stores the five callbacks, hides the row of every callback passed as
 * null, measures the content and places the window. A click on a row runs that row's stored
 * callback and then dismisses the popup. The callbacks can only be assigned through show, so
 * before the first show call a click only dismisses.
 */
package com.lormetia.soda.ui.episode.popup

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.lormetia.soda.R
import com.lormetia.soda.view.QsPopWindowView

class RecommendPopupWindow(private val context: Context) : PopupWindow(context) {

    /*
      RecommendPopupWindow based on popup_recommend.xml.
   */

    var shareAction: (() -> Unit)? = null
        /**
         * The private setter makes show the only place these callbacks change, and each one lasts
         * from one show call until the next.
         */
        private set
    var copyAction: (() -> Unit)? = null
        private set
    var reportAction: (() -> Unit)? = null
        private set
    var replayAction: (() -> Unit)? = null
        private set
    var deleteAction: (() -> Unit)? = null
        private set
    /**
     * Each click handler invokes its callback, if any, before dismissing, so the callback runs
     * while the popup is still on screen; a null callback just dismisses.
     */
    private fun onDeleteClick(view: View) {
        deleteAction?.invoke()
        dismiss()
    }
    private fun onShareClick(view: View) {
        shareAction?.invoke()
        dismiss()
    }
    private fun onCopyClick(view: View) {
        copyAction?.invoke()
        dismiss()
    }
    private fun onReplayClick(view: View) {
        replayAction?.invoke()
        dismiss()
    }
    private fun onReportClick(view: View) {
        reportAction?.invoke()
        dismiss()
    }

    init { // 进行触摸、透明度等设置
        // 设置popupWindow可获取焦点
        isFocusable = true
        // 设置popupWindow不可触屏外部隐藏
        isOutsideTouchable = false
        // 设置popupWindow内部可触
        isTouchable = true
        // 设置popupWindow的背景
        val dw = ColorDrawable(0x0)
        // 透明
        this.setBackgroundDrawable(dw)
        // 设置pop的布局文件
        this.contentView = LayoutInflater.from(context).inflate(R.layout.popup_recommend, null)

        // 提取对应的按钮

        contentView.findViewById<LinearLayout>(R.id.recommend_delete_layout).setOnClickListener {
            onDeleteClick(it)
        }
        contentView.findViewById<LinearLayout>(R.id.recommend_share_layout).setOnClickListener {
            onShareClick(it)
        }
        contentView.findViewById<LinearLayout>(R.id.recommend_copy_layout).setOnClickListener {
            onCopyClick(it)
        }
        contentView.findViewById<LinearLayout>(R.id.recommend_replay_layout).setOnClickListener {
            onReplayClick(it)
        }
        contentView.findViewById<LinearLayout>(R.id.recommend_report_layout).setOnClickListener {
            onReportClick(it)
        }
    }

    fun show(
        recommendContent: View,
        deleteAction: (() -> Unit)?,
        shareAction: (() -> Unit)?,
        copyAction: (() -> Unit)?,
        reportAction: (() -> Unit)?,
        replayAction: (() -> Unit)?,
    ) {
        // recommendContent在屏幕窗口中的可见位置
        val location: Rect = Rect()

        // All five fields are overwritten on every call, so passing null clears a callback left
        // over from an earlier show.
        this.shareAction = shareAction
        this.copyAction = copyAction
        this.reportAction = reportAction
        this.replayAction = replayAction
        this.deleteAction = deleteAction


        // Fills location with the part of the target that is visible in window coordinates, so a
        // target partly scrolled out of view is centred on its visible part only.
        recommendContent.getGlobalVisibleRect(location)

        // A null callback sets its row to GONE, so the row takes no space and the measured popup
        // height shrinks to match.
        if (deleteAction == null) {
            contentView.findViewById<LinearLayout>(R.id.recommend_delete_layout).visibility = View.GONE
        }
        if (replayAction == null) {
            contentView.findViewById<LinearLayout>(R.id.recommend_replay_layout).visibility = View.GONE
        }
        if (copyAction == null) {
            contentView.findViewById<LinearLayout>(R.id.recommend_copy_layout).visibility = View.GONE
        }
        if (reportAction == null) {
            contentView.findViewById<LinearLayout>(R.id.recommend_report_layout).visibility = View.GONE
        }
        if (shareAction == null) {
            contentView.findViewById<LinearLayout>(R.id.recommend_share_layout).visibility = View.GONE
        }
        // 测量内容尺寸，用于居中定位 (after the rows are hidden, so the size is the one shown)
        contentView.measure(0, 0)
        // The popup's x is the target's visible left plus half the difference in widths, and its y
        // is the target's top minus the popup height. For example, left 100, target width 300 and
        // popup width 200 give x = 100 + 50 = 150. Top 500 and popup height 120 give y = 380, so
        // the popup's bottom edge meets the target's top.
        val width: Int = location.width()

        // 计算居中宽度（相对于目标）
        this.showAtLocation(
            recommendContent,
            Gravity.NO_GRAVITY,
            // 水平居中于目标
            (location.left + ((width - this.contentView.findViewById<QsPopWindowView>(
                R.id.qs_pop_window
            ).measuredWidth ) / 2f)
                    ).toInt(),
            // 相对于顶部
            (location.top
                    - this.contentView.findViewById<QsPopWindowView>(R.id.qs_pop_window)
                .measuredHeight)
        )
    }

}
