/*
 * Fills DraftBoxItemBinding from one pass over the inflated tree. mapBindings uses sViewsWithIds
 * to put each view with an id in its slot, with slot 0 holding the root, and the private
 * constructor casts each slot to its field. The layout has no variables or observed fields, so
 * mDirtyFlags only records whether a rebind is pending. invalidateAll sets it and schedules a
 * rebind, hasPendingBindings reads it and executeBindings clears it, all under the lock on this.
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

/**
 * R.layout.draft_box_item has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class DraftBoxItemBindingImpl extends DraftBoxItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * All bits are set, so the binding counts as pending until the constructor's invalidateAll
   * narrows the flag to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.cover_view, 1);
    sViewsWithIds.put(R.id.play_icon, 2);
    sViewsWithIds.put(R.id.placeholder_icon, 3);
    sViewsWithIds.put(R.id.select_background, 4);
    sViewsWithIds.put(R.id.check_icon, 5);
    sViewsWithIds.put(R.id.name_text, 6);
    sViewsWithIds.put(R.id.length_text, 7);
    sViewsWithIds.put(R.id.time_text, 8);
  }

  public DraftBoxItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots: slot 0 for the root plus slots 1 to 8 from sViewsWithIds. Adding a view with an id
    // means a new entry, a larger count and a new constructor argument.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DraftBoxItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (View) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        );
    // Throws ClassCastException unless the layout's root is a LinearLayout.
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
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
      mDirtyFlags = 0;
    }
  }
}
