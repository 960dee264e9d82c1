/*
 * Builds the concrete binding for follow_recommend_item. A static table maps each view id to a
 * slot, and mapBindings walks the inflated root to fill a 17-slot array. The private constructor
 * casts slots 1 to 16 into the parent's fields and keeps slot 0, the root LinearLayout, for
 * itself. The layout has no variables, so the rebind cycle is only a dirty flag: construction sets
 * it, requestRebind schedules executeBindings, and executeBindings clears it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lormetia.soda.view.ContentPaymentTextView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.RecommendLikeCountView;
import com.lormetia.soda.view.RecommendLikeView;
import com.lormetia.soda.view.RecommendReplyCountView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The layout has no variables: binding only finds the views by id.
 */
public class FollowRecommendItemBindingImpl extends FollowRecommendItemBinding {
  /**
   * There are no included layouts, so mapBindings has none to resolve.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Each number here must equal the index the constructor casts for that view. Otherwise a field
   * receives the wrong view or the cast throws ClassCastException.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Starts at -1, which is nonzero, so hasPendingBindings reports true until the first
   * executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.avatar_image, 1);
    sViewsWithIds.put(R.id.comment_text, 2);
    sViewsWithIds.put(R.id.content_text, 3);
    sViewsWithIds.put(R.id.cover_image, 4);
    sViewsWithIds.put(R.id.follow_text, 5);
    sViewsWithIds.put(R.id.item_layout, 6);
    sViewsWithIds.put(R.id.like_button, 7);
    sViewsWithIds.put(R.id.like_count_view, 8);
    sViewsWithIds.put(R.id.more_icon, 9);
    sViewsWithIds.put(R.id.name_text, 10);
    sViewsWithIds.put(R.id.play_count_text, 11);
    sViewsWithIds.put(R.id.reply_count_view, 12);
    sViewsWithIds.put(R.id.share_text, 13);
    sViewsWithIds.put(R.id.state_view, 14);
    sViewsWithIds.put(R.id.time_text, 15);
    sViewsWithIds.put(R.id.title_text, 16);
  }

  public FollowRecommendItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 17 is slot 0 for the root plus 16 slots for the ids in sViewsWithIds. Adding an
    // id without raising this count leaves no slot for it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private FollowRecommendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CircleImageView) bindings[1]
        , (TextView) bindings[2]
        , (ContentPaymentTextView) bindings[3]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (ConstraintLayout) bindings[6]
        , (RecommendLikeView) bindings[7]
        , (RecommendLikeCountView) bindings[8]
        , (ImageView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (RecommendReplyCountView) bindings[12]
        , (TextView) bindings[13]
        , (EpisodeStateView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag on the root after mapBindings has read the layout.
    this.mboundView0.setTag(null);
    // Records this binding on the root so that DataBindingUtil.getBinding(root) can return it
    // later.
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass, which has nothing to write.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it inline.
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
    // There are no variables, so every variableId is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is written to the views. The pass only resets the flag, so hasPendingBindings
      // turns false.
      mDirtyFlags = 0;
    }
  }
}
