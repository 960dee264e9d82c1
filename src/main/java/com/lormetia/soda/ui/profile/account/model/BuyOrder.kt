package com.lormetia.soda.ui.profile.account.model

import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import java.io.Serializable

/** A paid podcast bought by a user; payFee is in fen. */
class BuyOrder(
        var orderNo: String? = null,
        var payFee: Long? = null,
        var buyer: User? = null,
        var boughtPodcastSummary: Podcast? = null,
        var createdAtTimestamp: Long = 0L
) : Serializable
