/*
 * Concrete binding for the room-create notice layout. Its constructor resolves the root and seven
 * child views by id through ViewDataBinding.mapBindings, then passes them to the abstract parent.
 * It declares no variables and no observable fields, so the dirty-flag cycle exists only to mark a
 * first binding pass. invalidateAll sets the flag, and executeBindings clears it without touching
 * any view.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.view.UserHeaderView;

public class NoticeRoomCreateItemBindingImpl extends NoticeRoomCreateItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;

  // view id -> index in the bindings array
  static {
    sViewsWithIds.put(2131428099, 1);
    sViewsWithIds.put(2131428502, 2);
    sViewsWithIds.put(2131428503, 3);
    sViewsWithIds.put(2131428504, 4);
    sViewsWithIds.put(2131428486, 5);
    sViewsWithIds.put(2131427988, 6);
    sViewsWithIds.put(2131428487, 7);
  }

  public NoticeRoomCreateItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Asks mapBindings for 8 slots: index 0 holds the root and indexes 1 to 7 come from the id map
    // above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private NoticeRoomCreateItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast index follows the parent constructor's parameter order, so for example slot 6
    // becomes contentText and slot 1 becomes headerView; the 0 means no observed fields are
    // tracked.
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (UserHeaderView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TableLayout) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag on the root layout once its view has been captured in the array.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that the first rebind request runs executeBindings once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The flag is set under the lock before the rebind is requested, so hasPendingBindings already
    // reports true when the request is made.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction or invalidateAll until executeBindings resets the flags to 0.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and reports success without storing the value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0, no change is treated as requiring a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only resets the dirty flags; no view is updated here.
      mDirtyFlags = 0;
    }
  }
}
