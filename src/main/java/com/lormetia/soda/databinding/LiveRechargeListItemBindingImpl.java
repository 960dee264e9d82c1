/*
 * Builds the binding for R.layout.live_recharge_list_item from a root that is already inflated.
 * One library walk of the view tree fills a three-slot array. Slot 0 is the root LinearLayout, and
 * slots 1 and 2 are the two TextViews handed to the base class. The dirty flag only records
 * whether a binding pass is still owed.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * R.layout.live_recharge_list_item has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class LiveRechargeListItemBindingImpl extends LiveRechargeListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  static {
    // The value is a slot index in the array that mapBindings returns. It must match the
    // bindings[1] and bindings[2] casts in the constructor and stay below the count of 3.
    sViewsWithIds.put(R.id.goods_bubble, 1);
    sViewsWithIds.put(R.id.goods_price, 2);
  }

  public LiveRechargeListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LiveRechargeListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 0x1 and schedules a pass, so hasPendingBindings stays true until
    // executeBindings resets the flag to 0.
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
