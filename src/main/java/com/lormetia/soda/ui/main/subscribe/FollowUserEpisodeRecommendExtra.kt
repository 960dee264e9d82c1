/*
 * Wraps a RecommendBean so that a Serializable Post can carry it as its recommend-reason payload.
 */
package com.lormetia.soda.ui.main.subscribe

import com.lormetia.soda.ui.episode.RecommendBean
import java.io.Serializable

data class FollowUserEpisodeRecommendExtra(//继承自序列化接口
    var recommendReason: RecommendBean
): Serializable
