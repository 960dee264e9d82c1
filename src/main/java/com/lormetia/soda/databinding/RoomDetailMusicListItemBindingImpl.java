/*
 * Builds the room_detail_music_list_item binding by collecting the root LinearLayout and the seven
 * views with ids in a single tree walk, then passing them to the abstract parent. The layout
 * declares no variables or observed fields. The dirty-flag cycle of invalidateAll, requestRebind
 * and executeBindings therefore only sets and clears mDirtyFlags.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class RoomDetailMusicListItemBindingImpl extends RoomDetailMusicListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.musicItemImage, 1);
    sViewsWithIds.put(R.id.durationText, 2);
    sViewsWithIds.put(R.id.thirdText, 3);
    sViewsWithIds.put(R.id.firstContainer, 4);
    sViewsWithIds.put(R.id.firstText, 5);
    sViewsWithIds.put(R.id.secondContainer, 6);
    // Slot 0 is reserved for the root, so these ids fill slots 1 to 7 in the same order as the
    // parent constructor's parameters.
    sViewsWithIds.put(R.id.secondText, 7);
  }

  public RoomDetailMusicListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size is 8: the root plus the seven views with ids, one more than the highest slot,
    // 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private RoomDetailMusicListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in the layout; a mismatch throws ClassCastException while
    // the binding is being built.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.FrameLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.FrameLayout) bindings[6], (android.widget.TextView) bindings[7]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // This schedules the first bind pass; until then, mDirtyFlags stays nonzero.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind defers executeBindings to a later frame, so this call returns before any
    // binding runs.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no values to push into the views, so binding only marks the flags clean.
      mDirtyFlags = 0;
    }
  }
}
