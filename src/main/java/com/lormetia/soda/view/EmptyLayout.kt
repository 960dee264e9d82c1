/*
 * Provides a full-page empty or error panel, inflated from layout_page_error and kept hidden until
 * setShown(true). Callers fill it through showState, which shows or hides each child depending on
 * whether its argument is present. The companion helpers pick a message, image and icon for a
 * failure, treating UnknownHostException as the no-network case.
 */
package com.lormetia.soda.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.AppContext
import kotlinx.android.synthetic.main.layout_page_error.view.*
import java.net.UnknownHostException

class EmptyLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(
    context, attrs, defStyleAttr
) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The argument is in dp and converted to pixels. requestLayout makes the new margin take
     * effect.
     */
    fun setContentBottomMargin(bottomMargin: Int) {
        val params = empty_context_l_layout.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = DensityUtils.dpToPx(context, bottomMargin)
        empty_context_l_layout.requestLayout()
    }

    fun setContentTopMargin(topMargin: Int) {
        val params = empty_context_l_layout.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = DensityUtils.dpToPx(context, topMargin)
    }

    /**
     * Each text argument that is null or empty hides its view. The button is shown only when a
     * listener is given, but its text is set in every case.
     */
    fun showState(
        title: String? = null, desc: String? = null,
        imageRes: Int = R.drawable.ic_no_message,
        listener: OnClickListener? = null, btnText: String? = null,
        backRes: Int = 0, txtColor: Int = 0
    ) {
        if (!TextUtils.isEmpty(desc)) {
            error_des.visibility = View.VISIBLE
            error_des.text = desc
        } else {
            error_des.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(title)) {
            empty_title.visibility = View.VISIBLE
            empty_title.text = title
        } else {
            empty_title.visibility = View.GONE
        }
        // An imageRes of 0 or below keeps whatever image an earlier call set.
        if (imageRes > 0) {
            empty_image.setImageResource(imageRes)
        }
        if (listener != null) {
            if (backRes != 0) {
                error_button.background = context.resources.getDrawable(backRes)
            }
            // txtColor and backRes are resource ids, and 0 means none. The text then falls back to
            // tran_main, while a background set by an earlier call stays.
            if (txtColor != 0) {
                error_button.setTextColor(context.resources.getColor(txtColor))
            } else {
                error_button.setTextColor(context.resources.getColor(R.color.tran_main))
            }
            error_button.setOnClickListener(listener)
            error_button.visibility = View.VISIBLE
        } else {
            error_button.visibility = View.GONE
        }
        // Only null falls back to the retry string, so an empty btnText leaves the button blank.
        if (btnText == null) {
            error_button.text = context.getString(R.string.btn_click_retry)
        } else {
            error_button.text = btnText
        }
    }

    fun setShown(shown: Boolean) {
        visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Colours the inner empty_context_layout instead of this frame's own background.
     */
    override fun setBackgroundColor(color: Int) {
        findViewById<ConstraintLayout>(R.id.empty_context_layout).setBackgroundColor(color)
    }

    /**
     * Assigning textSize treats the value as sp.
     */
    fun setErrorDesTextSize(sp: Int) {
        findViewById<TextView>(R.id.error_des).textSize = sp.toFloat()
    }

    companion object {
        /**
         * This is an is check, so subclasses of UnknownHostException also count as no network.
         * Every other throwable maps to the generic message.
         */
        fun getErrorMessage(errorType: Throwable): String {
            return if (errorType is UnknownHostException) {
                AppContext.getApplication().getString(R.string.no_network)
            } else {
                AppContext.getApplication().getString(R.string.other_error)
            }
        }

        fun getErrorImageRes(errorType: Throwable): Int {
            return if (errorType is UnknownHostException) {
                R.drawable.error_img_network
            } else {
                R.drawable.error_img_broken
            }
        }

        fun getErrorIconRes(errorType: Throwable): Int {
            return if (errorType is UnknownHostException) {
                R.drawable.error_icon_wifi
            } else {
                R.drawable.error_icon_settings
            }
        }
    }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // is where the synthetic view properties used above find them.
        LayoutInflater.from(context).inflate(R.layout.layout_page_error, this, true)
        visibility = View.GONE
    }
}
