/*
 * Clickable mention span that opens the user's profile or serializes the mention as a marker
 * string.
 */
package com.lormetia.soda.utils.span

import android.view.View
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import java.net.URLEncoder

class AtUserSpan(var user: User): QsClickSpan(){

    override fun onClick(widget: View) {
        ProfileActivity.launch(widget.context, user.user_id)
    }

    fun getRichString():String{
        // A null nickname becomes empty, and URL encoding turns "a b" into a+b.
        return "|||soda://user/at?id=${user.user_id}&nickname=${URLEncoder.encode(user.nickname ?: "")}|||"
    }

}
