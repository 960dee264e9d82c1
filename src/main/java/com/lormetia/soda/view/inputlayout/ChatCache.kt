package com.lormetia.soda.view.inputlayout

import android.text.Editable
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.utils.span.LinkBackgroundSpan

/**
 * A draft kept by InputCommentLayout: type 0 for a comment draft, 1 for a recommend draft, with
 * its reply target, the typed text and the link spans of the input.
 */
data class ChatCache(
    var type: Int,
    var comment: Comment?,
    var reply: Reply?,
    var recommend: RecommendBean?,
    var content: Editable?,
    var tag: LinkBackgroundSpan?
)
