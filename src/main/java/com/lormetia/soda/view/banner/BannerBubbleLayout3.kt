/*
 * Shows a vertical feed of comment bubbles that grows upward from the bottom edge of the view. A
 * 600 ms RxJava interval, observed on the main thread, drives onTick. Each active tick either
 * binds the next comment into a reused or newly inflated bubble, or, when more than five bubbles
 * are attached, detaches the oldest into a reuse pool. setData replaces the source list and
 * restarts the timer, attach and detach start and dispose it, and activity pause and resume only
 * decide whether ticks do any work. New bubbles enter through a LayoutTransition that scales them
 * up from their bottom-left corner.
 */
package com.lormetia.soda.view.banner

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider

import com.lormetia.soda.R
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.span.ChatTimeSpan
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class BannerBubbleLayout3(context: Context,attributeSet: AttributeSet):ViewGroup(context,attributeSet), LifecycleObserver{

    /**
     * Handle of the running tick timer; scheduleTick replaces it, while showNextComment and
     * onDetachedFromWindow dispose it.
     */
    var job: Disposable? = null

    var viewModel: MainViewModel
    private var stopped = false
    /**
     * Source comments in display order; currentIndex walks through them and wraps back to 0.
     */
    private var comments = mutableListOf<Comment>()
    private val layoutId = R.layout.adapter_loop_comment3

    private val maxChildren = 5
    /**
     * A list with at most this many comments is shown once and the timer then stops, instead of
     * looping.
     */
    var animationStartCount = 5
    private val timeoutMillis: Long = 1000
    private val periodMillis: Long = 1000
    private val durationMillis: Long = 1000
    private val startIndex: Int = 0
    /**
     * Phase for the next active tick: true adds a bubble, false recycles one.
     */
    private var adding = true;


    private val transition = LayoutTransition()

    /**
     * Tracks the attached bubbles in the same order: an entry is appended with each new bubble and
     * dropped from the front with the oldest one.
     */
    private var displayed = mutableListOf<Comment>()
    /**
     * Detached bubbles waiting to be rebound; the oldest is reused first, before any new
     * inflation.
     */
    private var recycledViews = mutableListOf<View>()

    private var currentIndex = startIndex

    var typeface: Typeface? = null


    init {
        // Keeps layout changes in this container from also animating its parents.
        transition.setAnimateParentHierarchy(false)
        layoutTransition = transition
        (context as AppCompatActivity).also { it.lifecycle.addObserver(this) }
        setupAppearAnimator()
        // The activity-scoped view model supplies the loading flag that isActive checks.
        viewModel = ViewModelProvider(context as FragmentActivity).get(MainViewModel::class.java)
        typeface = ResourcesCompat.getFont(context, R.font.nunito)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun setupAppearAnimator() {

        // LayoutTransition runs a copy of this animator against each added child, so the listener
        // takes the view from the animator's target rather than using this layout.
        val appearingAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        ).setDuration(transition.getDuration(LayoutTransition.APPEARING))
        appearingAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                val animator = animation as ObjectAnimator
                val view = animator.target as View? ?: return
                val height = view.measuredHeight.toFloat()
                // grow from the bottom-left corner; fall back to 24dp before the first measure
                view.pivotX = 0.0f
                if (height != 0.0f) {
                    view.pivotY = height
                } else {
                    view.pivotY = DensityUtils.dpToPx(context, 24f).toFloat()
                }
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        transition.setDuration(300)
        transition.setAnimator(LayoutTransition.APPEARING, appearingAnimator)
    }


    private fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun showNextComment() {
        // An out-of-range index, for example after setData shrank the list, is reset to 0 and this
        // tick adds nothing.
        if (currentIndex < 0 || currentIndex >= comments.size) {
            currentIndex = 0;
            return
        }
        addCommentView(currentIndex)
        // With a short list, showing its last item ends the timer, so each comment appears once;
        // recycling only starts above five children, so they all stay on screen.
        if (comments.size <= animationStartCount) {
            if (currentIndex >= comments.size - 1) {
                job?.dispose()
            }
        }
        // Wraps around: with 8 comments, index 7 goes back to 0, so longer lists loop.
        if (currentIndex + 1 >= comments.size) {
            currentIndex = 0
        } else {
            ++currentIndex
        }
    }

    private fun addCommentView(index: Int) {
        // A recycled view keeps its old content until bindComment overwrites it.
        val view = if (recycledViews.isNotEmpty()) {
            recycledViews.removeAt(0)
        } else {
            createView()
        }
        displayed.add(comments[index])
        bindComment(view,comments,index)
        // Each bubble gets full width and wrap-content height, and adding it starts the APPEARING
        // transition.
        addView(view,createLayoutParams())
    }

    private fun createView(): View {
        return LayoutInflater.from(context)
            .inflate(layoutId, null)
    }
    private fun recycleOldest() {
        val child = getChildAt(0) ?: return

        if (currentIndex < 0 || currentIndex >= comments.size) {
            currentIndex = 0;
            return
        }

        // Trims only once a sixth bubble is attached, so five remain after this tick; the child
        // and displayed both lose their first entry.
        if (childCount > maxChildren) {
            displayed.removeAt(0)
            removeView(child)
            recycledViews.add(child)
        }
    }

    fun setData(list: List<Comment>){
        // flag marks a changed list: any current comment missing from list, or a different size.
        // With no current comments the loop never runs, so it stays false.
        var flag = false
        comments.forEach {
            if (list.indexOf(it) == -1||list.size!=comments.size) {
                flag = true
            }
        }
        // An unchanged short list is already fully shown, so the timer is not restarted. Example:
        // the same 3 comments again returns here, while swapping one of the 3 sets flag and
        // rebuilds.
        if (!flag && list.size == comments.size&& comments.size<=animationStartCount) return
        // A changed list clears every bubble. An unchanged longer list keeps its bubbles and
        // currentIndex and only restarts the timer.
        if (flag){
            removeAllViews()
            displayed.clear()
        }
        comments.clear()
        comments.addAll(list)
        scheduleTick()
    }
    fun scheduleTick(){
        // Skips restarting when a short list is already fully on screen, which is the state in
        // which showNextComment stops the timer.
        if(comments.size <= animationStartCount&&comments.size == displayed.size){
            return
        }
        job?.run{
            if(!isDisposed) dispose()
            job = null
        }
        // A zero initial delay ticks at once. Because phases alternate, a new bubble appears every
        // 1.2 s. observeOn moves onTick onto the main thread, where views may be changed.
        job = Observable
            .interval(0, 600, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{onTick(it)}
    }


    fun setStop(stop: Boolean) {
        stopped = stop
    }

    private fun bindComment(view:View,list: List<Comment>?,index: Int){
        // A null list or a null author leaves the view with whatever it showed before.
        val item = list?.get(index)
        item?.let {
            val author = item.author
            author?.let { user ->
                val icon = view.findViewById<CircleImageView>(R.id.user_image)
                ImageLoader.load(
                    view.context,
                    icon,
                    user.avatar_image?.mini_size_url,
                    placeholder = R.drawable.app_logo
                )

                val name: String = user.nickname.toString()

                // listenAnchor is scaled by 1000 before formatting, and the time is only shown
                // when listenAnchor is positive.
                val time = DateUtils.formatDuration(item.listenAnchor * 1000)
                val commentContext = if (item.listenAnchor > 0) {
                    "${name}: $time ${item.content}"
                } else {
                    "${name}: ${item.content}"
                }
                var span = QsAutoLinkUtil.underlineLinks(commentContext)
                val icon_is_author = view.findViewById<ImageView>(R.id.ic_is_auther)
                if (user.is_podcast_author || user.is_official) {
                    icon_is_author?.visibility = VISIBLE
                } else {
                    icon_is_author?.visibility = GONE
                }
                // Start of the time inside commentContext: the nickname plus ": ". Example:
                // nickname "Ann" and time "1:05" give "Ann: 1:05 hi", so the time span covers
                // indices 5 to 9.
                val nameLength = (user.nickname?.length ?: 0) + 2
                if (item.listenAnchor > 0) {
                    span.setSpan(
                        ChatTimeSpan(typeface), nameLength, nameLength + time.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                view.findViewById<TextView>(R.id.comment_context)?.text = span
                // A comment whose author id matches the app's sourceName gets the bubbles_m
                // background and any other gets the default, overwriting what a recycled view had.
                if (item.author?.user_id == AppContext.getInstance().sourceName) {
                    view.findViewById<RelativeLayout>(R.id.comment_layout)?.background =
                        view.context.resources.getDrawable(R.drawable.bubbles_m)
                } else
                    view.findViewById<RelativeLayout>(R.id.comment_layout)?.background =
                        view.context.resources.getDrawable(R.drawable.bubbles_default)
            }
        }
    }
    fun setAdd(add: Boolean){
        adding = add
    }
    fun isAdding() = adding
    /**
     * Ticks do nothing while the activity is paused or while the view model reports loading.
     */
    fun isActive() = !stopped && !viewModel.loading



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer on reattach, since onDetachedFromWindow disposed it; the guard in
        // scheduleTick still applies.
        scheduleTick()
    }

    // each tick alternates between adding the next comment and recycling the oldest one
    private fun onTick(count: Long) {
        // An inactive tick also skips the phase flip below, so adding and recycling keep
        // alternating across pauses.
        if (!isActive()) {
            return;
        }
        if (isAdding()) {
            showNextComment()
        } else {
            recycleOldest()
        }
        // Flips even when showNextComment returned early on an out-of-range index.
        setAdd(!isAdding())
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks while detached, so the subscription no longer reaches into a view that is
        // off screen.
        job?.dispose()
        job = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        // Stacks children bottom-up: the last child sits flush with the bottom and each earlier
        // one sits one height above it. Example: height 500 and three 100 px bubbles give tops
        // 200, 300 and 400 for children 0, 1 and 2. Each offset uses the placed child's own height
        // for every slot below it.
        for (i in childCount - 1 downTo  0) {
            val child = getChildAt(i)
            if (child != null) {
                val w = child.measuredWidth
                val h = child.measuredHeight
                val from = 0
                val top = height - (childCount - i) * h
                child.layout(from, top, from + w, top + h)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured with this view's own specs, so their measured heights feed
        // onLayout.
        measureChildren(widthMeasureSpec,heightMeasureSpec)

        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        (context as AppCompatActivity).also { it.lifecycle.removeObserver(this) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Only toggles stopped; the timer keeps running, and isActive filters its ticks.
        setStop(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        setStop(true)
    }

    companion object
}
