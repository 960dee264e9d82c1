/*
 * Concrete binding for R.layout.live_room_gift_list_fragment that nests the binding of an included
 * gift_list_item layout. The constructor maps three slots: 0 is the root LinearLayout, 1 is the
 * RecyclerView found by id, and 2 is the included binding. It then makes itself that child's
 * container. invalidateAll, hasPendingBindings and executeBindings each forward to the child, so
 * one pass on this binding also runs the child's pending work.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class LiveRoomGiftListFragmentBindingImpl extends LiveRoomGiftListFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  static {
    // 3 is the total slot count and must equal the count passed to mapBindings in the public
    // constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // Inside the view at slot 0, the include tagged gift_list_item becomes slot 2 and is bound as
    // an R.layout.gift_list_item binding. The first argument is the slot of the view that holds
    // the include.
    sIncludes.setIncludes(0, new String[] {"gift_list_item"}, new int[] {2}, new int[] {R.layout.gift_list_item});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.giftRecyclerView, 1);
  }

  public LiveRoomGiftListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LiveRoomGiftListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1], (com.lormetia.soda.databinding.GiftListItemBinding) bindings[2]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Routes the child's rebind requests through this binding, so the child's work runs inside
    // this binding's pass.
    setContainedBinding(this.giftListItem);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Marks the child dirty as well, so a full invalidation refreshes both layouts.
    giftListItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Returns true even when this binding is clean, as long as the included layout still has work
    // pending.
    if (giftListItem.hasPendingBindings()) {
      return true;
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
    // Runs the child's pending bindings after this binding has cleared its own flag, within the
    // same pass.
    executeBindingsOn(giftListItem);
  }
}
