/*
 * Stacks a circular avatar and a small badge in one FrameLayout: the avatar fills the view, and
 * the badge sits in the bottom end corner and starts hidden at 12 dp. setUser loads the avatar's
 * small image URL and shows the badge when user.isAuthor() is true. setSize resizes both views,
 * converting dp to pixels through dp(), and sets the ring. Every other public method forwards to
 * one of these two, so behaviour only needs changing there.
 */
package com.lormetia.soda.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.entity.User
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 用户头像：圆形头像，右下角的认证角标只在主播和官方账号上显示。
 *
 * The callers use several names for the same two calls; they all go through [setUser] and
 * [setSize] (sizes in dp).
 */
class UserHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatar = CircleImageView(context)
    private val badge = ImageView(context)

    init {
        // This is the default picture until setUser loads one; the same drawable is passed to the
        // loader as its placeholder.
        avatar.setImageResource(R.drawable.ic_avatar_default)
        addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        badge.setImageResource(R.drawable.icon_soda_auth)
        badge.visibility = GONE
        // 12 dp matches what setSize's default badge gives for a 40 dp avatar (40 × 0.3).
        addView(badge, LayoutParams(dp(12f), dp(12f), Gravity.END or Gravity.BOTTOM))
    }

    /** Shows [user]'s avatar and badge; [onClick], when given, runs on a tap. */
    fun setUser(user: User?, clickable: Boolean = false, onClick: (() -> Unit)? = null) {
        // With a null user the URL passed is null, and what shows then is up to ImageLoader, with
        // the default drawable as placeholder.
        ImageLoader.load(context, avatar, user?.avatar_image?.mini_size_url, placeholder = R.drawable.ic_avatar_default)
        // A null user, or isAuthor() returning false, hides the badge, so a reused view never
        // keeps a badge from the previous user.
        badge.visibility = if (user?.isAuthor() == true) VISIBLE else GONE
        // A given onClick wins and the clickable argument is not applied, since setOnClickListener
        // makes the view clickable anyway. Without onClick, clickable only sets the flag and
        // installs no listener.
        if (onClick != null) setOnClickListener { onClick() } else isClickable = clickable
    }

    /**
     * bindUser, bind and setUserInfo are other names for setUser; setUserInfo always passes
     * clickable false and no onClick.
     */
    fun bindUser(user: User?, clickable: Boolean = false, onClick: (() -> Unit)? = null) = setUser(user, clickable, onClick)

    fun bind(user: User?, clickable: Boolean = false, onClick: (() -> Unit)? = null) = setUser(user, clickable, onClick)

    fun setUserInfo(user: User?) = setUser(user)

    /**
     * Avatar of [avatarSize] dp with a badge of [badgeSize] dp; [showBorder] draws a ring of
     * [borderWidth] dp in [borderColor] (or the colour resource [borderColorRes]).
     */
    fun setSize(
        avatarSize: Float,
        badgeSize: Float = avatarSize * 0.3f,
        showBorder: Boolean = false,
        borderWidth: Float = 1f,
        borderColor: Int = Color.WHITE,
        borderColorRes: Int = 0
    ) {
        // The outer size is applied only once the view has layout params, which it gets after it
        // is inflated or added to a parent; before that it stays as it is. Assigning the params
        // back requests a new layout.
        layoutParams?.let {
            it.width = dp(avatarSize)
            it.height = dp(avatarSize)
            layoutParams = it
        }
        // The badge keeps the END|BOTTOM gravity from init, and only its size changes. badgeSize
        // defaults to 30% of avatarSize, so 50 dp gives 15 dp.
        badge.layoutParams = (badge.layoutParams as LayoutParams).apply {
            width = dp(badgeSize)
            height = dp(badgeSize)
        }
        // The ring turns on when it is asked for, and also when any colour other than the defaults
        // is passed. setSize(40f, borderColor = Color.RED) draws a 1 dp red ring even with
        // showBorder false.
        val border = showBorder || borderColorRes != 0 || borderColor != Color.WHITE
        // A width of 0 removes a ring drawn earlier; the colour below is still stored.
        avatar.borderWidth = if (border) dp(borderWidth) else 0
        // A non-zero colour resource overrides borderColor.
        avatar.borderColor = if (borderColorRes != 0) ContextCompat.getColor(context, borderColorRes) else borderColor
    }

    /**
     * These size-only aliases call setSize with its defaults, so besides resizing they turn any
     * ring off: border is false and the width becomes 0.
     */
    fun setHeaderSize(avatarSize: Float, badgeSize: Float) = setSize(avatarSize, badgeSize)

    fun setAvatarSize(avatarSize: Float, badgeSize: Float) = setSize(avatarSize, badgeSize)

    fun setStyle(avatarSize: Float, badgeSize: Float) = setSize(avatarSize, badgeSize)

    fun setAvatarStyle(avatarSize: Float, badgeSize: Float) = setSize(avatarSize, badgeSize)

    /**
     * setHeaderStyle takes every argument of setSize; applyLayout takes all of them except
     * borderColorRes.
     */
    fun setHeaderStyle(
        avatarSize: Float,
        badgeSize: Float = avatarSize * 0.3f,
        showBorder: Boolean = false,
        borderWidth: Float = 1f,
        borderColor: Int = Color.WHITE,
        borderColorRes: Int = 0
    ) = setSize(avatarSize, badgeSize, showBorder, borderWidth, borderColor, borderColorRes)

    fun applyLayout(
        avatarSize: Float,
        badgeSize: Float = avatarSize * 0.3f,
        showBorder: Boolean = false,
        borderWidth: Float = 1f,
        borderColor: Int = Color.WHITE
    ) = setSize(avatarSize, badgeSize, showBorder, borderWidth, borderColor)

    /**
     * setScaledSize and applySize leave the colour at white, so here the ring shows only when
     * showBorder is true.
     */
    fun setScaledSize(avatarSize: Float, badgeSize: Float, showBorder: Boolean, borderWidth: Float) =
        setSize(avatarSize, badgeSize, showBorder, borderWidth)

    fun applySize(avatarSize: Float, badgeSize: Float, showBorder: Boolean, borderWidth: Float) =
        setSize(avatarSize, badgeSize, showBorder, borderWidth)

    /**
     * Converts dp to pixels through DensityUtils with this view's context; every size in the class
     * passes through it.
     */
    private fun dp(value: Float): Int = DensityUtils.dpToPx(context, value)
}
