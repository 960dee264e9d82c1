package com.lormetia.soda.utils.span

import android.view.View
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.AppContext
import java.net.URLEncoder

class ReplyUserSpan(var user: User) : QsClickSpan() {

    fun getRichString(): String {
        // The nickname is URL-encoded so & or = in it cannot break the query; a null nickname
        // encodes as empty.
        return "|||soda://user/reply?id=" + user?.user_id +
                "&nickname=" + URLEncoder.encode(user?.nickname ?: "") + "|||"
    }

    override fun onClick(widget: View) {
        ProfileActivity.launch(widget.context, user?.user_id)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color =
            ContextCompat.getColor(AppContext.application, R.color.colorPrimary)
        ds.isUnderlineText = false
    }
}
