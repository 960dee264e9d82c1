/*
 * Turns an inflated R.layout.item_discover_wide_episode_item tree into the fields of
 * ItemDiscoverWideEpisodeItemBinding. The public constructor runs mapBindings over the root and
 * passes the resulting array to the private constructor. That constructor casts each slot to its
 * view type, hands the views to the base class, keeps slot 0 as the root FrameLayout and marks the
 * binding dirty. After that, the only state that changes is mDirtyFlags: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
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
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.DiscoverCardView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * The layout has no variables: binding only finds the views by id.
 */
public class ItemDiscoverWideEpisodeItemBindingImpl extends ItemDiscoverWideEpisodeItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final FrameLayout mboundView0;
  /**
   * Starting at -1 sets every bit, so the binding already counts as pending before invalidateAll
   * narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    // Each number is the array slot the constructor reads. For example, comment_count lands in
    // bindings[1] and time_text in bindings[7]. Slot 0 is left for the root, so this table and the
    // casts below must change together.
    sViewsWithIds.put(R.id.comment_count, 1);
    sViewsWithIds.put(R.id.description_text, 2);
    sViewsWithIds.put(R.id.discover_card, 3);
    sViewsWithIds.put(R.id.footer_text, 4);
    sViewsWithIds.put(R.id.item_episode_header, 5);
    sViewsWithIds.put(R.id.item_episode_player, 6);
    sViewsWithIds.put(R.id.time_text, 7);
  }

  public ItemDiscoverWideEpisodeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 is one root slot plus the seven ids in sViewsWithIds, and it must stay one above the
    // highest slot in that table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemDiscoverWideEpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CommentCountView) bindings[1]
        , (TextView) bindings[2]
        , (DiscoverCardView) bindings[3]
        , (TextView) bindings[4]
        , (CoverImageView) bindings[5]
        , (PlayProgressView) bindings[6]
        , (TextView) bindings[7]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Drops the layout tag the root carried, now that mapBindings has read it.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so that a later DataBindingUtil lookup on that view
    // returns this instance.
    setRootTag(root);
    // This runs only after every field is assigned, so the rebind it requests sees a complete
    // binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind is called outside the lock, so scheduling the rebind never holds the binding's
    // monitor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Example: right after construction the flags are 0x1, so this returns true. Once
      // executeBindings has run they are 0, and it returns false.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flags is the whole binding pass, because there are no expressions to
      // evaluate.
      mDirtyFlags = 0;
    }
  }
}
