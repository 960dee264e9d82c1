/*
 * Concrete binding for the profile description layout. The constructor maps a ConstraintLayout
 * root, five child views and one nested layout slot, passes the five views to the parent, and
 * binds the nested slot with ProfileNameLayoutBinding when it is present. The layout declares no
 * variables or observed fields. Its dirty flag only marks a single pending binding pass, which
 * executeBindings clears without updating views.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ProfileDescLayoutBindingImpl extends ProfileDescLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final ConstraintLayout mboundView0;
  @Nullable
  private final ProfileNameLayoutBinding mboundView1;
  private long mDirtyFlags = -1L;

  // view id -> index in the bindings array
  static {
    // Slot 1 gets no id entry here, so this map does not fill it; the constructor handles that
    // slot being null.
    sViewsWithIds.put(2131428705, 2);
    sViewsWithIds.put(2131428922, 3);
    sViewsWithIds.put(2131428745, 4);
    sViewsWithIds.put(2131428708, 5);
    sViewsWithIds.put(2131428707, 6);
  }

  public ProfileDescLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Requests 7 slots: slot 0 is the root, slot 1 the nested layout, and slots 2 to 6 come from
    // the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ProfileDescLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the parent constructor's parameter order; for example slot 6 is passed second
    // and slot 3 is passed last.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        );
    // Wraps slot 1 in a nested ProfileNameLayoutBinding only when a view was found there;
    // otherwise mboundView1 stays null, so any later use must check for null.
    this.mboundView1 = (bindings[1] != null) ? ProfileNameLayoutBinding.bind((View) bindings[1]) : null;
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the root layout's tag before setRootTag attaches this binding to the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests a rebind, so one binding pass follows construction.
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
        // Stays true from construction or invalidateAll until executeBindings zeroes the flags.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Accepts any variable id and returns true without keeping the value.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A local field count of 0 means no change here ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flags; neither the views nor the nested binding are updated here.
      mDirtyFlags = 0;
    }
  }
}
