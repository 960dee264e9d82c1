/*
 * Shows a popup with delete and share rows above a recommendation's text. showAboveView stores
 * both callbacks, hides the delete row when no delete callback is given, measures the content and
 * places it over the text. The two click listeners read the callbacks back through the getters,
 * run them and dismiss the popup. Each showAboveView call replaces the previous callbacks.
 */
package com.lormetia.soda.ui.episode.dailog

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.ui.episode.presenter.EpisodeViewModel
import com.lormetia.soda.view.QsPopWindowView

class RecommendDialog(context: Context): PopupWindow(context) {

    private val viewModel: EpisodeViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(
                EpisodeViewModel::class.java)
    }

    /**
     * These are replaced on each showAboveView call and read by DeleteClickListener and
     * ShareClickListener through the getters.
     */
    private var deleteCallback: (() -> Unit)? = null

    private var shareCallback: (() -> Unit)? = null

    init {

        // Being focusable lets the popup take key input, so the back key dismisses it.
        isFocusable = true

        isOutsideTouchable = false

        isTouchable = true

        setBackgroundDrawable(ColorDrawable(0))


        val contentView: View = LayoutInflater.from(context).inflate(
            R.layout.layout_recommend_dialog, null)

        setContentView(contentView)

        contentView.findViewById<LinearLayout>(R.id.recommend_delete_layout).setOnClickListener(DeleteClickListener(this))
        contentView.findViewById<LinearLayout>(R.id.recommend_share_layout).setOnClickListener(ShareClickListener(this))
    }

    fun getDeleteCallback(): (() -> Unit)? {
        return deleteCallback
    }

    fun getShareCallback(): (() -> Unit)? {
        return shareCallback
    }

    fun showAboveView(recommendContent: TextView, deleteCallback: (() -> Unit)?, shareCallback: (() -> Unit)?) {
        val local= Rect()
        this.deleteCallback = deleteCallback
        this.shareCallback = shareCallback
        recommendContent.getGlobalVisibleRect(local)
        // Without a delete callback the delete row is hidden, leaving only share.
        if (this.deleteCallback == null) {
            contentView.findViewById<LinearLayout>(R.id.recommend_delete_layout).visibility = View.GONE
        }
        // Measured before showing, and after the row is hidden, so the size below is the one shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // The popup is centred over the text's visible rect, with its bottom at the rect's top.
        // For example, left 100, width 400 and popup width 200 give x = 200; top 800 and popup
        // height 150 give y = 650.
        showAtLocation(recommendContent, Gravity.NO_GRAVITY,
            (local.left + (local.width() - contentView.findViewById<QsPopWindowView>(R.id.qs_pop_window).measuredWidth)/2.0f).toInt(),
            local.top - contentView.findViewById<QsPopWindowView>(R.id.qs_pop_window).measuredHeight)
    }
}
