package com.lormetia.soda.ui.profile.account.model

import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.entity.User
import java.io.Serializable

/**
 * A wallet: a personal one (admin is its owner) or a podcast's (podcast set). Serializable so it
 * can travel in an Intent; Gson writes it to SpCache whole.
 */
data class AccountBean(
        var ownerId: String? = null,
        var balance: Int = 0,
        var accountType: AccountType? = AccountType.ACCOUNT_TYPE_PERSONAL,
        var admin: User? = null,
        var podcast: Podcast? = null
) : Serializable
