/*
 * A small label that marks paid content. It styles itself with a payment-tag background, dp-based
 * padding and white text, and starts hidden. It becomes visible only when bound to a podcast that
 * can be paid for and has not been paid yet, or when setPaymentVisible(true) is called.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.utils.DensityUtils

class ContentPaymentTextView @JvmOverloads constructor(context:Context,attrs: AttributeSet? = null, defStyleAttr:Int = 0):
        AppCompatTextView(context,attrs,defStyleAttr) {
        init {
            background = ContextCompat.getDrawable(context, R.mipmap.payment_tag)
            val tagPaddingVertical = DensityUtils.dpToPx(context, 1.5f)
            val tagPaddingHorizontal = DensityUtils.dpToPx(context,6f)
            setPadding(tagPaddingHorizontal,tagPaddingVertical,tagPaddingHorizontal,tagPaddingVertical)
            setTextColor(ContextCompat.getColor(context,R.color.white))
            // GONE rather than INVISIBLE, so the tag takes no layout space until it is shown.
            visibility = View.GONE
        }

        fun bindPodcast(podcast: Podcast){
            // A podcast that can be paid for but is already paid hides the tag, and so does one
            // that cannot be paid for.
            setPaymentVisible(podcast.isCanBePaid && !podcast.isAlreadyBePaid)
        }

        fun setPaymentVisible(visible:Boolean){
            visibility = if(visible) View.VISIBLE else View.GONE
        }
}
