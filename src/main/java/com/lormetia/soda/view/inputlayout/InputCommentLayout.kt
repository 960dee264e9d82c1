/*
 * A bottom input bar for comments, replies and recommendations, built on one EditText and a time
 * label, that keeps unsent drafts per target id in two process-wide maps. Callers pick a target
 * with setHintComment or setHintRecommend, which set the reply target and then load any stored
 * draft. Every text change shifts stored link ranges, reruns QsAutoLinkUtil parsing and link
 * insertion, and writes the draft into the map chosen by comment, recommend and type. sendComment
 * replaces link ranges with their urls and hands the text to sendCallback, then stays locked by
 * the sending flag until clearInput resets it, empties the field and drops the draft. Link data
 * lives in a LinkBackgroundSpan kept in the EditText's tag, which the watcher, the delete-key
 * handler, the draft cache and sending all share.
 */
package com.lormetia.soda.view.inputlayout

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.login.BindPhoneActivity
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.KeyboardUtils
import com.lormetia.soda.utils.TextLengthUtils
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.span.LinkBackgroundSpan

/**
 * Every member below looks up its children with findViewById, so each assumes the constructor has
 * already inflated view_input_comment_new into this layout.
 */
class InputCommentLayout : FrameLayout, LifecycleObserver {
    /**
     * A non-null comment turns the hint into a reply prompt with the author's nickname, or an
     * empty name when author or nickname is null; null restores the default hint. The reply and
     * recommend setters work the same way, so whichever was set last decides the hint.
     */
    var comment: Comment? = null
        set(value) {
            field = value
            if (field != null) {
                findViewById<EditText>(R.id.comment_bottom_edit).hint = "回复${(field?.author?.nickname ?: "")}:"
            } else {
                findViewById<EditText>(R.id.comment_bottom_edit).hint =
                    context.resources.getString(R.string.episode_bottom_comment_hint)
            }
        }
    /**
     * 0 sends drafts and removals to commentChatCache and any other value sends them to
     * recommendChatCache; loadCommentDraft sets 0 and loadRecommendDraft sets 1.
     */
    var type = 0
    var recommend: RecommendBean? = null
        set(value) {
            field = value
            if (field != null) {
                findViewById<EditText>(R.id.comment_bottom_edit).hint =
                    "回复${(field?.recommend_user_summary?.nickname ?: "")}:"
            } else {
                findViewById<EditText>(R.id.comment_bottom_edit).hint =
                    context.resources.getString(R.string.episode_bottom_comment_hint)
            }
        }
    /**
     * The setter formats the value into the time label and then rechecks visibility; a value of 0
     * keeps the label hidden.
     */
    var timeLine: Long = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.comment_bottom_time).text = DateUtils.formatDuration(timeLine)
            updateTimeView()
        }
    /**
     * Key of the current draft in the companion maps, set by the load methods; a null key is
     * allowed by HashMap.
     */
    var id: String? = null
    /**
     * True only swaps in the private hint, and false leaves the current hint alone. updateTimeView
     * reads this flag on its next call, and setEnabled reads it to pick the disabled wording.
     */
    var isRecommend = false
        set(value) {
            field = value
            if (value) {
                findViewById<EditText>(R.id.comment_bottom_edit).hint = context.resources.getString(R.string.private_episode_comment_hint)
            }
        }

    var reply: Reply? = null
        set(value) {
            field = value
            if (field != null) {
                findViewById<EditText>(R.id.comment_bottom_edit).hint =
                    "回复${(field?.author?.nickname ?: "")}:"
            } else {
                findViewById<EditText>(R.id.comment_bottom_edit).hint =
                    context.resources.getString(R.string.episode_bottom_comment_hint)
            }
        }

    /**
     * Set before the callback runs and cleared only by clearInput or by an empty send, so a second
     * send while one is pending does nothing.
     */
    var sending = false
    /**
     * Read once from the cached user at construction and not refreshed by this class; only its
     * phone is checked, by the touch listener.
     */
    var user: User? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_input_comment_new, this)
        user = User.loadCachedUser()
        findViewById<EditText>(R.id.comment_bottom_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, including the setText calls in the load methods and clearInput,
            // so those calls also shift links and write drafts.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateTimeView()
                if (charSequence != null) {
                    val tag: LinkBackgroundSpan? =
                        findViewById<EditText>(R.id.comment_bottom_edit).tag as LinkBackgroundSpan?
                    //编辑位置之后的link随之平移
                    if (tag?.links != null) {
                        // Only links that start after the edit point move, by the net change count
                        // - before. Inserting 3 characters at start 2 moves a link at 10..14 to
                        // 13..17, and deleting 2 characters at start 5 moves it to 8..12. A link
                        // that begins at or before start keeps its range.
                        tag.links?.forEachIndexed { _, bean ->
                            if (bean != null && bean.range != null && start < bean.range!!.first) bean.range =
                                IntRange(bean.range!!.first + (count - before), bean.range!!.last + (count - before))
                        }
                    }
                    val content = charSequence.toString()
                    // Parsing runs on a string snapshot, and the subscriber passes the EditText to
                    // insertLinks, whose callback redraws the field.
                    QsAutoLinkUtil.parseText(content)
                        .subscribe {
                            val text = charSequence.toString()
                            QsAutoLinkUtil.insertLinks(text, findViewById(R.id.comment_bottom_edit), callback = {
                                findViewById<EditText>(R.id.comment_bottom_edit).invalidate()
                            })
                        }
                    // Empty text writes nothing, so a draft already stored for this id stays in
                    // its map until removeCachedChat runs.
                    if (charSequence.isNotEmpty()) {
                        // A set comment wins and stores a type 0 draft, a set recommend comes next
                        // and stores type 1, and with neither the current type picks the map.
                        if (comment != null) {
                            val chatCache = ChatCache(
                                0,
                                comment,
                                reply,
                                recommend,
                                findViewById<EditText>(R.id.comment_bottom_edit).text,
                                findViewById<EditText>(R.id.comment_bottom_edit).tag as LinkBackgroundSpan?
                            )
                            commentChatCache.put(id, chatCache)
                        } else if (recommend != null) {
                            val chatCache = ChatCache(
                                1,
                                null,
                                reply,
                                recommend,
                                findViewById<EditText>(R.id.comment_bottom_edit).text,
                                findViewById<EditText>(R.id.comment_bottom_edit).tag as LinkBackgroundSpan?
                            )
                            recommendChatCache.put(id, chatCache)
                        } else {
                            val chatCache = ChatCache(
                                type,
                                comment,
                                reply,
                                recommend,
                                findViewById<EditText>(R.id.comment_bottom_edit).text,
                                findViewById<EditText>(R.id.comment_bottom_edit).tag as LinkBackgroundSpan?
                            )
                            if (type == 0) {
                                commentChatCache.put(id, chatCache)
                            } else {
                                recommendChatCache.put(id, chatCache)
                            }
                        }
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Returns false, so the send action is not consumed; the result of sendComment is ignored
        // here.
        findViewById<EditText>(R.id.comment_bottom_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment()
            }
            false
        }
        // On delete-key down, the result of deleteLinkAtCursor decides whether the key is
        // consumed; every other key, and key-up, falls through to normal editing.
        findViewById<EditText>(R.id.comment_bottom_edit).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                QsAutoLinkUtil.deleteLinkAtCursor(findViewById(R.id.comment_bottom_edit))
            } else {
                false
            }
        }
        // Only a phone that is non-null and empty shows the bind-phone dialog on touch release,
        // while a null phone does not. The listener returns false, so the touch still reaches the
        // field. The context must be an Activity for the cast.
        findViewById<EditText>(R.id.comment_bottom_edit).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && user?.phone != null && user?.phone?.isEmpty() == true) {
                DialogUtils.showDialog(
                    (context as Activity),
                    message = "根据相关规定，绑定手机号后方可发表插嘴",
                    negativeBtnText = "取消",
                    positiveBtnText = "去绑定",
                    confirmDialogListener = object : ConfirmDialog.EmptyDialogClickListener() {
                        override fun onPositiveClick(v: View) {
                            BindPhoneActivity.start(context)
                        }
                    })
            }
            false
        }
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * The targets are reset through their setters, which puts the default hint back. setText then
     * fires the watcher with empty text, which writes no draft, and only after that is the draft
     * for the current type and id removed, so it is not written again.
     */
    fun clearInput() {
        sending = false
        comment = null
        reply = null
        recommend = null
        (findViewById<EditText>(R.id.comment_bottom_edit).tag as LinkBackgroundSpan?)?.links?.clear()
        findViewById<EditText>(R.id.comment_bottom_edit).setText("")
        removeCachedChat()
        hideKeyboardDelayed()
    }

    /**
     * The label shows only for an empty field with a nonzero timeLine outside recommend mode:
     * typing the first character hides it, and clearing the field shows it again.
     */
    private fun updateTimeView() {
        if (
            findViewById<EditText>(R.id.comment_bottom_edit).text.isEmpty()
            && timeLine != 0L
            && !isRecommend
        ) {
            findViewById<TextView>(R.id.comment_bottom_time).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.comment_bottom_time).visibility = GONE
        }
    }

    /**
     * Removes the entry for whatever type and id are current when it is called.
     */
    private fun removeCachedChat() {
        if (type == 0) {
            commentChatCache.remove(id)
        } else {
            recommendChatCache.remove(id)
        }
    }

    /**
     * A stored reply takes precedence over a stored comment as the target. With no draft, the
     * field, tag and targets stay as they were. The text is set before the stored tag is attached,
     * so the watcher fired by setText still sees the previous tag.
     */
    fun loadCommentDraft(targetId: String?) {
        type = 0
        this.id = targetId
        val cachedChat = commentChatCache[targetId]
        if (cachedChat?.reply != null) {
            reply = cachedChat.reply
        } else if (cachedChat?.comment != null) {
            comment = cachedChat.comment
        }
        if (cachedChat != null) {
            findViewById<EditText>(R.id.comment_bottom_edit).setText(cachedChat.content)
            findViewById<EditText>(R.id.comment_bottom_edit).tag = cachedChat.tag
        }
    }

    /**
     * Same steps as loadCommentDraft for type 1, with a stored reply preferred over a stored
     * recommend.
     */
    fun loadRecommendDraft(targetId: String?) {
        this.id = targetId
        type = 1
        val cachedChat = recommendChatCache[targetId]
        if (cachedChat?.reply != null) {
            reply = cachedChat.reply
        } else if (cachedChat?.recommend != null) {
            recommend = cachedChat.recommend
        }
        if (cachedChat != null) {
            findViewById<EditText>(R.id.comment_bottom_edit).setText(cachedChat.content)
            findViewById<EditText>(R.id.comment_bottom_edit).tag = cachedChat.tag
        }
    }

    /**
     * The hide call is posted 200 ms later on the EditText's queue, and the context must be an
     * Activity.
     */
    fun hideKeyboardDelayed() {
        findViewById<EditText>(R.id.comment_bottom_edit)?.postDelayed({ KeyboardUtils.hideKeyboard(context as Activity) }, 200)
    }

    /**
     * The field is made focusable and given focus first, and the keyboard is shown 200 ms later.
     */
    fun showKeyboardDelayed() {
        findViewById<EditText>(R.id.comment_bottom_edit)?.isFocusable = true
        findViewById<EditText>(R.id.comment_bottom_edit)?.isFocusableInTouchMode = true
        findViewById<EditText>(R.id.comment_bottom_edit)?.requestFocus()
        findViewById<EditText>(R.id.comment_bottom_edit)?.postDelayed({ KeyboardUtils.showKeyboard(context as Activity) }, 200)
    }

    /**
     * Cursor visibility changes at once. 10 ms later the field switches between multi-line with up
     * to 100 lines and a single line, and when the cursor is shown the caret moves to the end of
     * the text.
     */
    fun setCursorVisible(visible: Boolean) {
        findViewById<EditText>(R.id.comment_bottom_edit)?.postDelayed({
            if (visible) {
                findViewById<EditText>(R.id.comment_bottom_edit).setSingleLine(false)
            } else {
                findViewById<EditText>(R.id.comment_bottom_edit).setSingleLine(true)
            }
            findViewById<EditText>(R.id.comment_bottom_edit).maxLines = if (visible) 100 else 1
            findViewById<EditText>(R.id.comment_bottom_edit).postInvalidate()
            if (visible) findViewById<EditText>(R.id.comment_bottom_edit).setSelection(findViewById<EditText>(R.id.comment_bottom_edit).length())
        }, 10)
        findViewById<EditText>(R.id.comment_bottom_edit).setCursorVisible(visible)
    }

    /**
     * Enabling always restores the default hint, which drops any reply prompt; disabling shows a
     * notice worded by isRecommend over a gray background.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<EditText>(R.id.comment_bottom_edit).isEnabled = enabled
        if (enabled) {
            findViewById<EditText>(R.id.comment_bottom_edit).hint =
                context.resources.getString(R.string.episode_bottom_comment_hint)
            findViewById<EditText>(R.id.comment_bottom_edit).background =
                ContextCompat.getDrawable(context, R.drawable.bg_comment_input_layout)
        } else {
            findViewById<EditText>(R.id.comment_bottom_edit).hint = if (isRecommend) "私人节目暂不支持推荐。" else "私人节目暂不支持插嘴。"
            findViewById<EditText>(R.id.comment_bottom_edit).background =
                ContextCompat.getDrawable(context, R.drawable.bg_comment_input_gray)
        }
    }

    /**
     * The comment is set first so the hint names its author, then the draft keyed by the comment's
     * id is loaded; a null comment loads whatever is stored under the null key.
     */
    fun setHintComment(comment: Comment?) {
        this.comment = comment
        loadCommentDraft(comment?.id)
    }

    /**
     * The recommend's id is turned into a string key, and a null bean or id looks up the null key.
     */
    fun setHintRecommend(bean: RecommendBean?) {
        recommend = bean
        loadRecommendDraft(bean?.id?.toString())
    }


    /**
     * Receives the EditText's own Editable when there are no links, or otherwise a copy with each
     * link range replaced by its url.
     */
    var sendCallback: ((CharSequence) -> Unit)? = null

    /**
     * Returns true only when the expanded text is empty, after a toast and unlocking. A call made
     * while a send is pending returns false, and so does a successful hand-off, after which
     * sending stays true until clearInput.
     */
    fun sendComment(): Boolean {
        if (!sending) {
            sending = true
            val tag: LinkBackgroundSpan? = findViewById<EditText>(R.id.comment_bottom_edit).tag as LinkBackgroundSpan?
            val content: Editable = if (tag != null && tag.links?.isNotEmpty() == true) {
                // For example, "see XXXX ok" with a link at 4..7 and url "abc" becomes "see abc
                // ok", because the inclusive last index becomes an exclusive end of 8.
                var editable = SpannableStringBuilder(findViewById<EditText>(R.id.comment_bottom_edit).text)
                tag?.links?.sortedByDescending { it?.range?.start ?: 0 }?.forEach {
                    // Each link span is replaced by its url plus a space, and links are applied from
                    // the last one back on a copy of the text, so a replacement that changes the
                    // length never moves the stored ranges of the links still to come.
                    editable = editable.replace(it?.range?.start ?: 0, it?.range?.let { r -> r.last + 1 } ?: 0, it?.url + " ")
                }
                editable
            } else {
                findViewById<EditText>(R.id.comment_bottom_edit).text
            }
            // Length is measured by TextLengthUtils on the expanded text, and only exactly 0
            // counts as empty.
            if (TextLengthUtils.getTextLength(content.toString()) == 0f) {
                ToastUtils.showStyled(context, "发送内容不能为空")
                sending = false
                return true
            }
            sendCallback?.invoke(content)
        }
        return false
    }

    companion object {
        /**
         * Shared by every instance for the whole process and keyed by target id. Comment drafts
         * and recommend drafts are kept in separate maps, so equal ids of the two kinds don't
         * overwrite each other.
         */
        val commentChatCache: HashMap<String?, ChatCache> = HashMap()
        val recommendChatCache: HashMap<String?, ChatCache> = HashMap()
    }
}
