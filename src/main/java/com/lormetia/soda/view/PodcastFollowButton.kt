/*
 * Shows a podcast's buy, followed or follow state as a text button and handles clicks on it.
 * updateButtonStyle and updateButtonState apply the same three-way choice with different drawables
 * and colors, and both store the podcast for the click handler. Throttled clicks reach
 * onFollowClick, which either opens a payment dialog for an unpaid paid podcast or flips
 * is_subscribe at once and calls SodaApi2, restoring the flag on error. Each completed payment or
 * subscription change posts the podcast on LiveDataBus under update_subscribe.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lormetia.soda.R
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.contentpayment.PayPodcastDialog
import com.lormetia.soda.utils.LiveDataBus

class PodcastFollowButton
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    enum class PodcastEvent {
        PODCAST_SUBSCRIBE,
        PODCAST_CANCEL_SUBSCRIBE,
        PODCAST_PAYMENT
    }

    var subscribeClick: ((PodcastEvent) -> Unit)? = null
    var podcast: Podcast? = null
    private var followState: Int = 1
    // The order matters: an unpaid paid podcast shows the buy label, then comes subscribed, then
    // follow. isEnabled and alpha are reset first, so a podcast that was private and disabled
    // earlier does not leave the button dimmed. A private podcast that is not yet followed is
    // disabled at 20% alpha.
    fun updateButtonStyle(it: Podcast){
        podcast = it
        val isPayment = it.isCanBePaid
        val isAlreadyBePaid = it.isAlreadyBePaid
        val isSubscribe = it.is_subscribe
        val cancelFollow =
            resources.getDrawable(R.drawable.black_btn_stroke)
        val canFollow = resources.getDrawable(R.drawable.black_btn_bg)
        val isPrivate = it.is_private
        isEnabled = true
        alpha = 1.0f
        if (isPayment && !isAlreadyBePaid) {
            text = "购买节目"
            background = canFollow
            setTextColor(Color.WHITE)
        } else if (isSubscribe) {
            text = context.getString(R.string.already_follow_podcast)
            setTextColor(context.resources.getColor(R.color.color_FF5693))
            background = cancelFollow
        } else {
            if (isPrivate) {
                isEnabled = false
                alpha = 0.2f
            } else {
                alpha = 1.0f
                isEnabled = true
            }
            text = context.getString(R.string.follow_podcast)
            setTextColor(Color.WHITE)
            background = canFollow
        }
    }

    private fun onFollowClick(
        context: Context,
        it: Unit
    ) {
        // A null podcast reads as free and unsubscribed, and the let below then skips the request,
        // so the click does nothing.
        val isPayment = podcast?.isCanBePaid ?: false
        val isAlreadyBePaid = podcast?.isAlreadyBePaid ?: false
        var isSubscribe = podcast?.is_subscribe ?: false
        if (isPayment && !isAlreadyBePaid) {
            podcast?.let { podcast: Podcast ->
                val payPodcastDialog =
                    PayPodcastDialog(context, podcast)
                payPodcastDialog.show()
                // On payment the cached sales count goes up by one, with a missing count treated
                // as 0. The podcast is marked paid before it is posted and redrawn.
                payPodcastDialog.callback = {
                    this@PodcastFollowButton.podcast?.stat?.totalSalesCount =
                        (this@PodcastFollowButton.podcast?.stat?.totalSalesCount
                            ?: 0) + 1
                    this@PodcastFollowButton.podcast?.isAlreadyBePaid = true
                    LiveDataBus.get()
                        .with("update_subscribe", Podcast::class.java)
                        .postValue(this@PodcastFollowButton.podcast)
                    updateButtonStyle(podcast)
                }
            }
            return
        }
        // Toggle the state right away; it is restored if the request fails.
        podcast?.is_subscribe = !isSubscribe
        // isSubscribe still holds the state from before the flip, and that is the value the
        // request receives.
        podcast?.let { current ->
            SodaApi2.subscribePodcast(
                current,
                isSubscribe,
                podcast?.base_trace
            ).subscribe({
                updateButtonStyle(current)
                LiveDataBus.get()
                    .with("update_subscribe", Podcast::class.java)
                    .postValue(podcast)
            }, {
                // Puts back the captured value before redrawing and reporting the error.
                podcast?.is_subscribe = isSubscribe
                updateButtonStyle(current)
                QSExceptionV4.handleError(context, it)
            })
        }
    }

    // Uses the same state order and private handling as updateButtonStyle, but with the daily
    // follow drawables, pink text for buy and follow, and black text once followed.
    fun updateButtonState(podcast: Podcast){
        this.podcast = podcast
        val isPayment = podcast.isCanBePaid
        val isAlreadyBePaid = podcast.isAlreadyBePaid
        val isSubscribe = podcast.is_subscribe
        val cancelFollow =
            resources.getDrawable(R.drawable.btn_daily_cancel_bg_bg)
        val canFollow = resources.getDrawable(R.drawable.btn_daily_follow_bg)
        val isPrivate = podcast.is_private
        isEnabled = true
        alpha = 1.0f
        if (isPayment && !isAlreadyBePaid) {
            text = "购买节目"
            background = canFollow
            setTextColor(context.resources.getColor(R.color.color_FF5693))
        } else if (isSubscribe) {
            text = context.getString(R.string.already_follow_podcast)
            setTextColor(context.resources.getColor(R.color.color_000000))
            background = cancelFollow
        } else {
            if (isPrivate) {
                isEnabled = false
                alpha = 0.2f
            } else {
                alpha = 1.0f
                isEnabled = true
            }
            text = "关注"
            setTextColor(context.resources.getColor(R.color.color_FF5693))
            background = canFollow
        }
    }

    // Starts in the unbound follow style; throttleClicks emissions carry Unit and go to
    // onFollowClick.
    init {
        text = context.getString(R.string.follow_podcast)
        setTextColor(Color.WHITE)
        background = context.resources.getDrawable(R.drawable.black_btn_bg)
        throttleClicks().subscribe {
            onFollowClick(context, it)
        }
    }
}
