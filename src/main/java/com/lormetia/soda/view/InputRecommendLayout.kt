/*
 * Shows a bottom input panel for typing a recommendation, built from one of two layouts depending
 * on style and attached to the activity's content view on first show. A KeyboardHeightWatcher
 * drives the panel: its open and close callbacks move bottomRl by the keyboard height and switch
 * visibility, but only while show is true. As the user types, a TextWatcher enables or disables
 * the submit button and re-applies links through QsAutoLinkUtil, and backspace can delete a whole
 * link. On submit, the text's length is checked, link spans kept in the edit's tag are swapped
 * back to their raw URLs, and the result goes to the RecommendReasonListener.
 */
package com.lormetia.soda.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lormetia.soda.R
import com.lormetia.soda.utils.KeyboardHeightWatcher
import com.lormetia.soda.utils.ViewKeyboardUtils
import com.lormetia.soda.utils.StatusBarUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.span.LinkBackgroundSpan
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import kotlinx.android.synthetic.main.layout_input_recommend.view.*

class InputRecommendLayout(context: Context, var style: Int = 1) : FrameLayout(context) {
    // Built in initViews from the context cast to Activity, so this view must be created with an
    // Activity context or the cast throws ClassCastException.
    private var keyboardHelper: KeyboardHeightWatcher? = null
    // Set by showWithText and cleared by the keyboard-open callback or hideInput; both keyboard
    // callbacks return at once while it is false.
    var show = false
    // Cleared by showWithoutAnimation and not set back anywhere in this class, so from then on the
    // keyboard callbacks only switch visibility and never move bottomRl.
    private var animateEnabled = true
    private var reasonListener: RecommendReasonListener? = null
    private var positionListener: InputTextPositionListener? = null
    // Called with false before the reset on keyboard open and with true before the slide-up on
    // keyboard close, and only while animation is enabled.
    var showKeyboar: ((show: Boolean) -> Unit)? = null

    init {
        initViews(context)
    }

    companion object

    private var keyboardListener: KeyboardHeightWatcher.KeyboardListener? = null

