/*
 * Shows a cover image in a card, with an optional payment tag, for an episode or a podcast. The
 * view inflates a data-bound header layout and adds its root as its only child. Each bind call
 * loads the image, whose size depends on the TabSize, sets the card corner radius, and styles and
 * shows or hides the tag. applyScale then shrinks the tag text and card radius for a given scale,
 * and it acts on whatever the last bind left.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.databinding.PodcastHeaderViewBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader

class CoverImageView @JvmOverloads constructor(ctx: Context, attr: AttributeSet? = null, defStyleInt: Int = 0
):FrameLayout(ctx, attr, defStyleInt) {
    /**
     * Inflated with no parent, so the root takes its layout params from addView in init rather
     * than from the XML parent.
     */
    var databind:PodcastHeaderViewBinding?  =DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.podcast_header_view,null,false))
    /**
     * Only bindEpisode records the chosen size here; bindPodcast leaves it unchanged.
     */
    var mTabSize:TabSize = TabSize.SIZE_14
    enum class TabSize{
        SIZE_14,
        SIZE_16,
        SIZE_20,
        SIZE_24,
        SIZE_30
    }

    init {
        addView(databind?.root)
    }
    /**
     * SIZE_14 selects the mini image URLs and the smallest tag. Every other size loads the base
     * URL.
     */
    fun bindEpisode(episode: Episode,radius:Int = 8,circleCrop:Boolean=true,tabSize:TabSize = TabSize.SIZE_14,placeHolder:Int = 0,showPaymentTag:Boolean = true){
        databind?.let {
            mTabSize = tabSize
            // circleCrop is passed through as centerCrop. The podcast summary cover, at the same
            // size choice, is given as the backup URL.
            ImageLoader.load(context,it.coverImage, if(tabSize == TabSize.SIZE_14) episode.cover_image?.mini_size_url else episode.cover_image?.base_url,placeholder = placeHolder, centerCrop = circleCrop, backupUrl = if(tabSize == TabSize.SIZE_14) episode.podcast_summary?.cover_image?.mini_size_url else episode.podcast_summary?.cover_image?.base_url)
            val isPay = episode.isCanBePaid && !episode.isAlreadyBePaid
            // The card radius is twice the given value, so the default 8 gives 16.
            it.coverCard.radius = (radius*2).toFloat()
            // These params are edited in place. Only SIZE_16 sets them, to 43×26 dp, and the other
            // sizes leave whatever width and height they already have, including values from an
            // earlier SIZE_16 bind.
            var p:ViewGroup.LayoutParams = it.contentPaymentTab.layoutParams
            when(tabSize){
                TabSize.SIZE_14 -> {
                    val margin = DensityUtils.dpToPx(context, 2f)
                    it.contentPaymentTab.textSize = 8f
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_mini_music)
                }
                TabSize.SIZE_16 -> {
                    it.contentPaymentTab.textSize = 14f
                    p.width = DensityUtils.dpToPx(context, 43f)
                    p.height = DensityUtils.dpToPx(context, 26f)
                    val margin = DensityUtils.dpToPx(context, 4f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_music)
                }
                TabSize.SIZE_20 -> {
                    it.contentPaymentTab.textSize = 20f
                    val margin = DensityUtils.dpToPx(context, 4f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_music)
                }
                TabSize.SIZE_24 -> {
                    it.contentPaymentTab.textSize = 24f
                    val margin = DensityUtils.dpToPx(context, 4f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_big_music)
                }
                else -> {
                    it.contentPaymentTab.textSize = 35f
                    val margin = DensityUtils.dpToPx(context, 6f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_biggest_music)
                }
            }
            // The tag shows only when the episode can be paid for, is not yet paid, and
            // showPaymentTag is true.
            it.contentPaymentTab.visibility = if(isPay && showPaymentTag) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unlike bindEpisode, this has no placeholder or backup URL and no SIZE_16 branch, so SIZE_16
     * falls into the else branch and gets the largest tag style.
     */
    fun bindPodcast(podcast: Podcast,radius:Int = 8,circleCrop:Boolean=true,tabSize:TabSize = TabSize.SIZE_14,showPaymentTag:Boolean = true){
        databind?.let {
            ImageLoader.load(context,it.coverImage,if(tabSize == TabSize.SIZE_14) podcast.cover_image?.mini_size_url else podcast.cover_image?.base_url, centerCrop = circleCrop)
            val isPay = podcast.isCanBePaid && !podcast.isAlreadyBePaid
            it.coverCard.radius = (radius*2).toFloat()
            it.contentPaymentTab.visibility = if(isPay && showPaymentTag) View.VISIBLE else View.GONE
            when(tabSize){
                TabSize.SIZE_14 -> {
                    val margin = DensityUtils.dpToPx(context, 2f)
                    it.contentPaymentTab.textSize = 8f
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_mini_music)
                }
                TabSize.SIZE_20 -> {
                    it.contentPaymentTab.textSize = 20f
                    val margin = DensityUtils.dpToPx(context, 4f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_music)
                }
                TabSize.SIZE_24 -> {
                    it.contentPaymentTab.textSize = 24f
                    val margin = DensityUtils.dpToPx(context, 4f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_big_music)
                }
                else -> {
                    it.contentPaymentTab.textSize = 35f
                    val margin = DensityUtils.dpToPx(context, 6f)
                    it.contentPaymentTab.setPadding(0,0,margin,margin)
                    it.contentPaymentTab.background = ContextCompat.getDrawable(context, R.mipmap.payment_tag_biggest_music)
                }
            }
        }
    }

    /**
     * Each call divides the current values again, so repeated calls compound. With scale 2, a
     * radius of 16 becomes 8.
     */
    fun applyScale(scaleValue:Float){
        databind?.let {
            setScaledTextSize(it.contentPaymentTab,scaleValue)
            it.coverCard.radius = it.coverCard.radius/ scaleValue
        }
    }

    /**
     * textSize returns pixels. Dividing by density turns it back to dp-based units before dividing
     * by scale. An 8-unit text at density 2 reads 16 px, and with scale 2 it is set to 4.
     */
    fun setScaledTextSize(textView: TextView, scale: Float) {
        val displayMetrics: DisplayMetrics = textView.context.resources.displayMetrics

        // 原始字体大小
        val baseTextSize = textView.textSize

        // 计算按比例缩放后的字体大小
        val scaledTextSize = baseTextSize / displayMetrics.density /scale

        // 设置新的字体大小
        textView.textSize = scaledTextSize
    }
}
