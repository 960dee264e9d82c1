/*
 * Describes a feed entry: postTyp tags its kind, three nullable fields hold the possible payloads,
 * and the defaults give an unspecified, empty post dated 0.
 */
package com.lormetia.soda.ui.main.subscribe

import java.io.Serializable

data class Post(
        var postTyp: PostTyp = PostTyp.POST_TYP_UNSPECIFIED,//发布类型
        var podcastEpisodePublishedPost: PublishedPost? = null,
        var userContributionPublishedPost: PublishedPost? = null,
        var userRecommendReasonPublishedPost: FollowUserEpisodeRecommendExtra? = null,
        var createdAt: Long = 0L//创建时间
) : Serializable//继承自序列化接口
