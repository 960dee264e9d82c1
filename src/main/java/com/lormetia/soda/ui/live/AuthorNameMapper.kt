/*
 * Turns a nullable User into its nickname, or empty text when absent.
 */
package com.lormetia.soda.ui.live

import com.lormetia.soda.entity.User

internal object AuthorNameMapper : (User?) -> CharSequence {
    override fun invoke(entity: User?) : CharSequence {
        return entity?.nickname ?: ""
    }
}
