/*
 * Binds R.layout.item_profile_episode_item to ItemProfileEpisodeItemBinding with the same id table
 * and slot layout as ItemProfileEpisodeItemBindingImpl. mapBindings walks the root and fills ten
 * slots. The private constructor casts slots 1 to 9 into the base fields and keeps slot 0 as the
 * root LinearLayout. Afterwards only mDirtyFlags changes: invalidateAll sets it and requests a
 * rebind, executeBindings zeroes it and hasPendingBindings tests it, each under the binding's
 * lock.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * R.layout.item_profile_episode_item has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class ItemProfileEpisodeItemBindingV23Impl extends ItemProfileEpisodeItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * -1 has all bits set, so hasPendingBindings is true before invalidateAll narrows the value to
   * 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    // Slot 0 is reserved for the root. cover_image therefore takes slot 1 and the last id,
    // state_view, takes slot 9, matching the casts below.
    sViewsWithIds.put(R.id.cover_image, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.description_text, 3);
    sViewsWithIds.put(R.id.play_count_text, 4);
    sViewsWithIds.put(R.id.duration_text, 5);
    sViewsWithIds.put(R.id.item_episode_player, 6);
    sViewsWithIds.put(R.id.comment_count, 7);
    sViewsWithIds.put(R.id.date_text, 8);
    sViewsWithIds.put(R.id.state_view, 9);
  }

  public ItemProfileEpisodeItemBindingV23Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 10 must stay one more than the highest slot number in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ItemProfileEpisodeItemBindingV23Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (PlayProgressView) bindings[6]
        , (CommentCountView) bindings[7]
        , (TextView) bindings[8]
        , (EpisodeStateView) bindings[9]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the layout tag the root carried once mapBindings no longer needs it.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so a DataBindingUtil lookup on that view finds it.
    setRootTag(root);
    // The last constructor step: it marks the binding dirty and schedules the first rebind once
    // all fields exist.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind runs outside the synchronized block, so scheduling never holds the monitor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any flag bit is set. It goes from 0x1 after construction to 0 after
      // executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is rejected, because the layout has none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The whole rebind is this reset to 0, since no expressions exist to evaluate.
      mDirtyFlags = 0;
    }
  }
}