    private fun initViews(context: Context) {
        keyboardHelper = KeyboardHeightWatcher(context as Activity)
        // Style 1 inflates the recommend layout and any other value the cancel layout; the code
        // below reads the same view ids from either one.
        if (style == 1) {
            LayoutInflater.from(context).inflate(R.layout.layout_input_recommend, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_input_recommend_cancel, this)
        }

        close.setOnClickListener {
            dismiss()
        }


        // On a DEL key-down the result of deleteLinkAtCursor is returned, so the key is consumed
        // when that call reports true; every other key returns false and the EditText handles it
        // as usual.
        inputEdit.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // 检查并删除整个链接
                QsAutoLinkUtil.deleteLinkAtCursor(inputEdit)
            } else false
        }

        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The text is trimmed first, so whitespace-only input such as three spaces keeps
                // the button disabled.
                recommend_button.isEnabled = s.trim().isNotEmpty()
                if (recommend_button.isEnabled) {
                    recommend_button.setTextColor(Color.WHITE)
                    recommend_button.background = context.resources.getDrawable(R.drawable.round_button_bg)
                } else {
                    recommend_button.background = context.resources.getDrawable(R.drawable.round_button_bg_inactive)
                    recommend_button.setTextColor(Color.WHITE)
                }
                // 检查文本后重新设置输入框里的链接
                QsAutoLinkUtil.parseText(s.toString()).subscribe {
                    // Runs once parseText emits; the style == 1 flag is passed through to
                    // insertLinks, and its callback invalidates inputEdit so the new spans get
                    // drawn.
                    QsAutoLinkUtil.insertLinks(s.toString(), inputEdit, style == 1) {
                        inputEdit.invalidate()
                    }
                }
            }
        })

        keyboardListener = object : KeyboardHeightWatcher.KeyboardListener {
            override fun onKeyboardOpened(keyboardHeight: Int) {
                // Clearing show here means a single show request reacts to at most one
                // keyboard-open event.
                if (!show) return
                show = false
                if (!animateEnabled) {
                    visibility = View.GONE
                    return
                }
                showKeyboar?.invoke(false)
                val transAnim = ObjectAnimator.ofFloat(
                    bottomRl,
                    "translationY", -keyboardHeight.toFloat(), 0f
                )
                // A zero duration makes this an instant jump from -keyboardHeight back to 0, with
                // GONE applied in the end callback.
                transAnim.duration = 0
                transAnim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        visibility = View.GONE
                    }
                })
                transAnim.start()
            }

            override fun onKeyboardClosed(previousKeyboardHeight: Int) {
                if (!show) return
                if (!animateEnabled) {
                    visibility = View.VISIBLE
                    return
                }
                val activity = context
                // If the screen height is at least the status bar height, the previous keyboard
                // height is used as it is; otherwise the screen height is added to it, e.g. 800
                // stays 800 on a 2000 px screen with a 60 px status bar.
                var keyboardHeight =
                    if (StatusBarUtils.getScreenHeight(activity) >= StatusBarUtils.getStatusBarHeight(
                            context
                        )
                    ) previousKeyboardHeight.toFloat() else previousKeyboardHeight + StatusBarUtils.getScreenHeight(
                        activity
                    ).toFloat()
                showKeyboar?.invoke(true)
                val transAnim = ObjectAnimator.ofFloat(
                    bottomRl,
                    "translationY", 0f, -keyboardHeight
                )
                // Slides bottomRl up over 100 ms from 0 to -keyboardHeight, e.g. ending 800 px
                // above its laid-out spot for an 800 px keyboard.
                transAnim.duration = 100
                transAnim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        visibility = View.VISIBLE
                        // The position is read after the animation ends, so the reported screen
                        // coordinates include the final translationY.
                        positionListener?.let {
                            val location = IntArray(2)
                            bottomRl.getLocationOnScreen(location)
                            it.onInputPositioned(location)
                        }
                    }
                })
                transAnim.start()
            }
        }
        keyboardHelper?.setListener(keyboardListener)

        recommend_button.setOnClickListener {
            // Disabling first means repeated taps can't submit twice; each failed check turns the
            // button back on, while a successful submit leaves it off until dismiss or
            // enableRecommendButton.
            recommend_button.isEnabled = false
            var text = inputEdit.text.toString()
            // Valid length is 10 to 199 chars inclusive, counted in UTF-16 units, so an emoji
            // counts as two.
            if (text.length > 199) {
                ToastUtils.showShortStyled(context, "推荐语不能超过199个字", true)
                recommend_button.isEnabled = true
                return@setOnClickListener
            }
            if (text.length < 10) {
                recommend_button.isEnabled = true
                ToastUtils.showShortStyled(context, "至少输入10个字才可以推荐本单集👻", true)
                return@setOnClickListener
            }
            // 提交前把输入框里的链接替换为原始 url
            var cSpan: Editable? = null
            (inputEdit.tag as LinkBackgroundSpan?)?.let { span ->
                if (span.links?.isNotEmpty() == true) {
                    // The swap is done on a copy, so the text shown in inputEdit is left as it is.
                    cSpan = SpannableStringBuilder(inputEdit.text)
                    // Replacing from the highest start offset down keeps the earlier ranges valid,
                    // since each replacement changes the length of everything after it; with
                    // ranges 0..4 and 10..14, 10..14 is replaced first. Ranges are inclusive,
                    // hence last + 1 as the end, and each URL gets a trailing space.
                    span.links?.sortedByDescending { it?.range?.start ?: 0 }?.forEach {
                        (cSpan as SpannableStringBuilder).replace(it?.range?.start ?: 0, it?.range?.let { r -> r.last + 1 } ?: 0, "${it?.url} ")
                    }
                } else {
                    cSpan = inputEdit.text
                }
            } ?: run {
                cSpan = inputEdit.text
            }

            // Drops the stored link data once the text has been built for submission.
            inputEdit.tag = null
            reasonListener?.onReasonSelected(cSpan.toString())
        }
    }

    // The keyboard is hidden at once, while GONE and show = false follow 100 ms later.
    private fun hideInput() {
        ViewKeyboardUtils.hideKeyboard(context, inputEdit)
        postDelayed({
            visibility = View.GONE
            show = false
        }, 100)
    }

    // setText triggers afterTextChanged, which disables the button; dismiss then turns it back on.
    fun clearInput() {
        inputEdit.setText("")
        dismiss()
    }

    fun dismiss() {
        recommend_button?.isEnabled = true
        hideInput()
    }

    fun enableRecommendButton() {
        recommend_button?.isEnabled = true
    }

    // Adds itself to android.R.id.content only when it has no parent, so repeated calls don't add
    // it twice; the keyboard is requested 100 ms later. Given text fills the field with the cursor
    // at its end, and null clears it.
    fun showWithText(text: String? = null) {
        show = true
        if (context != null && parent == null) {
            val rootView = (context as Activity).findViewById<View>(android.R.id.content) as ViewGroup
            rootView.addView(this)
        }
        this.visibility = View.VISIBLE
        postDelayed({
            ViewKeyboardUtils.showKeyboard(inputEdit, this.context)
        }, 100)

        if (text != null) {
            inputEdit.setText(text)
            inputEdit.setSelection(text.length)
        } else {
            inputEdit.setText(null)
        }
    }

    fun setInputRecommendReason(inputRecommendReason: RecommendReasonListener) {
        reasonListener = inputRecommendReason
    }

    fun setInputTextPositionListener(listener: InputTextPositionListener?) {
        positionListener = listener
    }

    // Resets bottomRl to its rest position and turns animation off for this show and every later
    // one.
    fun showWithoutAnimation(text: String? = null) {
        animateEnabled = false
        bottomRl.translationY = 0f
        showWithText(text)
    }

    interface RecommendReasonListener {
        fun onReasonSelected(reason: String?)
    }

    // Receives bottomRl's on-screen x and y after the slide-up ends.
    interface InputTextPositionListener {
        fun onInputPositioned(locationData: IntArray)
    }
}
