package com.lormetia.soda.ui.profile.account.model

import java.io.Serializable

/** The user's wallets as the account endpoints return them. */
class AccountResultBean(
        var accounts: ArrayList<AccountBean>? = null
) : Serializable
