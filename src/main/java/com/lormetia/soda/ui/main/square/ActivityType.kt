/*
 * Maps each square feed entry kind to a request code; UNSPECIFIED holds 0, and the other three
 * take 1 to 3.
 */
package com.lormetia.soda.ui.main.square

/**
 * Kinds of square feed entries: the name is the entry's type, the value the code the feed is
 * asked for.
 */
enum class ActivityType(var value: Int) {
    ACTIVITY_TYPE_UNSPECIFIED(0),
    ACTIVITY_TYPE_EPISODE_RECOMMEND_REASON_CREATED(1),
    ACTIVITY_TYPE_EPISODE_COMMENT_CREATED(2),
    ACTIVITY_TYPE_CONTRIBUTION_AUDIT_PASS(3)
}
