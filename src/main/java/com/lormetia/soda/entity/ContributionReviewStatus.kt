/*
 * A Serializable holder for an optional map from string keys to ContributionStatusInfo.
 */
package com.lormetia.soda.entity

import com.lormetia.soda.record.ContributionStatusInfo

import java.io.Serializable

class ContributionReviewStatus : Serializable {
    var statues: Map<String, ContributionStatusInfo>? = null
}
