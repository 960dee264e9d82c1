/*
 * Concrete binding for item_discover_episode_item. mapBindings uses the id table to fill a 9-slot
 * array, the constructor casts slots 1 to 8 into the parent's fields, and slot 0 is kept as the
 * root FrameLayout. With no variables, invalidateAll, hasPendingBindings and executeBindings only
 * manage one dirty flag.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.DiscoverCardView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * The layout has no variables: binding only finds the views by id.
 */
public class ItemDiscoverEpisodeItemBindingImpl extends ItemDiscoverEpisodeItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Each slot here must equal the constructor's cast index for that view, or the cast fails or a
   * field gets the wrong view.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final FrameLayout mboundView0;
  /**
   * The nonzero start keeps hasPendingBindings true until the first pass.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.card_view, 1);
    sViewsWithIds.put(R.id.comment_count_view, 2);
    sViewsWithIds.put(R.id.discover_card, 3);
    sViewsWithIds.put(R.id.duration_text, 4);
    sViewsWithIds.put(R.id.item_episode_header, 5);
    sViewsWithIds.put(R.id.item_episode_player, 6);
    sViewsWithIds.put(R.id.subtitle_text, 7);
    sViewsWithIds.put(R.id.title_text, 8);
  }

  public ItemDiscoverEpisodeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 9 is slot 0 for the root plus eight ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemDiscoverEpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[1]
        , (CommentCountView) bindings[2]
        , (DiscoverCardView) bindings[3]
        , (TextView) bindings[4]
        , (CoverImageView) bindings[5]
        , (PlayProgressView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's tag and then stores this binding on the root, so
    // DataBindingUtil.getBinding can find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules an empty first pass.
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
      // Stays true from construction until executeBindings resets the flag.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to apply, so the pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
