/*
 * Keeps a single liked flag. Every setter ends in refresh(), which picks the outline or red heart
 * drawable and tints it with the matching theme color. The listener is called only from
 * toggleLike, so state set from code or after a server reply never calls back into the listener.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lormetia.soda.R;

/**
 * 推荐 / 评论的点赞心形。toggleLike() flips the state, plays a short bounce and tells the
 * listener; setIsLiked() and setClearIsLiked() only show a state (the latter after a failed
 * request, without the bounce).
 */
public class RecommendLikeView extends AppCompatImageView {

    /**
     * onLikeChanged forwards to onLikeChange by default, so an implementer can override either
     * one. Overriding onLikeChanged means onLikeChange is never called, and overriding neither
     * makes the listener a no-op.
     */
    public interface LikeChangeListener {
        default void onLikeChanged(boolean isLiked) {
            onLikeChange(isLiked);
        }

        default void onLikeChange(boolean isLike) {
        }
    }

    /** The same listener under the other name some callers use. */
    public interface OnLikeChangeListener extends LikeChangeListener {
    }

    private boolean liked;
    private Drawable likeDrawable;
    private Drawable likedDrawable;
    /**
     * A theme color of 0 means no tint, as refresh() treats it.
     */
    private int likeThemeColor;
    private int likedThemeColor;
    private LikeChangeListener likeChangeListener;

    public RecommendLikeView(Context context) {
        this(context, null);
    }

    public RecommendLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default drawables are loaded before the first refresh, so the view starts out
        // showing the unliked heart.
        likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_heart);
        likedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_heart_red);
        refresh();
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Changes only the look: no bounce and no listener call.
     */
    public void setIsLiked(boolean liked) {
        this.liked = liked;
        refresh();
    }

    /**
     * Returns the same flag as isLiked. Paired with setClearIsLiked, it lets Kotlin use
     * clearIsLiked as a property.
     */
    public boolean getClearIsLiked() {
        return liked;
    }

    /** Shows [liked] at once, stopping a running bounce. */
    public void setClearIsLiked(boolean liked) {
        // Cancelling leaves the scale wherever the bounce stopped, so the scale is reset to 1 by
        // hand.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setIsLiked(liked);
    }

    public void toggleLike() {
        // The flag flips before the bounce and the listener, so the listener receives the new
        // state.
        setIsLiked(!liked);
        setScaleX(0.7f);
        setScaleY(0.7f);
        // Jumps to 70% size and grows back to full size over 200 ms.
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        if (likeChangeListener != null) {
            likeChangeListener.onLikeChanged(liked);
        }
    }

    public void performLike() {
        // Alias of toggleLike.
        toggleLike();
    }

    public LikeChangeListener getLikeChangeListener() {
        return likeChangeListener;
    }

    public void setLikeChangeListener(LikeChangeListener listener) {
        this.likeChangeListener = listener;
    }

    public Drawable getLikeDrawable() {
        return likeDrawable;
    }

    /**
     * Setting a drawable or a color shows it at once if it matches the current state.
     */
    public void setLikeDrawable(Drawable drawable) {
        this.likeDrawable = drawable;
        refresh();
    }

    public Drawable getLikedDrawable() {
        return likedDrawable;
    }

    public void setLikedDrawable(Drawable drawable) {
        this.likedDrawable = drawable;
        refresh();
    }

    public int getLikeThemeColor() {
        return likeThemeColor;
    }

    public void setLikeThemeColor(int color) {
        this.likeThemeColor = color;
        refresh();
    }

    public int getLikedThemeColor() {
        return likedThemeColor;
    }

    public void setLikedThemeColor(int color) {
        this.likedThemeColor = color;
        refresh();
    }

    private void refresh() {
        setImageDrawable(liked ? likedDrawable : likeDrawable);
        int tint = liked ? likedThemeColor : likeThemeColor;
        // SRC_IN keeps the drawable's shape and alpha but paints it in the tint color. A tint of 0
        // clears the filter, so the drawable's own colors show.
        if (tint != 0) {
            setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }
}
