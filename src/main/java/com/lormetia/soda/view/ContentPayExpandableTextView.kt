/*
 * Adds an overload that takes the episode as well as the text and puts a payment badge image in
 * front of the text when the episode can be paid for and has not been bought. The result always
 * goes through the base setOriginalText, so folding works the same with or without the badge.
 */
package com.lormetia.soda.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.view.expandtv.CommentExpandableTextView

/**
 * 单集标题：可折叠的文字，付费且未购买的单集在开头加付费角标。
 */
class ContentPayExpandableTextView(context: Context, attrs: AttributeSet?) :
    CommentExpandableTextView(context, attrs) {

    /** Shows [text], led by the payment tag when [episode] is paid content not yet bought. */
    fun setOriginalText(text: CharSequence?, episode: Episode) {
        // Null text becomes empty, so a paid episode with no title still shows the badge.
        val content = text ?: ""
        if (episode.isCanBePaid && !episode.isAlreadyBePaid) {
            // Two spaces: the image span replaces the first one, and the second leaves a gap
            // between the badge and the text.
            val builder = SpannableStringBuilder("  ").append(content)
            // The span covers only the first character, and EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge outside the image.
            builder.setSpan(ImageSpan(context, R.mipmap.payment_tag_mini_music, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setOriginalText(builder)
        } else {
            setOriginalText(content)
        }
    }

    /**
     * Alias of the episode overload of setOriginalText.
     */
    fun setContentText(text: CharSequence?, episode: Episode) = setOriginalText(text, episode)
}
