/*
 * Turns URLs found in text into link chips backed by fetched titles, covers and colours. The
 * parse* entry points walk a data model (comments, replies, notices, feed items) and hand each
 * text to parse. parse finds URLs with the platform WEB_URL pattern and starts one API fetch per
 * uncached in-app link, or one WebView load per URL on an allow-listed host. Each started job
 * raises the shared count. Its callback stores a QsLinkBean in linkCache and counts down through
 * onItemDone or endWebView, and the Observable emits true and completes when count reaches zero or
 * when the three-second timer in parse fires. The span builders (insertLinks, parseToSpan,
 * parseToShare) then read linkCache to swap each known URL for its padded title and attach drawing
 * and click spans.
 */
package com.lormetia.soda.view.inputlayout

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Selection
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.LruCache
import android.util.Patterns
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pools

import com.lormetia.soda.R
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.live.LiveDetailActivity
import com.lormetia.soda.ui.live.Room
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.main.discover.bean.HomeFeedListBean
import com.lormetia.soda.ui.main.square.SquareWrapper
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.NoticePage
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.CommentWrapper
import com.lormetia.soda.ui.play.model.Event
import com.lormetia.soda.ui.play.model.EventMapWrapper
import com.lormetia.soda.ui.play.model.EventWrapper
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.ui.web.WebViewActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.ColorUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.WebSettingsUtil
import com.lormetia.soda.utils.span.ChatTimeSpan
import com.lormetia.soda.utils.span.ClassMarkerSpan
import com.lormetia.soda.utils.span.ClickableLinkMovement
import com.lormetia.soda.utils.span.LinkBackgroundSpan
import com.lormetia.soda.utils.span.QsClickSpan
import com.lormetia.soda.utils.span.QsWebUrlColorSpan
import com.lormetia.soda.utils.span.QsWebUrlSpan
import com.lormetia.soda.ui.episode.presenter.ShowNotesPatterns

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * A single process-wide instance holds emitter, count, webViewMap and linkCache, so concurrent
 * parse calls share them, and each new walker call replaces the stored emitter.
 */
object QsAutoLinkUtil {

    /**
     * WebView 复用池，最多缓存 5 个
     */
    val pools: Pools.SynchronizedPool<WebView> =
        Pools.SynchronizedPool<WebView>(5)

    /**
     * 正在加载的 url -> WebView 映射
     */
    val webViewMap: HashMap<String, WebView> = HashMap()

    /**
     * 白名单域名：仅对这些域名的网页链接用 WebView 加载
     */
    val whiteList: ArrayList<String> = ArrayList()

    /**
     * 解析结果缓存：url -> QsLinkBean
     */
    val linkCache = LruCache<String, QsLinkBean>(50)

    /**
     * 当前等待结果的发射器
     */
    private var emitter: ObservableEmitter<Boolean>? = null

    /**
     * 进行中的异步请求数量
     */
    private val count = AtomicInteger(0)

    /**
     * 标签字体
     */
    var typeface: Typeface? = null
        /**
         * Only applyTimeSpans assigns it, loading the bold font the first time it runs and reusing
         * it afterwards.
         */
        private set

    /* ---------------- 公开入口：各种 parseXxx ---------------- */

    fun parseCommentWrapper(commentWrapper: CommentWrapper?): Observable<CommentWrapper?> =
        Observable.create<Boolean> { emitter -> emitCommentWrapper(commentWrapper, emitter) }
            .map { commentWrapper }

    /**
     * Each parse* entry point has the same shape: create runs the matching emit* walker, which
     * fills linkCache as a side effect, and map drops the Boolean and hands back the same input
     * object once the links are resolved or the timer has fired.
     */
    fun parseComment(result: Comment): Observable<Comment> =
        Observable.create<Boolean> { emitter -> emitCommentTree(result, emitter) }
            .map { result }

    fun parseCommentPage(result: PageBean<ArrayList<Comment>>): Observable<PageBean<ArrayList<Comment>>> =
        Observable.create<Boolean> { emitter -> emitCommentPage(result, emitter) }
            .map { result }

    fun parseEventMap(result: EventMapWrapper): Observable<EventMapWrapper> =
        Observable.create<Boolean> { emitter -> emitEventMap(result, emitter) }
            .map { result }

    fun parseHomeFeed(result: HomeFeedListBean): Observable<HomeFeedListBean> =
        Observable.create<Boolean> { emitter -> emitRecommendContainers(result, emitter) }
            .map { result }

    fun parseNoticePage(result: NoticePage<ArrayList<Notice>>): Observable<NoticePage<ArrayList<Notice>>> =
        Observable.create<Boolean> { emitter -> emitNoticePage(result, emitter) }
            .map { result }

    fun parseRecommendWrapper(wrapper: RecommendWapperBean?): Observable<RecommendWapperBean?> =
        Observable.create<Boolean> { emitter -> emitRecommendWrapper(wrapper, emitter) }
            .map { wrapper }

    fun parseRecommendPage(result: PageBean<ArrayList<RecommendBean>>): Observable<PageBean<ArrayList<RecommendBean>>> =
        Observable.create<Boolean> { emitter -> emitRecommendPage(result, emitter) }
            .map { result }

