/*
 * Concrete binding for room_detail_user_dialog. One mapBindings pass fills a fifteen-slot array;
 * slots 1 to 14 go to the parent in declaration order and slot 0 stays here as the root layout. A
 * single dirty bit tracks pending work: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it without touching any view, since no variables or observed fields
 * exist.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class RoomDetailUserDialogBindingImpl extends RoomDetailUserDialogBinding {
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
    // Each id's slot number decides which cast in the private constructor reads it; for example,
    // userSex at 3 is read as a plain View and extraAction at 8 as a LinearLayout.
    sViewsWithIds.put(R.id.userHeader, 1);
    sViewsWithIds.put(R.id.name, 2);
    sViewsWithIds.put(R.id.userSex, 3);
    sViewsWithIds.put(R.id.sign, 4);
    sViewsWithIds.put(R.id.report, 5);
    sViewsWithIds.put(R.id.followingCount, 6);
    sViewsWithIds.put(R.id.followCount, 7);
    sViewsWithIds.put(R.id.extraAction, 8);
    sViewsWithIds.put(R.id.userInvitation, 9);
    sViewsWithIds.put(R.id.userOutSeat, 10);
    sViewsWithIds.put(R.id.userBanSeat, 11);
    sViewsWithIds.put(R.id.userLiftBanSeat, 12);
    sViewsWithIds.put(R.id.userFollow, 13);
    sViewsWithIds.put(R.id.userFollowed, 14);
  }

  public RoomDetailUserDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the root slot plus the fourteen ids in sViewsWithIds, so this count must grow with
    // that table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private RoomDetailUserDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.lormetia.soda.view.UserHeaderView) bindings[1], (android.widget.TextView) bindings[2], (android.view.View) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.LinearLayout) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the plain tag read during mapping before setRootTag stores this binding on the root.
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
    // Accepts no variable id, so it always returns false.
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
