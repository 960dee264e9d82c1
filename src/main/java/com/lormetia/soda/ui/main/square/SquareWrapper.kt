/*
 * Holds one square feed entry: an activity type name, one payload field for each activity kind,
 * and a creation time, and implements Serializable. The custom equals decides which entries count
 * as duplicates when the feed prepends entries and when it removes deleted ones.
 */
package com.lormetia.soda.ui.main.square

import com.lormetia.soda.ui.episode.EpisodeSummary
import com.lormetia.soda.ui.episode.RecommendWapperBean
import com.lormetia.soda.ui.play.model.CommentWrapper
import java.io.Serializable

data class SquareWrapper(
    var type: String,
    var activityEpisodeRecommendReasonCreatedExtra: RecommendWapperBean,
    var activityEpisodeCommentCreatedExtra: CommentWrapper,
    var activityContributionAuditPassExtra: EpisodeSummary,
    var createdAt: Long
) : Serializable {

    // Entries are equal when they share the type and the same recommend reason, comment and episode
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SquareWrapper

        // The type is checked first, so entries of different kinds are never equal, even when all
        // of their nested payloads are null.
        if (type != other.type) return false
        // Only the inner recommend_reason, comment and episode are compared, not the wrappers
        // around them, and createdAt is ignored.
        if (activityEpisodeRecommendReasonCreatedExtra?.recommend_reason != other.activityEpisodeRecommendReasonCreatedExtra?.recommend_reason) return false
        if (activityEpisodeCommentCreatedExtra?.comment != other.activityEpisodeCommentCreatedExtra?.comment) return false
        if (activityContributionAuditPassExtra?.episode != other.activityContributionAuditPassExtra?.episode) return false

        return true
    }
}
