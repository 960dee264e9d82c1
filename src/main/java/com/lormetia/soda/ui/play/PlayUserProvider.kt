/*
 * Function object that returns a new default-constructed User on each call.
 */
package com.lormetia.soda.ui.play

import com.lormetia.soda.entity.User

internal object PlayUserProvider : () -> User {
    override fun invoke(): User = User()
}
