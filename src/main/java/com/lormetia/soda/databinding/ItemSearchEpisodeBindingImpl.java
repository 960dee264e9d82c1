/*
 * Builds the ItemSearchEpisodeBinding for an inflated item_search_episode row. mapBindings fills
 * an eight-slot array from the root and the ids in sViewsWithIds. The private constructor casts
 * slots 1 to 7 into the base fields and keeps slot 0 as the root LinearLayout. From then on, only
 * mDirtyFlags changes: invalidateAll sets it and schedules a rebind, executeBindings clears it and
 * hasPendingBindings reads it, each under the binding's own lock.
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
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * The layout has no variables: binding only finds the views by id.
 */
public class ItemSearchEpisodeBindingImpl extends ItemSearchEpisodeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * -1 has every bit set, so the binding is pending from creation until the first rebind.
   */
  private long mDirtyFlags = -1L;

  static {
    // Each id's number is the slot the constructor casts. create_play_list_add_checked is read
    // back as the ImageView bindings[1], and iv_play as the PlayProgressView bindings[7].
    sViewsWithIds.put(R.id.create_play_list_add_checked, 1);
    sViewsWithIds.put(R.id.episode_avatar, 2);
    sViewsWithIds.put(R.id.episode_content, 3);
    sViewsWithIds.put(R.id.episode_name, 4);
    sViewsWithIds.put(R.id.episode_state, 5);
    sViewsWithIds.put(R.id.episode_time, 6);
    sViewsWithIds.put(R.id.iv_play, 7);
  }

  public ItemSearchEpisodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 is the root slot plus seven ids, and it must stay one above the highest slot in the
    // table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemSearchEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (CoverImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (EpisodeStateView) bindings[5]
        , (TextView) bindings[6]
        , (PlayProgressView) bindings[7]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the layout tag from the root after mapBindings has read it.
    this.mboundView0.setTag(null);
    // Stores this binding on the root, so a DataBindingUtil lookup on that view returns this
    // instance.
    setRootTag(root);
    // Runs once all fields are assigned: it sets the flag to 0x1 and requests the first rebind.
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
      // Example: this is true with flags 0x1 after construction and false with 0 after
      // executeBindings.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Zeroing the flags is the whole rebind, because nothing is written to the views.
      mDirtyFlags = 0;
    }
  }
}
