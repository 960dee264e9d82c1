/*
 * Each constant's server number is kept in value, numbered 0 to 3 in declaration order, so value
 * equals the ordinal.
 */
package com.lormetia.soda.entity

/**
 * Whether an episode is visible, as the episode status answer gives it per id beside the
 * contribution status (see record.ContributionStatusInfo).
 */
enum class EpisodeStatus(var value: Int) {
    STATUS_UNSPECIFIED(0),
    STATUS_OK(1),
    STATUS_HIDE(2),
    STATUS_DELETED(3);
}
