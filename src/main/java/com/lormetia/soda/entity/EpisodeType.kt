/*
 * Two episode kinds with no attached number; only the constants tell them apart.
 */
package com.lormetia.soda.entity

/**
 * Whether an episode belongs to a podcast feed or was contributed (recorded and uploaded) by a user.
 */
enum class EpisodeType {
    TYP_NORMAL,
    TYP_CONTRIBUTION
}
