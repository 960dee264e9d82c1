/*
 * Implements a full-screen text input overlay that adds itself to the activity's content view,
 * shows the soft keyboard and slides its bottom panel with the keyboard. Typing re-runs link
 * detection and updates a duration hint, the send action expands link spans back to their URLs
 * before passing the text to an InputCallback, and a delete key can remove a link at the cursor.
 * The keyboard watcher's opened and closed events drive the panel animations, visibility, content
 * and position reports, and a payment callback on the shared PlayViewModel. The `show` flag gates
 * both keyboard handlers, and `inputContent` keeps the draft between hides and shows.
 */
package com.lormetia.soda.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.PlayViewModel
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.ViewKeyboardUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.span.LinkBackgroundSpan
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.view_input_panel.view.*
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class InputLayout : FrameLayout {
    /**
     * Loaded from the cached user once, during construction.
     */
    var myUser: User? = null
    private var show = false
    var timeHide: Disposable? = null
    private var sending = false
    var chatTime: Long = 0
    /**
     * Draft text kept across hide and show; `show()` puts it back into the edit field.
     */
    var inputContent: CharSequence? = null
    var typeface: Typeface? = null
    var viewModel: PlayViewModel? = null
    private var callback: InputCallback? = null
    private var positionListener: PositionListener? = null
    private var keyboardHelper: KeyboardHeightWatcher? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * The context must be an AppCompatActivity, because it is cast to Activity for the keyboard
     * watcher and to AppCompatActivity for the ViewModel lookup.
     */
    private fun initViews(context: Context) {
        keyboardHelper =
            KeyboardHeightWatcher(context as Activity)
        myUser = User.loadCachedUser()
        LayoutInflater.from(context).inflate(R.layout.view_input_panel, this)
        // Tapping the dim background outside the panel dismisses the overlay.
        input_bg_fl.setOnClickListener {
            hide()
        }
        // An empty listener so that taps on the panel are consumed and do not reach the
        // background's dismiss handler.
        bottomRl.setOnClickListener {
            // do nothing here
        }
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                //check and cancel timer delay
                if (sending) {
                    timeHide?.dispose()
                    sending = false
                }
                // Link detection runs again on every edit, and the returned links are applied to
                // the field as spans.
                QsAutoLinkUtil.parseText(s.toString()).subscribe { _ ->
                    QsAutoLinkUtil.insertLinks(s.toString(), inputEdit, true
                    ) { inputEdit.invalidate() }
                }
                inputContent = inputEdit.text
                // The duration hint shows only while the field is empty and a nonzero chatTime was
                // given to `show()`.
                if (inputContent.isNullOrEmpty() && chatTime != 0L) {
                    inputEditHintTime.text = DateUtils.formatDuration(chatTime)
                } else {
                    inputEditHintTime.text = ""
                }
            }
        })
        // 'Enter Send' option
        inputEdit.setOnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND && !sending) {
                val editText = inputEdit
                var content: CharSequence?
                val linkSpan = editText.tag as LinkBackgroundSpan?
                val list = linkSpan?.links
                // Without link spans the raw Editable is sent; otherwise each linked range is
                // replaced with its URL followed by a space.
                content = if (list.isNullOrEmpty()) {
                    editText.text
                } else {
                    var text = SpannableStringBuilder(editText.text)
                    // Links are replaced from the highest start down, so replacing one does not
                    // shift the offsets of links still waiting. With links at 2..5 and 10..14, 10
                    // to 15 is replaced first and then 2 to 6. `last + 1` turns the inclusive
                    // IntRange into the exclusive end that `replace` takes.
                    for (linkBean in list.sortedByDescending { it?.range?.start ?: 0 }) {
                        text = text.replace(
                            linkBean?.range?.start ?: 0,
                            linkBean?.range?.let { r -> r.last + 1 } ?: 0,
                            "${linkBean?.url} "
                        )
                    }
                    text
                }
                // The link span stored in the tag is dropped after sending, so it is not applied
                // to later text.
                editText.tag = null
                callback?.onSend(v, content)
            }
            true
        }
        // check for deletion of a link
        inputEdit.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // The helper's result decides whether the delete key is consumed; other keys are
                // never consumed.
                QsAutoLinkUtil.deleteLinkAtCursor(inputEdit)
            } else false
        }
        // 监听软键盘是否展示
        keyboardHelper?.setListener(object : KeyboardHeightWatcher.KeyboardListener {
            override fun onKeyboardOpened(keyboardHeight: Int) {
                // Only acts while `show` is set and clears it, so this path runs once per `show()`
                // call.
                if (show) {
                    show = false
                    // Moves the panel from the keyboard's offset back to 0 over 20 ms and then
                    // makes the whole overlay GONE.
                    val animator = ObjectAnimator.ofFloat(bottomRl, "translationY", -keyboardHeight.toFloat(), 0f)
                    animator.duration = 20
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            visibility = GONE
                        }
                    })
                    animator.start()
                    inputContent = inputEdit.text
                    if (inputContent != null) {
                        // Reports the current draft to the callback as the panel goes away.
                        callback?.onContentChanged(inputContent!!)
                    }
                    viewModel?.paymentCallback?.invoke(false,20)
                }
            }
            override fun onKeyboardClosed(keyboardHeight: Int) {
                if (show) {
                    // When the visible height is at least the screen height, only the keyboard
                    // height is used; otherwise the visible height is added. For example, a
                    // keyboard of 800 with 2000 of 2200 visible gives 2800.
                    val height = if (StatusBarUtils.getVisibleHeight(context) >= StatusBarUtils.getScreenHeight(
                            context
                        )
                    ){
                        keyboardHeight.toFloat()
                    } else {
                        keyboardHeight + StatusBarUtils.getVisibleHeight(context).toFloat()
                    }
                    viewModel?.paymentCallback?.invoke(true,20)
                    // Raises the panel by that height over 100 ms, and only when it finishes makes
                    // the overlay visible and reports the panel's on-screen position.
                    val animator = ObjectAnimator.ofFloat(bottomRl, "translationY", 0f, -height)
                    animator.duration = 100
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            visibility = VISIBLE
                            if (positionListener != null) {
                                val position = IntArray(2)
                                bottomRl.getLocationOnScreen(position)
                                positionListener!!.onPositionChanged(position)
                            }
                        }
                    })
                    animator.start()
                }
            }
        })
        // The ViewModel is scoped to the host activity, so this view shares it with other users of
        // PlayViewModel in the same activity.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(PlayViewModel::class.java)
    }

    fun setCallBack(callback: InputCallback?) {
        this.callback = callback
    }

    fun setInputTextPositionListener(listener: PositionListener?) {
        positionListener = listener
    }

    /**
     * Same as `clearContent()`.
     */
    fun reset() = clearContent()
    fun clearContent() {
        // `setText` fires afterTextChanged, which runs before chatTime is reset and so still sees
        // the old chatTime.
        inputEdit.setText("")
        chatTime = 0
        inputContent = null
    }

    /**
     * Does not clear the `show` flag.
     */
    fun hide() {
        hideKeyboardDelayed()
    }

    private fun hideKeyboardDelayed() {
        ViewKeyboardUtils.hideKeyboard(context, inputEdit)
        // The overlay is set to GONE 100 ms after the keyboard hide request, not at once.
        postDelayed({ setGoneDelayed() }, 100)
    }

    private fun setGoneDelayed() {
        visibility = GONE
    }

    fun isSending(): Boolean {
        return sending
    }

    fun setSending(sending: Boolean) {
        this.sending = sending
    }

    fun isShow(): Boolean {
        return show
    }

    fun setShow(show: Boolean) {
        this.show = show
    }

    fun show(chatTime: Long) {
        show = true
        this.chatTime = chatTime
        requestLayout()
        // Attaches itself to the activity's content view on first use; later calls reuse the
        // existing parent.
        if (context != null && parent == null) {
            (((context as Activity).findViewById<View>(android.R.id.content) as ViewGroup).addView(this))
        }
        if (inputContent.isNullOrEmpty() && chatTime != 0L) {
            inputEditHintTime.text = DateUtils.formatDuration(chatTime)
        } else {
            inputEditHintTime.text = ""
        }
        visibility = VISIBLE
        inputEdit.setText(inputContent)
        // Puts the cursor after the restored draft.
        inputEdit.setSelection(inputEdit.length())
        // The keyboard request is deferred by 100 ms, which gives the view time to be attached and
        // laid out.
        postDelayed({ showKeyboardDelayed() }, 100)
    }

    private fun showKeyboardDelayed() {
        ViewKeyboardUtils.showKeyboard(inputEdit, context)
    }

    fun startTimeHide() {
        // Hides the overlay after 1500 ms on the main thread, unless an edit made while `sending`
        // is true disposes it first.
        timeHide = Observable.timer(1500, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { this.onTimeHideTick(it) }
    }

    private fun onTimeHideTick(aLong: Long) {
        hide()
        // Disposes the finished one-shot timer so it does not stay referenced.
        timeHide?.dispose()
    }

    interface InputCallback { // send button pressed
        fun onSend(
            v: View?,
            message: CharSequence?
        )

        // current input when the panel is dismissed
        fun onContentChanged(message: CharSequence)
    }

    interface PositionListener {
        /**
         * Receives the panel's on-screen x and y from `getLocationOnScreen`.
         */
        fun onPositionChanged(poision: IntArray)
    }

    companion object {
        /**
         * A single map shared by the whole process, not by each instance, with no synchronization.
         */
        private val commentCache = HashMap<String, Comment>()

        /**
         * Returns the live map itself, so changes made by callers are seen by everyone.
         */
        fun getCommentCache(): HashMap<String, Comment> {
            return commentCache
        }
    }
}
