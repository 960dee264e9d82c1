/*
 * Notice payload for episode comments: a comment count defaulting to 0, recent commenters, the
 * episode and the latest comment, each nullable.
 */
package com.lormetia.soda.ui.notice.bean

import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Comment
import java.io.Serializable

class BizNotificationPodcasterPodcastCommentedExtra(
    var commentCount: Int = 0,
    var lastCommentedUsers: ArrayList<User>? = null,
    var episode: Episode? = null,
    var lastComment: Comment? = null
) : NoticeExtra(), Serializable {
}