    fun parseReplyPage(result: PageBean<ArrayList<Reply>>): Observable<PageBean<ArrayList<Reply>>> =
        Observable.create<Boolean> { emitter -> emitReplyPage(result, emitter) }
            .map { result }

    fun parseSquarePage(result: PageBean<ArrayList<SquareWrapper>>): Observable<PageBean<ArrayList<SquareWrapper>>> =
        Observable.create<Boolean> { emitter -> emitSquarePage(result, emitter) }
            .map { result }

    /**
     * Emits the bare Boolean instead of a model; it finishes at once only when parse started no
     * fetch and no WebView load.
     */
    fun parseText(context: String): Observable<Boolean> =
        Observable.create<Boolean> { emitter -> emitContextText(context, emitter) }

    /**
     * Rewrites URLs that already have a linkCache entry into chips inside the edit field; URLs
     * with no entry stay as typed. Match positions are found in content and applied to
     * textView.text, so content has to equal the field's text when the call starts.
     */
    fun insertLinks(
        content: String,
        textView: EditText,
        isNight: Boolean = false,
        callback: (() -> Unit)? = null
    ) {
        val context = textView.context

        // The field's tag holds one LinkBackgroundSpan that collects every chip inserted so far;
        // on the first call an empty one is created and stored in the tag, and later calls append
        // to the same list.
        val linkSpanList: LinkBackgroundSpan =
            (textView.tag as LinkBackgroundSpan?) ?: LinkBackgroundSpan(textView, ArrayList(), 2).also {
                textView.tag = it
            }

        // Same pattern as parse, so the matched strings are the same keys parse stored in
        // linkCache.
        val regex = Regex(Patterns.WEB_URL.toString())
        // Running total of how much shorter the text has become from earlier replacements, used to
        // map positions in content onto the edited text. Example: a 30-char URL replaced by a
        // 12-char padded title makes offset 18, so a later match at 50 is edited at 32.
        var offset = 0

        for (match in regex.findAll(content)) {
            var matchedText = match.value
            val cached = linkCache.get(matchedText)
            // Works on cached?.copy() rather than the cache entry; a URL with no cache entry is
            // skipped and stays plain text.
            val qslink = cached?.copy() ?: continue

            val start = match.range.first - offset
            // Each replace below runs the field's text watcher, which may already have put in the
            // cached links that follow; those are no longer at their place and are skipped.
            if (!textView.text.startsWith(match.value, start)) continue
            // With a title, the chip text is the title with one space on each side; without one,
            // the URL text itself is used and offset does not change.
            val displayText = qslink.title
            if (displayText != null) {
                matchedText = " $displayText "
            }

            // Can go negative when the padded title is longer than the URL it replaces.
            offset += match.value.length - matchedText.length

            // Edits the Editable in place, which fires the field's watchers, as the comment above
            // notes.
            textView.text.replace(start, start + match.value.length, matchedText)

            // This range is inclusive: start 10 with " Foo " (5 chars) gives 10..14.
            qslink.range = IntRange(start, start + matchedText.length - 1)
            // Recorded in the tag's list so the background span can draw it and deleteLinkAtCursor
            // can remove it later.
            linkSpanList.links?.add(qslink)

            // 插入 clickable + colored span
            val padding = DensityUtils.dp2px(context, 12f)
            // Horizontal and vertical chip padding, 2dp each, converted to pixels like the 12dp
            // value above.
            val hp = DensityUtils.dp2px(context, 2f)
            val vp = DensityUtils.dp2px(context, 2f)

            // The chip-drawing span receives the link bean, the pixel sizes and the optional
            // callback.
            val clickable = QsWebUrlSpan(textView, qslink, padding, hp, vp, callback)
            val s = qslink.range?.first ?: 0
            val e = qslink.range?.last ?: 0
            // The drawing span is attached to the chip's first character only.
            textView.text.setSpan(clickable, s, s + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Night mode forces white text; otherwise the link's own colour is used.
            val color = if (isNight) Color.WHITE else qslink.color
            val colorSpan = QsWebUrlColorSpan(color, qslink)
            // Span end e is the inclusive last index used as an exclusive end, so for 10..14 the
            // colour covers 10 until 14; this is also the span deleteLinkAtCursor looks for.
            textView.text.setSpan(colorSpan, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 给 span 加上类型标记
            textView.text.setSpan(ClassMarkerSpan(QsWebUrlColorSpan::class), 0, textView.text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // 先清理之前的 LinkBackgroundSpan，再应用最新的
        val backgrounds = textView.text.getSpans(0, textView.text.length, LinkBackgroundSpan::class.java)
        // Every earlier LinkBackgroundSpan is removed, including this same object if it was
        // attached before, so exactly one is attached afterwards.
        backgrounds?.forEach { textView.text.removeSpan(it) }

        // Re-attached over the whole current text so its extent matches the length after all
        // replacements.
        textView.text.setSpan(linkSpanList, 0, textView.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Forces a redraw so the chip backgrounds appear without waiting for another layout pass.
        textView.invalidate()
    }

    /**
     * Meant for a delete key press. When the caret sits inside a chip or just after it, it removes
     * the whole chip and its bean from the tag list and returns true; otherwise it returns false
     * and leaves the text untouched.
     */
    fun deleteLinkAtCursor(textView: EditText): Boolean {
        val editable = textView.text
        val start = Selection.getSelectionStart(editable)
        val end = Selection.getSelectionEnd(editable)

        val linkSpan: QsWebUrlColorSpan? = editable
            .getSpans(start, end, QsWebUrlColorSpan::class.java)
            .firstOrNull()

        // Accepted only for a collapsed caret with spanStart < caret <= spanEnd + 1. Example: a
        // colour span 5 until 12 accepts carets 6 through 13, and caret 5, just before the chip,
        // is rejected.
        if (linkSpan == null ||
            start != end ||
            start > editable.getSpanEnd(linkSpan) + 1 ||
            !(start > editable.getSpanStart(linkSpan))
        ) {
            return false
        }

        // Keeps the background span's list in step with the text, so the removed chip is no longer
        // drawn.
        val linkSpanList = textView.tag as LinkBackgroundSpan?
        linkSpanList?.links?.remove(linkSpan.qslink)

        // Rebuilds the text from everything before the span's start and everything from its end
        // on, dropping the characters in between.
        val builder = SpannableStringBuilder()
        builder.append(editable.subSequence(0, editable.getSpanStart(linkSpan)))
        val linkTextStart = builder.length
        builder.append(editable.subSequence(editable.getSpanEnd(linkSpan), editable.length))

        // SpannableStringBuilder.append copies the spans of the Spanned pieces, so the remaining
        // chips and time spans survive the setText.
        textView.setText(builder)
        // The caret goes to the join point, where the chip used to begin.
        textView.setSelection(linkTextStart)

        return true
    }

    /**
     * Underlines each URL match without consulting linkCache, for plain display. Each span runs
     * from the match's first index to range.last, which is used as an exclusive end.
     */
    fun underlineLinks(content: String): SpannableString {
        val regex = Regex(Patterns.WEB_URL.toString())
        val spannableString = SpannableString(content)

        for (match in regex.findAll(content)) {
            spannableString.setSpan(
                UnderlineSpan(),
                match.range.first, match.range.last,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Same caret rule and rebuild as deleteLinkAtCursor, but for ChatTimeSpan and with no tag list
     * to update.
     */
    fun deleteTimeSpanAtCursor(textView: EditText): Boolean {
        val editable = textView.text
        val start = Selection.getSelectionStart(editable)
        val end = Selection.getSelectionEnd(editable)

        val timeSpan: ChatTimeSpan? = editable
            .getSpans(start, end, ChatTimeSpan::class.java)
            .firstOrNull()

        // Collapsed caret with spanStart < caret <= spanEnd + 1; a time span 0 until 5 accepts
        // carets 1 through 6.
        if (timeSpan == null ||
            start != end ||
            start > editable.getSpanEnd(timeSpan) + 1 ||
            start <= editable.getSpanStart(timeSpan)
        ) {
            return false
        }

        val builder = SpannableStringBuilder()

        // 时间标签文本前的部分
        builder.append(editable.subSequence(0, editable.getSpanStart(timeSpan)))
        val timeTextStart = builder.length
        // 时间标签文本后的部分
        builder.append(editable.subSequence(editable.getSpanEnd(timeSpan), editable.length))

        textView.setText(builder)
        textView.setSelection(timeTextStart)

        return true
    }

    /**
     * 为关联摘要添加样式
     */
    fun parseToSpan(
        content: String,
        textView: TextView,
        radius: Float = 12f,
        hPadding: Float = 2f,
        vPadding: Float = 2f,
        isWhite: Boolean = false,
        callback: (() -> Unit)? = null
    ): SpannableString {
        // Builds a new read-only SpannableString in which cached URLs become padded titles, each
        // with a chip-drawing span and a click span that opens the linked page by type. list gets
        // one entry per URL match, in match order, with null for uncached URLs.
        val context = textView.context
        // Same role as offset in insertLinks: the total shrinkage from earlier matches.
        var replaceCount = 0
        val list: ArrayList<QsLinkBean?> = ArrayList()

        val regex = Regex(Patterns.WEB_URL.toString())

        // String.replace calls the lambda once per match in order, so replaceCount already holds
        // the shift from all earlier matches when start is computed.
        val string = content.replace(regex) { matchResult ->
            val matchedUrl = matchResult.value
            val cached = linkCache.get(matchedUrl)
            val qslink = cached?.copy()
            val start = matchResult.range.first - replaceCount

            // A cached link with no title falls back to the URL padded with spaces; an uncached
            // URL stays exactly as written and shifts nothing.
            val replacement = if (qslink != null) {
                " ${qslink.title ?: matchedUrl} "
            } else {
                matchedUrl
            }

            // Here range ends one past the last character: start 10 with " Foo " gives 10..15,
            // unlike the inclusive range insertLinks stores.
            qslink?.range = IntRange(start, start + replacement.length)
            // Null entries for uncached URLs are added as well and skipped in the loop below.
            list.add(qslink)

            replaceCount += matchResult.value.length - replacement.length
            replacement
        }

        // The background span gets the whole list, nulls included, and covers the full text.
        val spannable = SpannableString(string)

        // 应用背景 span
        spannable.setSpan(
            LinkBackgroundSpan(textView, list, 2),
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 应用 QsWebUrlSpan 样式
        list.forEach { link ->
            if (link == null) return@forEach

            // Given the range built above, end is one past the chip's last character.
            val start = link.range?.first ?: 0
            val end = link.range?.last ?: 0

            // radius and the paddings are in dp and converted to pixels here.
            val qsSpan = QsWebUrlSpan(
                textView,
                link,
                DensityUtils.dp2px(context, radius),
                DensityUtils.dp2px(context, hPadding),
                DensityUtils.dp2px(context, vPadding),
                callback
            )
            // As in insertLinks, the drawing span sits on the chip's first character only.
            spannable.setSpan(qsSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val clickSpan = object : QsClickSpan() {
                override fun onClick(widget: View) {
                    // The type chooses the destination: 0 opens a web page by url; 1 an episode, 2
                    // a podcast, 3 a playlist and 4 a live room, each by id. Any other type, or a
                    // null url or id, does nothing.
                    when (link.type) {
                        0 -> link.url?.let { url ->
                            WebViewActivity.launchActivity(widget.context, url)
                        }
                        1 -> link.id?.let { id ->
                            EpisodeDetailActivity.startById(widget.context, id)
                        }
                        2 -> link.id?.let { id ->
                            PodcastDetailActivity.openById(widget.context, id)
                        }
                        3 -> link.id?.let { id ->
                            PlayListDetailActivity.startById(widget.context, id)
                        }
                        // For a live room link, RoomManager.currentRoom is checked before opening
                        // it.
                        4 -> link.id?.let { id ->
                            val currentRoom = RoomManager.currentRoom
                            // If the current room's id, as a string, equals the link id, that
                            // joined room is passed on; otherwise null is passed.
                            val roomOfJoined = currentRoom?.let { room ->
                                if (room.room?.id?.toString() == id) room else null
                            }
                            LiveDetailActivity.saveAndStart(
                                widget.context,
                                id,
                                roomOfJoined
                            )
                        }
                    }
                }

                // Text takes the link colour, or white when isWhite, with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    val color = if (isWhite) Color.WHITE else link.color
                    ds.isUnderlineText = false
                    ds.color = color
                }
            }
            // Covers start until end - 1, that is the leading space and the title but not the
            // trailing space; range 10..15 gives 10 until 14.
            spannable.setSpan(
                clickSpan,
                start,
                end - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * 为关联摘要添加可点击样式
     */
    fun parseToClickableSpan(
        content: String,
        textView: TextView,
        radius: Float = 12f,
        hPadding: Float = 2f,
        vPadding: Float = 2f,
        isWhite: Boolean = false,
        callback: (() -> Unit)? = null
    ): SpannableString {
        val spannableString = parseToSpan(content, textView, radius, hPadding, vPadding, isWhite, callback)
        // The click spans set by parseToSpan receive taps only when the TextView has a movement
        // method that dispatches them, so one is set here before the text is returned.
        textView.movementMethod = ClickableLinkMovement.getOrCreate()
        return spannableString
    }

    /**
     * 为关联摘要添加背景样式（用于分享图）
     */
    fun parseToShare(
        content: String,
        textView: TextView,
        radius: Float = 12f,
        hPadding: Float = 2f,
        vPadding: Float = 2f,
        callback: (() -> Unit)? = null
    ): SpannableString {
        // Same URL replacement as parseToSpan, but it adds only the background and drawing spans,
        // with no click or colour spans.
        val context = textView.context
        var replaceCount = 0
        val list: ArrayList<QsLinkBean?> = ArrayList()

        val regex = Regex(Patterns.WEB_URL.toString())

        val string = content.replace(regex) { matchResult ->
            val matchedUrl = matchResult.value
            val cached = linkCache.get(matchedUrl)
            val qslink = cached?.copy()
            val start = matchResult.range.first - replaceCount

            val replacement = if (qslink != null) {
                " ${qslink.title ?: matchedUrl} "
            } else {
                matchedUrl
            }

            qslink?.range = IntRange(start, start + replacement.length)
            list.add(qslink)

            replaceCount += matchResult.value.length - replacement.length
            replacement
        }

        val spannableString = SpannableString(string)

        // list has one entry per match, nulls included, so this is true whenever any URL matched,
        // even if none was cached.
        if (list.isNotEmpty()) {
            spannableString.setSpan(
                LinkBackgroundSpan(textView, list, 2),
                0,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            list.forEach { link ->
                if (link == null) return@forEach

                val start = link.range?.first ?: 0
                val end = link.range?.last

                val qsSpan = QsWebUrlSpan(
                    textView,
                    link,
                    DensityUtils.dp2px(context, radius),
                    DensityUtils.dp2px(context, hPadding),
                    DensityUtils.dp2px(context, vPadding),
                    callback
                )
                spannableString.setSpan(
                    qsSpan,
                    start,
                    start + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableString
    }

    /**
     * Marks every timestamp match in the field with a ChatTimeSpan using the bold font. A span
     * that already covers a whole match is kept; overlapping spans that do not cover it, for
     * example after typing inside them, are replaced.
     */
    fun applyTimeSpans(recordDraftName: EditText) {
        val context = recordDraftName.context
        val editable = recordDraftName.text

        // Loaded lazily on the first call and kept in the object for later calls.
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(context, R.font.gotham_bold)
        }

        val pattern = ShowNotesPatterns.timestampPattern
        val matches = Regex(pattern).findAll(editable)

        for (match in matches) {
            // last + 1 because IntRange.last is inclusive while span ends are exclusive.
            val spans = editable.getSpans(
                match.range.first,
                match.range.last + 1,
                ChatTimeSpan::class.java
            )

            var redo = false
            for (span in spans) {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                // redo is set if any overlapping span misses the match's first or last character.
                // Example: match 3..7 against a span 3 until 6 fails on 7, so the spans are
                // rebuilt.
                if (
                    !(match.range.first >= start && match.range.first < end) ||
                    !(match.range.last >= start && match.range.last < end)
                ) {
                    redo = true
                }
            }

            // With no overlapping span a new one is added; when every overlapping span covers the
            // match, nothing changes.
            if (spans.isNotEmpty()) {
                if (redo) {
                    for (span in spans) {
                        editable.removeSpan(span)
                    }
                    editable.setSpan(
                        ChatTimeSpan(typeface),
                        match.range.first,
                        match.range.last + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                editable.setSpan(
                    ChatTimeSpan(typeface),
                    match.range.first,
                    match.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // 标记有哪种类型的 span
        editable.setSpan(
            ClassMarkerSpan(ChatTimeSpan::class),
            0,
            editable.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    /**
     * Completes at once only if parse started nothing; otherwise the fetch callbacks, endWebView
     * or the timer in parse complete the emitter.
     */
    private fun emitContextText(text: String, emitter: ObservableEmitter<Boolean>) {
        parse(text, emitter)
        if (count.get() == 0) {
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    /**
     * 统一处理一条完成（无论成功或失败）：
     * - 将 count -1
     * - 若为 0 则收尾（onNext + onComplete）
     */
    private fun onItemDone(emitter: ObservableEmitter<Boolean>) {
        // Clamping to 0 handles count already being 0, for example after the timer in parse reset
        // it and a late callback then counts down.
        count.decrementAndGet()
        if (count.get() <= 0) {
            count.set(0)
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    /**
     * 播放列表解析完成回调
     */
    private fun onPlaylistLoaded(
        emitter: ObservableEmitter<Boolean>,
        url: String,
        playlistBean: DiscoverBean?
    ) {
        // Only the first top episode supplies the cover and colour; a playlist with no top
        // episodes is not cached, so its URL stays plain text.
        val topEpisode = playlistBean?.top_episode_list
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)

        if (topEpisode != null && playlistBean != null) {
            val title = playlistBean.title
            // The episode's own small cover is used, else its podcast's cover.
            val coverUrl =
                topEpisode.cover_image?.mini_size_url
                    ?: topEpisode.podcast_summary?.cover_image?.mini_size_url
            val color = ColorUtils.parseHexColor(topEpisode.cover_image?.main_color)

            // Stored under the full matched URL, the key the span builders look up.
            linkCache.put(
                url,
                QsLinkBean(
                    url = url,
                    title = title,
                    image = coverUrl,
                    color = color,
                    type = 3,
                    id = playlistBean.id
                )
            )
        }
        // Runs whether or not a bean was cached, so the count still goes down.
        onItemDone(emitter)
    }

    /**
     * 播放列表解析失败回调
     */
    private fun onPlaylistFetchError(emitter: ObservableEmitter<Boolean>, throwable: Throwable) {
        // The URL stays uncached, so a later parse of the same text tries it again.
        onItemDone(emitter)
    }

    /**
     * 直播间解析完成回调
     */
    private fun onRoomLoaded(
        url: String,
        id: String,
        emitter: ObservableEmitter<Boolean>,
        room: Room?
    ) {
        val title = room?.name
        // The chip picture is the room owner's avatar, and its main colour sets the chip colour.
        val coverUrl = room
            ?.owner?.user
            ?.avatar_image
            ?.mini_size_url
        val color = ColorUtils.parseHexColor(
            room?.owner?.user?.avatar_image?.main_color
        )

        // Cached even when room is null; the resulting bean has a null title, so the span builders
        // show the URL itself as the chip text.
        linkCache.put(
            url,
            QsLinkBean(
                url = url,
                title = title,
                image = coverUrl,
                color = color,
                type = 4,
                id = id
            )
        )
        onItemDone(emitter)
    }

    /**
     * 直播间解析失败回调
     */
    private fun onRoomFetchError(emitter: ObservableEmitter<Boolean>, throwable: Throwable) {
        onItemDone(emitter)
    }

    /**
     * 单集解析完成回调
     */
    private fun onEpisodeLoaded(
        url: String,
        id: String,
        emitter: ObservableEmitter<Boolean>,
        episode: Episode?
    ) {
        val title = episode?.title

        // Falls back to the podcast's cover when the episode has no small cover of its own.
        var coverUrl =
            episode?.cover_image?.mini_size_url
        if (coverUrl == null) {
            coverUrl = episode?.podcast_summary?.cover_image?.mini_size_url
        }

        val color = ColorUtils.parseHexColor(
            episode?.cover_image?.main_color
        )

        // The id cached here is the path segment taken from the URL, not an id read from the
        // response.
        linkCache.put(
            url,
            QsLinkBean(
                url = url,
                title = title,
                image = coverUrl,
                color = color,
                type = 1,
                id = id
            )
        )
        onItemDone(emitter)
    }

    /**
     * 单集解析失败回调
     */
    private fun onEpisodeFetchError(emitter: ObservableEmitter<Boolean>, throwable: Throwable) {
        onItemDone(emitter)
    }

    /**
     * 播客解析完成回调
     */
    private fun onPodcastLoaded(
        url: String,
        id: String,
        emitter: ObservableEmitter<Boolean>,
        podcast: Podcast?
    ) {
        val title = podcast?.title
        val coverUrl = podcast?.cover_image?.mini_size_url
        val color = ColorUtils.parseHexColor(
            podcast?.cover_image?.main_color
        )

        // Type 2 makes a click on the chip open the podcast page.
        linkCache.put(
            url,
            QsLinkBean(
                url = url,
                title = title,
                image = coverUrl,
                color = color,
                type = 2,
                id = id
            )
        )
        onItemDone(emitter)
    }

    /**
     * 播客解析失败回调
     */
    private fun onPodcastFetchError(emitter: ObservableEmitter<Boolean>, throwable: Throwable) {
        onItemDone(emitter)
    }

    /* ---------------- 以下为 emit*** -> parse 流程 ---------------- */

    private fun emitSquarePage(page: PageBean<ArrayList<SquareWrapper>>, emitter: ObservableEmitter<Boolean>) {
        // Stores the emitter so endWebView can finish it. currentCount counts texts handed to
        // parse, not fetches, and lets doNothingEnd finish at once when no text was found.
        this.emitter = emitter
        var currentCount = 0

        // Each square item can supply two texts: a recommendation reason and a comment.
        page.list?.forEach { wrapper ->
            wrapper?.activityEpisodeRecommendReasonCreatedExtra
                ?.recommend_reason
                ?.string
                ?.let { string ->
                    currentCount++
                    parse(string, emitter)
                }

            wrapper?.activityEpisodeCommentCreatedExtra
                ?.comment
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }
        }

        doNothingEnd(currentCount, emitter)
    }

    private fun emitEventMap(eventMapWrapper: EventMapWrapper, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // A null responseMap is treated as empty, which leads to immediate completion.
        val responseValues = eventMapWrapper.responseMap?.values ?: emptyList()
        responseValues.forEach { wrapper: EventWrapper? ->
            if (wrapper == null) return@forEach

            wrapper.events?.forEach { event: Event? ->
                if (event == null) return@forEach

                event.container
                    ?.comment
                    ?.content
                    ?.let { content ->
                        currentCount++
                        parse(content, emitter)
                    }
            }
        }

        doNothingEnd(currentCount, emitter)
    }

    /**
     * Returns the text after the last slash: ".../episodes/abc" gives "abc", and a URL ending in
     * "/" gives an empty string, which callers check for.
     */
    fun lastPathSegment(url: String): String {
        val parts = url.split("/")
        return if (parts.isNotEmpty()) parts[parts.size - 1] else ""
    }

    private fun emitNoticePage(page: NoticePage<ArrayList<Notice>>, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // Each notice can carry several kinds of extra; every non-null text among them is parsed
        // and counted.
        page.list?.forEach { notice ->
            if (notice == null) return@forEach

            notice.bizNotificationRecommendReasonLikedExtra
                ?.episodeRecommendReason
                ?.string
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationPodcasterCreateCommentExtra
                ?.podcastCreatedComment
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationCommentLikedExtra
                ?.comment
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationReplyLikedExtra
                ?.reply
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationCommentRepliedExtra
                ?.createdReply
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationReplyRepliedExtra
                ?.createdReply
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationPodcasterPodcastCommentedExtra
                ?.lastComment
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationRecommendReasonRepliedExtra
                ?.createdReply
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationRecommendReasonReplyRepliedExtra
                ?.createdReply
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

            notice.bizNotificationRecommendReasonReplyLikedExtra
                ?.reply
                ?.content
                ?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }
        }

        doNothingEnd(currentCount, emitter)
    }

    /**
     * Has no text counter, so it finishes early only when no fetch or load is pending; with no
     * reason string and nothing pending it completes at once.
     */
    private fun emitRecommendWrapper(wrapper: RecommendWapperBean?, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        wrapper?.recommend_reason
            ?.string
            ?.let { reason ->
                parse(reason, emitter)
            }

        if (count.get() <= 0) {
            count.set(0)
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    private fun emitRecommendPage(page: PageBean<ArrayList<RecommendBean>>, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // Null beans and beans with no string are skipped.
        page.list?.forEach { bean ->
            if (bean == null) return@forEach

            bean.string?.let { string ->
                currentCount++
                parse(string, emitter)
            }
        }

        doNothingEnd(currentCount, emitter)
    }

    private fun emitReplyPage(page: PageBean<ArrayList<Reply>>, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // Null replies and replies with no content are skipped.
        page.list?.forEach { reply ->
            if (reply == null) return@forEach

            reply.content?.let { content ->
                currentCount++
                parse(content, emitter)
            }
        }

        doNothingEnd(currentCount, emitter)
    }

    private fun emitCommentPage(page: PageBean<ArrayList<Comment>>, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // Each comment contributes its own content plus the content of each of its top replies.
        page.list?.forEach { comment ->
            if (comment == null) return@forEach

            comment.content?.let { content ->
                currentCount++
                parse(content, emitter)
            }

            comment.topReplies?.forEach { reply ->
                if (reply == null) return@forEach

                reply.content?.let { replyContent ->
                    currentCount++
                    parse(replyContent, emitter)
                }
            }
        }

        doNothingEnd(currentCount, emitter)
    }

    /**
     * Same walk as one element of emitCommentPage, for a single comment.
     */
    private fun emitCommentTree(comment: Comment, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        comment.content?.let { content ->
            currentCount++
            parse(content, emitter)
        }

        comment.topReplies?.forEach { reply ->
            if (reply == null) return@forEach

            reply.content?.let { replyContent ->
                currentCount++
                parse(replyContent, emitter)
            }
        }

        doNothingEnd(currentCount, emitter)
    }

    private fun emitCommentWrapper(commentWrapper: CommentWrapper?, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // A null wrapper or a null comment parses nothing, leaving currentCount 0, so the emitter
        // finishes at once.
        commentWrapper
            ?.comment
            ?.let { comment ->
                comment.content?.let { content ->
                    currentCount++
                    parse(content, emitter)
                }

                comment.topReplies?.forEach { reply ->
                    if (reply == null) return@forEach

                    reply.content?.let { replyContent ->
                        currentCount++
                        parse(replyContent, emitter)
                    }
                }
            }

        doNothingEnd(currentCount, emitter)
    }

    private fun emitRecommendContainers(homeFeed: HomeFeedListBean, emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
        var currentCount = 0

        // Only the episode recommendation reason of each container is parsed.
        homeFeed.recommendContainers?.forEach { container ->
            if (container == null) return@forEach

            container.recommendContainerExtra
                ?.episodeRecommendReason
                ?.string
                ?.let { reason ->
                    currentCount++
                    parse(reason, emitter)
                }
        }

        doNothingEnd(currentCount, emitter)
    }

    /* ---------------- 通用 finish 逻辑 ---------------- */

    private fun doNothingEnd(emits: Int, emitter: ObservableEmitter<Boolean>) {
        // Finishes when no text was found or no fetch or load is pending (count <= 0); otherwise
        // completion is left to the callbacks, endWebView or the timer. A negative count is
        // clamped to 0 first.
        if (emits == 0 || count.get() <= 0) {
            if (count.get() < 0) {
                count.set(0)
            }
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    /* ---------------- WebView & whitelist 管理 ---------------- */

    /**
     * 初始化白名单
     */
    fun initWhiteList() {
        // Host suffixes whose pages are loaded in a WebView by parse; calling this again appends
        // duplicates, which the any() check tolerates.
        whiteList.add("zhihu.com")
        whiteList.add("weixin.qq.com")
        whiteList.add("bilibili.com")
        whiteList.add("podcast-app.example")
        whiteList.add("xiaohongshu.com")
        whiteList.add("xhslink.com")
        whiteList.add("douban.com")
        whiteList.add("b23.tv")
    }

    /**
     * 判断链接的域名是否属于白名单（域名本身或其子域名）
     */
    private fun isWhiteListHost(url: String): Boolean {
        val target = if (Regex("^[A-Za-z][A-Za-z0-9+.-]*://").containsMatchIn(url)) url else "http://$url"
        val host = Uri.parse(target).host ?: return false
        // Matches the host itself or any subdomain: for "host.com", both "host.com" and
        // "m.host.com" pass, while "myhost.com" fails because of the required leading dot.
        return whiteList.any { allowed ->
            host.equals(allowed, ignoreCase = true) || host.endsWith(".$allowed", ignoreCase = true)
        }
    }

    /**
     * 创建 WebView
     */
    private fun initWebView(): WebView {
        // Built on the application context rather than an Activity, with the project's WebView
        // settings and chrome client.
        val webView = WebView(AppContext.application)
        val client = LinkMetaChromeClient()
        WebSettingsUtil.configureWebView(webView, false)
        webView.webChromeClient = client
        return webView
    }

    /**
     * 结束某个 WebView 的抓取，触发后续 emitNext/完成
     */
    fun endWebView(view: WebView) {
        // Each call counts down one WebView load started by parse.
        count.decrementAndGet()
        Log.d("TAG", "endWebView:${view.url} ${count.get()}")

        // 找到 webView 对应的 key 并从映射中移除，重新放回池子
        var foundKey: String? = null
        // The map is keyed by URL, so the view is found by a linear search over its values.
        for ((key, value) in webViewMap.entries) {
            if (value == view) {
                foundKey = key
            }
        }
        foundKey?.let { key ->
            if (webViewMap.containsKey(key)) {
                webViewMap.remove(key)
                // The view goes back to the pool only while it is still mapped, so a second call
                // for the same view does not release it again.
                pools.release(view)
            }
        }

        // Uses the emitter most recently stored by a walker or by parse, and stops if the
        // subscriber has disposed it.
        val currentEmitter = emitter ?: return
        if (currentEmitter.isDisposed) return

        if (count.get() <= 0) {
            count.set(0)
            emitter?.onNext(true)
            emitter?.onComplete()
        }
    }

    /* ---------------- 核心 parse：拆 URL & 挂接不同解析任务 ---------------- */

    fun parse(content: String, emitter: ObservableEmitter<Boolean>) {
        // 3 秒后无论请求是否返回都结束本次解析
        GlobalScope.launch(Dispatchers.IO) {
            // Every parse call starts its own timer. After 3 seconds it zeroes count and completes
            // this emitter on the main thread, even if fetches are still running. It does nothing
            // if the emitter is already completed or disposed.
            delay(3000)
            GlobalScope.launch(Dispatchers.Main) {
                if (!emitter.isDisposed) {
                    count.set(0)
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }

        // The same pattern the span builders use, so cache keys and display matches agree.
        val urlRegex = Regex(Patterns.WEB_URL.toString())
        for (match in urlRegex.findAll(content)) {
            val url = match.value
            // URLs already in the 50-entry LRU cache are not fetched again until evicted.
            val cached = linkCache.get(url)
            // 只解析与当前环境一致（是否 beta-）的站内链接
            val qsType = AppContext.isDebug == url.contains("beta-")
            if (cached == null) {
                when {
                    // 单集
                    qsType && url.contains("podcast-app.example/episodes") -> {
                        val id = lastPathSegment(url)
                        if (id.isNotEmpty()) {
                            // count is raised before subscribing, so the matching callback's
                            // onItemDone balances it.
                            count.incrementAndGet()
                            SodaApi2.getEpisodeById(id)
                                .subscribe(
                                    { episode -> onEpisodeLoaded(url, id, emitter, episode) },
                                    { error -> onEpisodeFetchError(emitter, error) }
                                )
                        }
                    }

                    // 播客
                    qsType && url.contains("podcast-app.example/podcasts") -> {
                        val id = lastPathSegment(url)
                        if (id.isNotEmpty()) {
                            count.incrementAndGet()
                            SodaApi2.getPodcastById(id)
                                .subscribe(
                                    { podcast -> onPodcastLoaded(url, id, emitter, podcast) },
                                    { error -> onPodcastFetchError(emitter, error) }
                                )
                        }
                    }

                    // 播单
                    qsType && url.contains("podcast-app.example/playlist") -> {
                        val id = lastPathSegment(url)
                        // In the playlist and room branches count is raised before the id check.
                        count.incrementAndGet()
                        if (id.isNotEmpty()) {
                            SodaApi2.getPlaylistById(id)
                                .subscribe(
                                    { bean -> onPlaylistLoaded(emitter, url, bean.playlist_detail) },
                                    { error -> onPlaylistFetchError(emitter, error) }
                                )
                        }
                    }

                    // 直播间
                    qsType && url.contains("podcast-app.example/room") -> {
                        val id = lastPathSegment(url)
                        count.incrementAndGet()
                        if (id.isNotEmpty()) {
                            SodaApi2.getRoomById(id)
                                .subscribe(
                                    { room -> onRoomLoaded(url, id, emitter, room) },
                                    { error -> onRoomFetchError(emitter, error) }
                                )
                        }
                    }

                    else -> {
                        // 处理非缓存的普通 web 链接：是否在白名单中
                        val inWhiteList = isWhiteListHost(url)
                        // One WebView per URL: a URL already loading is reloaded in its existing
                        // view without raising count again.
                        if (inWhiteList) {
                            if (!webViewMap.containsKey(url)) {
                                count.incrementAndGet()
                                this.emitter = emitter
                                // A pooled WebView is reused when available, else a new one is
                                // built.
                                val webView: WebView = pools.acquire() ?: initWebView()
                                webView.loadUrl(url)
                                // Mapped by URL so endWebView can find the view and return it to
                                // the pool.
                                webViewMap[url] = webView
                            } else {
                                this.emitter = emitter
                                webViewMap[url]?.loadUrl(url)
                            }
                        }
                    }
                }
            }
            Log.d("tag", match.value)
        }
    }
}
