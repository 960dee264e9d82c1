/*
 * Maps an inflated create_room_layout tree into a 13-slot array and gives slots 1 to 12 to the
 * base class, each cast to its view type. Slot 0 is the root LinearLayout, which this class keeps
 * privately and untags. The binding has no variables or observed fields. Its dirty flag only
 * records that a frame-time rebind is due, and executeBindings clears it without touching any
 * view.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class CreateRoomLayoutBindingImpl extends CreateRoomLayoutBinding {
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
    // Slot numbers run 1 to 12 in the same order as the base constructor's parameters. For
    // example, createRoomName is slot 2, so bindings[2] is cast to EditText.
    sViewsWithIds.put(R.id.coverLayout, 1);
    sViewsWithIds.put(R.id.createRoomName, 2);
    sViewsWithIds.put(R.id.tagLayout, 3);
    sViewsWithIds.put(R.id.tagList, 4);
    sViewsWithIds.put(R.id.createRoomTypeLayout, 5);
    sViewsWithIds.put(R.id.firstTypeText, 6);
    sViewsWithIds.put(R.id.createRoomSecondType, 7);
    sViewsWithIds.put(R.id.secondTypeText, 8);
    sViewsWithIds.put(R.id.firstTypeList, 9);
    sViewsWithIds.put(R.id.createRoomThemeLayout, 10);
    sViewsWithIds.put(R.id.createRoomTheme, 11);
    sViewsWithIds.put(R.id.createRoom, 12);
  }

  public CreateRoomLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the twelve mapped views plus slot 0 for the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private CreateRoomLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A slot whose view type differs from the cast throws ClassCastException here, while the
    // binding is being built, rather than later.
    super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.EditText) bindings[2], (android.widget.FrameLayout) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[6], (android.widget.LinearLayout) bindings[7], (android.widget.TextView) bindings[8], (androidx.recyclerview.widget.RecyclerView) bindings[9], (android.widget.FrameLayout) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag and then calling setRootTag leaves this binding as the object
    // recorded on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The flag guarded by the lock is shared between the calling thread and whichever thread
      // later runs executeBindings.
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
    // No variable ids are accepted, so any setVariable call returns false and changes nothing.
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
