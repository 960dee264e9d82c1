/*
 * Serializable holder for one recommendation: its ids, text, the recommending user, stats, like
 * flag, creation timestamp and episode summary.
 */
package com.lormetia.soda.ui.profile.recommend

import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import java.io.Serializable

/**
 * Every property has a default, so ProfileRecommendBean() gives id 0 and null references.
 */
data class ProfileRecommendBean(
    var id: Long = 0L,
    var id_str: String? = null,
    var string: String? = null,
    var recommend_user_summary: User? = null,
    var recommend_reason_stat: BaseStatBean? = null,
    var is_liked: Boolean = false,
    var created_time_stamp: Long = 0L,
    var episode_summary: Episode? = null
) : Serializable
