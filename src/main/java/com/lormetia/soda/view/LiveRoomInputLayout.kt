/*
 * Shows a full-screen input overlay for a live room: show() attaches it to the activity's content
 * view, restores the saved text and opens the keyboard, while hide() or a tap outside the bottom
 * bar closes the keyboard and hides the overlay. A KeyboardHeightWatcher drives the bottom bar:
 * its onKeyboardClosed callback lifts the bar and makes the overlay visible, and onKeyboardOpened
 * slides it down, hides the overlay and reports the text. Typed text is scanned for links that
 * become spans, and on the IME send action those spans are expanded back to URLs before
 * InputCallback.onSend. isShow gates both watcher callbacks, and isSending blocks repeat sends
 * until the text changes.
 */
package com.lormetia.soda.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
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
import com.lormetia.soda.R
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.ViewKeyboardUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.span.LinkBackgroundSpan
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import kotlinx.android.synthetic.main.view_live_room_input.view.*

class LiveRoomInputLayout(context: Context) : FrameLayout(context) {
    private var keyboardObserver: KeyboardHeightWatcher? = null
    var typeface: Typeface? = null
    // Holds the editor's live Editable after every change so show() can put the last text back;
    // null after clearContent().
    var inputContent: CharSequence? = null
    private var callback: InputCallback? = null
    private var positionListener: PositionListener? = null
    private var shown = false
    var isShow: Boolean
        get() = shown
        set(value) {
            shown = value
        }
    // Set by a send and cleared by the next text change, so pressing send again without editing
    // sends nothing.
    var isSending = false

    init {
        initView(context)
    }

    fun setCallBack(callBack: InputCallback?) {
        callback = callBack
    }

    fun setInputTextPositionListener(listener: PositionListener?) {
        positionListener = listener
    }

    private fun initView(context: Context) {
        // The context must be an Activity; any other context makes this cast throw.
        keyboardObserver = KeyboardHeightWatcher(context as Activity)
        LayoutInflater.from(context).inflate(R.layout.view_live_room_input, this)
        input_bg_fl.setOnClickListener {
            hide()
        }

        // Swallow clicks so they don't reach the background
        bottomRl.setOnClickListener{

        }

        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                if (isSending) {
                    isSending = false
                }

                // Link parsing is asynchronous; when it emits, link spans are applied to the
                // editor and the editor is redrawn.
                QsAutoLinkUtil.parseText(s.toString()).subscribe { QsAutoLinkUtil.insertLinks(s.toString(), inputEdit, true) { inputEdit.invalidate() } }

                inputContent = inputEdit.text
                if (inputContent.isNullOrEmpty()) inputEditHintTime.text = ""
            }
        })

        inputEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND && !isSending) {
                isSending = true
                var content: CharSequence? = inputEdit.text
                val tag = inputEdit.tag as LinkBackgroundSpan?
                if (tag?.links !=null && tag.links.isNotEmpty()){
                    val spannable = SpannableStringBuilder(inputEdit.text)
                    // Replacing from the last link backward keeps earlier ranges valid: with links
                    // at 0..4 and 10..14, expanding 10..14 first leaves 0..4 untouched. IntRange
                    // is inclusive, hence last + 1 as the exclusive end, and each link becomes its
                    // URL plus a space.
                    tag.links.sortedByDescending { it?.range?.start ?: 0 }.forEach {
                        spannable.replace(it?.range?.start ?: 0, it?.range?.let { r -> r.last + 1 }?:0, "${it?.url} ")
                    }
                    content = spannable
                }
                inputEdit.tag = null

                callback?.onSend(v, content)
            }
            // Returns true for every editor action, so the IME never handles send or any other
            // action itself.
            true
        }
        inputEdit.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) if (event.action == KeyEvent.ACTION_DOWN) {
                // Backspace is consumed only when deleteLinkAtCursor returns true; otherwise the
                // key goes on to normal deletion.
                return@setOnKeyListener QsAutoLinkUtil.deleteLinkAtCursor(inputEdit)
            }
            false
        }
        keyboardObserver?.setListener(object : KeyboardHeightWatcher.KeyboardListener {
            override fun onKeyboardOpened(keyboardHeight: Int) {
                if (!isShow) return
                // Clearing isShow here makes this run once per show() and stops onKeyboardClosed
                // from lifting the bar afterward.
                isShow = false
                val animator =
                    ObjectAnimator.ofFloat(bottomRl, "translationY", -keyboardHeight.toFloat(), 0f)
                animator.duration = 20
                animator.addListener(HideAnimatorListener(this@LiveRoomInputLayout))
                animator.start()
                inputContent = inputEdit.text
                inputContent?.let { callback?.onInputChanged(it) }
            }

            override fun onKeyboardClosed(keyboardHeight: Int) {
                if (!isShow) return
                // When hasNavigationBar returns false, the navigation bar height is added: an 800
                // px keyboard with a 120 px bar lifts the bar to -920 px.
                val offsetY = if (StatusBarUtils.hasNavigationBar(context)) {
                    keyboardHeight.toFloat()
                } else {
                    keyboardHeight.toFloat() + StatusBarUtils.getNavigationBarHeight(context)
                }
                val animator = ObjectAnimator.ofFloat(bottomRl, "translationY", 0f, -offsetY)
                animator.duration = 100
                animator.addListener(ShowAnimatorListener(this@LiveRoomInputLayout))
                animator.start()
            }
        })
    }

    internal class HideAnimatorListener(private val layout: LiveRoomInputLayout) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            layout.visibility = GONE
        }
    }

    internal class ShowAnimatorListener(private val layout: LiveRoomInputLayout) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            layout.visibility = VISIBLE
            if (layout.positionListener != null) {
                val array = IntArray(2)
                // Measured after the translation ends, so the reported screen coordinates include
                // the lift.
                layout.bottomRl.getLocationOnScreen(array)
                layout.positionListener!!.onPositionChanged(array)
            }
        }
    }

    fun clear() {
        clearContent()
    }

    fun clearContent() {
        inputEdit.setText("")
        inputContent = null
    }

    private fun hideKeyboardAndLayout() {
        ViewKeyboardUtils.hideKeyboard(context, inputEdit)
        postDelayed({ hideLayout(this@LiveRoomInputLayout) }, 100)
    }

    private fun hideLayout(layout: LiveRoomInputLayout) {
        layout.visibility = GONE
    }

    private fun showKeyboardDelayed(layout: LiveRoomInputLayout) {
        ViewKeyboardUtils.showKeyboard(layout.inputEdit, layout.context)
    }

    fun show() {
        isShow = true
        requestLayout()
        // Adds the overlay only when it has no parent, so repeated show() calls do not add it to
        // the content view twice.
        if (context != null && parent == null) {
            (context as Activity).findViewById<View>(android.R.id.content).let {
                (it as ViewGroup).addView(this@LiveRoomInputLayout)
            }
        }
        if (inputContent.isNullOrEmpty()) inputEditHintTime.text = ""
        visibility = VISIBLE
        // Setting the text fires afterTextChanged, which reassigns inputContent and parses links
        // again; the cursor is then placed at the end.
        inputEdit.setText(inputContent)
        inputEdit.setSelection(inputEdit.length())
        postDelayed({ showKeyboardDelayed(this@LiveRoomInputLayout) }, 100)
    }

    fun hide() {
        hideKeyboardAndLayout()
    }

    interface InputCallback {
        fun onInputChanged(str: CharSequence)
        fun onSend(v: View, str: CharSequence?)
    }

    interface PositionListener {
        fun onPositionChanged(position: IntArray)
    }
}
