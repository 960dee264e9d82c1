/*
 * Builds FollowEpisodeItemBinding from one walk of the inflated tree. mapBindings places the root
 * in slot 0 and each id from sViewsWithIds in its numbered slot, and the private constructor casts
 * slots 1 to 17 to the field types the base expects. After tagging the root with this binding, the
 * constructor calls invalidateAll, which sets mDirtyFlags and schedules a rebind. executeBindings
 * then only clears the flag, since there are no variables to push into the views.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.ContentPaymentTextView;
import com.lormetia.soda.view.EpisodeCountView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.PlayProgressView;
import com.lormetia.soda.view.UserHeaderView;

/**
 * The layout has no variables: binding only finds the views by id.
 */
public class FollowEpisodeItemBindingImpl extends FollowEpisodeItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * All bits start set, so hasPendingBindings is true even before invalidateAll assigns 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.avatar_badge, 1);
    sViewsWithIds.put(R.id.comment_count_view, 2);
    sViewsWithIds.put(R.id.content_text, 3);
    sViewsWithIds.put(R.id.cover_image, 4);
    sViewsWithIds.put(R.id.date_text, 5);
    sViewsWithIds.put(R.id.duration_text, 6);
    // For example, episode_count_view maps to 7, so bindings[7] is cast to EpisodeCountView and
    // becomes episodeCountView.
    sViewsWithIds.put(R.id.episode_count_view, 7);
    sViewsWithIds.put(R.id.episode_play, 8);
    sViewsWithIds.put(R.id.follow_text, 9);
    sViewsWithIds.put(R.id.like_count_text, 10);
    sViewsWithIds.put(R.id.more_icon, 11);
    sViewsWithIds.put(R.id.nickname_text, 12);
    sViewsWithIds.put(R.id.reply_text, 13);
    sViewsWithIds.put(R.id.share_text, 14);
    sViewsWithIds.put(R.id.state_view, 15);
    sViewsWithIds.put(R.id.title_text, 16);
    sViewsWithIds.put(R.id.user_header, 17);
  }

  public FollowEpisodeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 = slot 0 for the root plus the 17 ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private FollowEpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (CommentCountView) bindings[2]
        , (ContentPaymentTextView) bindings[3]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (EpisodeCountView) bindings[7]
        , (PlayProgressView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (ImageView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (EpisodeStateView) bindings[15]
        , (TextView) bindings[16]
        , (UserHeaderView) bindings[17]
        );
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist in this layout, so every variable id is reported as unhandled.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
