/*
 * Two reward targets numbered 1 and 2; no constant carries 0.
 */
package com.lormetia.soda.ui.profile.account.model

/** 打赏类型: to a person or to a podcast. */
enum class RewardType(val value: Int) {
    REWARD_TYPE_PERSON(1),
    REWARD_TYPE_PODCAST(2);
}
