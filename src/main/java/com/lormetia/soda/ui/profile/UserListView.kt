/*
 * Paged User list view that can also update one row's follow state.
 */
package com.lormetia.soda.ui.profile

import com.lormetia.soda.base.PageListView
import com.lormetia.soda.entity.User

interface UserListView : PageListView<User> {
    fun updateFollowState(isFollow: Boolean, position: Int)
}
