/*
 * A RecyclerView that feeds items from a stored source list into its adapter one at a time on a
 * 600 ms timer, like an incoming chat. setData replaces the source list, clearing the shown items
 * when the contents changed, and then starts the timer. Attaching to a window starts the timer and
 * detaching disposes it. Ticks alternate between appending the next source item and dropping the
 * first shown item. pause/resume and the shared MainViewModel's loading and hasUnread flags skip
 * ticks without stopping the timer.
 */
package com.lormetia.soda.view.banner

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.entity.PlayChatBean
import com.lormetia.soda.ui.main.MainViewModel
import com.lormetia.soda.ui.main.discover.adapter.BubbleAnimationController
import com.lormetia.soda.ui.play.PlayAnimatorLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class BannerBubbleLayout constructor(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet), BubbleAnimationController {
    var index = 0
    var job: Disposable? = null
    var isAnimation: Boolean = false
    var animationStartCount = 5
    var bubbleAllList = ArrayList<PlayChatBean>()
    var chatLayoutManager: PlayAnimatorLayoutManager =
        PlayAnimatorLayoutManager(context)
    var add = true
    var viewModel: MainViewModel
    val TAG = "BannerBubbleLayout"

    init {
        // The context must be an AppCompatActivity, so this view shares that activity's
        // MainViewModel.
        val viewModelProvider = ViewModelProvider(context as AppCompatActivity)
        viewModel = viewModelProvider[MainViewModel::class.java]
        chatLayoutManager.setVerticalScrollEnabled(false)
        layoutManager = chatLayoutManager
    }

    private fun addNextBubble() {
        if (viewModel.loading) return
        if (isAnimation) return
        if (viewModel.hasUnread) {
            return
        }
        if (index >= bubbleAllList.size || index < 0) return
        // The adapter must already be a BaseAdapter<PlayChatBean>, or this cast throws.
        val adapter = adapter as BaseAdapter<PlayChatBean>
        adapter.data.add(bubbleAllList[index])
        adapter.notifyItemInserted(adapter.data.size - 1)
        scrollToPosition(adapter.data.size - 1)
        // A source list that fits within animationStartCount is shown once, not cycled: with 3
        // items, appending index 2 disposes the timer.
        if (bubbleAllList.size <= animationStartCount && index >= bubbleAllList.size - 1) {
            job?.dispose()
            job = null
        }
        // Longer lists wrap index back to 0 and repeat endlessly.
        if (index + 1 >= bubbleAllList.size) {
            index = 0
        } else {
            ++index
        }
    }

    private fun removeOldestBubble() {
        if (viewModel.loading) return
        if (index >= bubbleAllList.size || index < 0) return
        val adapter = adapter as BaseAdapter<PlayChatBean>
        var first = chatLayoutManager.findFirstCompletelyVisibleItemPosition()
        // The first item is dropped only once it has scrolled off and more than
        // animationStartCount items are shown, e.g. 6 shown with first visible at 2.
        if (first > 1 && adapter.data.size > animationStartCount) {
            adapter.data.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    private fun startJob() {
        isAnimation = false
        val adapter = adapter as BaseAdapter<PlayChatBean>
        // A short source list that is already fully shown needs no timer.
        if (bubbleAllList.size <= animationStartCount && bubbleAllList.size == adapter.data.size) return
        // A running timer is kept, so repeated calls never start a second one.
        if (this.job == null) {
            // ticks alternate between adding a bubble and removing the oldest one
            this.job = Observable.interval(0, 600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        if (add) {
                            addNextBubble()
                        } else {
                            removeOldestBubble()
                        }
                        // The flag flips even when the step returned early, so a skipped add is
                        // followed by a remove tick.
                        add = !add
                    }

                })
        }
    }

    override fun pause() {
        isAnimation = true
    }

    override fun resume() {
        // Ticks stay suppressed for a further 200 ms after resuming.
        postDelayed(object : Runnable {
            override fun run() {
                isAnimation = false
            }

        }, 200)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startJob()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.dispose()
        job = null
    }

    fun setData(list: List<PlayChatBean>) {
        var isNew = false
        // The data counts as new when any old item is missing from the new list or the sizes
        // differ; an empty old list never counts as new.
        bubbleAllList.forEach { chat ->
            if (list.indexOf(chat) == -1 || list.size != bubbleAllList.size) {
                isNew = true
            }
        }
        // An unchanged short list is left as it is, so its items are not shown again.
        if (!isNew && list.size == bubbleAllList.size && bubbleAllList.size <= animationStartCount) {
            return
        }
        if (isNew) {
            Log.d(TAG, "setData: isNew 清空数据 " + this.toString())
            val adapter = adapter as BaseAdapter<PlayChatBean>
            adapter.data.clear()
            adapter.notifyDataSetChanged()

        }
        bubbleAllList.clear()
        bubbleAllList.addAll(list)
        startJob()
    }

}
