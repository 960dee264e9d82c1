/*
 * Open, clickable user-name span that opens the user's profile, passing an id that may be null,
 * and draws in a resource color without underline.
 */
package com.lormetia.soda.utils.span

import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.AppContext

open class CommentUserSpan(var user: User?, color: Int = R.color.QSCNavFont): QsClickSpan(color) {
    override fun onClick(widget: View) {
        ProfileActivity.launch(widget.context, user?.user_id)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Clears the underline that the UnderlineSpan base turns on.
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppContext.application, color)
    }
}
