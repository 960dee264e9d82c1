/*
 * Pairs an episode status with a contribution status; a new instance holds STATUS_OK and
 * CONTRIBUTION_STATUS_UNSPECIFIED, and it is Serializable.
 */
package com.lormetia.soda.record

import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.EpisodeStatus

import java.io.Serializable

data class ContributionStatusInfo(
    var episodeStatus: EpisodeStatus = EpisodeStatus.STATUS_OK,
    var contributionStatus: ContributionStatus = ContributionStatus.CONTRIBUTION_STATUS_UNSPECIFIED
): Serializable
