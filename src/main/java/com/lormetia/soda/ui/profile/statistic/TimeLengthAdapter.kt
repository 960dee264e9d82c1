/*
 * Lists podcasts by total listening time, each row with a bar scaled against the first item's
 * total, plus footer rows with a tip line. Items whose isFooter is not false use the footer layout
 * as view type 1, and all other items use the item layout. A row slides in from half a window to
 * the left while fading in, once per bean, because bindData clears isFirst after starting it.
 * staggered spaces these start delays by position, and mode 1 forces the centered footer text.
 */
package com.lormetia.soda.ui.profile.statistic

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import kotlinx.android.synthetic.main.profile_time_length_footer.view.*
import kotlinx.android.synthetic.main.profile_time_length_item.view.*

class TimeLengthAdapter(context: Context) : BaseAdapter<TimeLengthBean>(context) {

    // When true, each row's animation and bar wait 100ms per position; when false, every row waits
    // 100ms.
    var staggered = true
    // Read only by the footer: 1 always shows the centered closing line.
    var mode: Int = 0

    // A null item also counts as a footer, since null != false.
    override fun getItemViewType(position: Int): Int = if (getData()[position]?.isFooter != false) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TimeLengthBean> {
        return when (viewType) {
            1 -> TimeLengthTipsViewHolder(inflate(parent, R.layout.profile_time_length_footer))
            else -> TimeLengthViewHolder(inflate(parent, R.layout.profile_time_length_item))
        }
    }

    inner class TimeLengthTipsViewHolder(itemView: View) : BaseViewHolder<TimeLengthBean>(itemView) {
        /**
         * Read once when the view holder is created, not at each bind.
         */
        private val user = User.loadCachedUser()

        override fun bindData(position: Int, bean: TimeLengthBean?) {
            // Registration seconds converted to milliseconds; a missing user compares as
            // registered at 0.
            val regisitrationTime = (user?.regisitration_timestamp ?: 0L) * 1000
            val startTime = DateUtils.parseTime("2021-04-29", "yyyy-MM-dd")

            (itemView.time_length_tips as TextView).apply {
                val oldMode = mode == 1
                // Users registered after the start date, or mode 1, get the centered end-of-list
                // line; earlier users get the left-aligned note about when statistics begin.
                if (oldMode || regisitrationTime > startTime) {
                    gravity = Gravity.CENTER
                    text = "- 汽水儿没有底 可以从早听到晚 -"
                } else {
                    gravity = Gravity.LEFT
                    text = "*节目数据从4月8号开始统计"
                }
            }
        }
    }

    inner class TimeLengthViewHolder(itemView: View) : BaseViewHolder<TimeLengthBean>(itemView) {

        /**
         * Built on first use: slides from minus half the window width to 0 over 600ms, e.g. from
         * -540px on a 1080px window, while alpha follows the fraction from 0 to 1.
         */
        private val itemAnimator: ValueAnimator by lazy {
            val offset = -(ScreenUtils.getWindowWidth(itemView.context)).toFloat() / 2
            val animator = ValueAnimator.ofFloat(offset, 0f)
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue
                itemView.translationX = value as Float
                itemView.alpha = animation.animatedFraction
            }
            animator.duration = 600L
            animator
        }

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                }

                // A row leaving the window stops mid-animation and snaps back to no offset and
                // full opacity, so it is not reused shifted or faded.
                override fun onViewDetachedFromWindow(v: View?) {
                    if (itemAnimator.isRunning) {
                        itemAnimator.cancel()
                    }
                    itemView.translationX = 0f
                    itemView.alpha = 1f
                }

            })
        }

        override fun bindData(position: Int, bean: TimeLengthBean?) {
            bean?.let {
                itemView.time_length_name.text = bean.summary?.title
                itemView.time_length_value.text = formatDuration(bean.total_listen_seconds)
                // Staggered, row 3 waits 300ms; otherwise a flat 100ms.
                val delay = if (staggered) position * 100L else 100L
                if (bean.isFirst) {
                    // Hidden before the delayed start so it does not show at full opacity during
                    // the delay.
                    itemView.alpha = 0f
                    itemAnimator.startDelay = delay
                    itemAnimator.start()
                }
                itemView.time_length_progress.apply {
                    maxWidth = ScreenUtils.getWindowWidth(context) - DensityUtils.dpToPx(context, 32f)
                    // Item 0's total is the scale reference for every bar, so the list is expected
                    // to start with its longest entry.
                    val max = getData()[0]
                    max?.let {
                        bindProgress(bean, max.total_listen_seconds, bean.isFirst, delay)
                    }
                }
                bean.summary?.let {
                    itemView.podcast_image.bindPodcast(it, 4)
                }
                // Cleared after binding so rebinding the same bean, e.g. on scrolling back, does
                // not replay the animation.
                bean.isFirst = false

                itemView.setOnClickListener { view ->
                    com.bytedance.applog.tracker.Tracker.onClick(view)
                    bean.summary?.let {
                        PodcastDetailActivity.Navigator.open(itemView.context, it)
                    }
                }
            }
        }

        /**
         * Seconds are rounded to whole minutes, with more than 30 seconds rounding up. For
         * example, 3,691s is 1h 1m 31s, which shows as 1小时2分钟. Hours are capped at 999. Below an
         * hour, the unrounded minutes and the raw seconds are shown. Zero gives an empty string.
         */
        private fun formatDuration(duration: Long): StringBuilder {
            var hour = duration / 3600L
            val second = duration % 60
            var minute = duration / 60 - hour * 60
            if (second > 30) {
                minute += 1
            }
            // Rounding can reach 60: 3599s has 59 minutes and 59 seconds, rounds to 60 and carries
            // into 1小时.
            if (minute >= 60) {
                minute -= 60
                hour += 1
            }
            if (hour >= 1000) {
                hour = 999
            }
            val sb = StringBuilder()

            if (hour > 0) {
                sb.append("${hour}小时")
                if (minute > 0) {
                    sb.append("${minute}分钟")
                }
            } else {
                // Uses unrounded minutes: 125s shows 2分钟5秒.
                if (duration / 60 > 0) {
                    sb.append("${duration / 60}分钟")
                }
                if (second > 0) {
                    sb.append("${second}秒")
                }
            }

            return sb
        }
    }
}
