/*
 * findByValue turns a server number back into a kind: 2 gives ACCOUNT_TYPE_PODCAST, and 0 gives
 * ACCOUNT_TYPE_UNSPECIFIED rather than the personal fallback.
 */
package com.lormetia.soda.ui.profile.account.model

/** 账户类型; value is the number the list screens and the server use. */
enum class AccountType(val value: Int) {
    ACCOUNT_TYPE_UNSPECIFIED(0),
    ACCOUNT_TYPE_PERSONAL(1),
    ACCOUNT_TYPE_PODCAST(2);

    companion object {
        /** An unknown number gives the personal account. */
        fun findByValue(value: Int): AccountType = values().firstOrNull { it.value == value } ?: ACCOUNT_TYPE_PERSONAL
    }
}
