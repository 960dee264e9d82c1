/*
 * Binds the room setting layout. mapBindings fills a ten-slot array: slot 0 holds the root
 * LinearLayout and slots 1 to 9 hold the views listed in the static block. The private constructor
 * casts slots 1 to 9 in the superclass's argument order. No variables exist, so the dirty flag
 * only marks one initial rebind, which executeBindings clears without updating any view.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class RoomDetailInfoSettingFragmentBindingImpl extends RoomDetailInfoSettingFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * All bits are set until the constructor's invalidateAll sets the value to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.roomNameLayout, 1);
    sViewsWithIds.put(R.id.roomNameText, 2);
    sViewsWithIds.put(R.id.roomNoticeLayout, 3);
    sViewsWithIds.put(R.id.roomNoticeText, 4);
    sViewsWithIds.put(R.id.roomTypeLayout, 5);
    sViewsWithIds.put(R.id.roomTypeText, 6);
    sViewsWithIds.put(R.id.roomTabLayout, 7);
    sViewsWithIds.put(R.id.deleteLayout, 8);
    // Nine ids fill slots 1 to 9, and slot 0 is always the root. That is why the array size passed
    // to mapBindings is 10.
    sViewsWithIds.put(R.id.submitLayout, 9);
  }

  public RoomDetailInfoSettingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private RoomDetailInfoSettingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in the layout at that id. For example, a TextView in slot
    // 3 would throw a ClassCastException here.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[2], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[6], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[9]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root-marker tag, then setRootTag ties this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Asks the library to run executeBindings on a later pass instead of immediately.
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
