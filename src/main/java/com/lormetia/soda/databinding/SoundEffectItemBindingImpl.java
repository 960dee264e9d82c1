/*
 * This is the concrete binding for the sound effect row. mapBindings walks the inflated tree into
 * a four-slot array, and the constructor casts those slots onto the base class's views. A
 * dirty-flag word records whether a rebind is pending. The layout has no variables or observed
 * fields, so executeBindings only clears that word.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SoundEffectItemBindingImpl extends SoundEffectItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts at -1, so every bit reads as dirty. The constructor's invalidateAll narrows it to 1,
   * and executeBindings sets it to 0, giving the sequence -1 → 1 → 0. hasPendingBindings reports
   * true until that last step.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each tagged view id to its slot in the bindings array, with slot 0 kept for the root,
    // so mapBindings needs four slots in all.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131429170, 1);
    sViewsWithIds.put(2131429171, 2);
    sViewsWithIds.put(2131429172, 3);
  }

  public SoundEffectItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SoundEffectItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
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
