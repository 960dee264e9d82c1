/*
 * Turns an inflated recharge dialog tree into a LiveRechargeListDialogBinding. mapBindings fills a
 * 13-slot array from the id table in the static block. Slot 0 becomes the root LinearLayout, and
 * slots 1 to 12 are cast and passed to the base constructor. Construction ends by tagging the root
 * and calling invalidateAll, which sets the one dirty flag that hasPendingBindings reads and
 * executeBindings clears.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.lormetia.soda.R;

/**
 * R.layout.live_recharge_list_dialog has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class LiveRechargeListDialogBindingImpl extends LiveRechargeListDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Every bit is set at first, and invalidateAll narrows it to 0x1 during construction.
   */
  private long mDirtyFlags = -1L;

  static {
    // Each number is the bindings index for that id; it must line up with the cast at the same
    // position in the private constructor, for example pay_amount_edit at 7 becomes the EditText.
    sViewsWithIds.put(R.id.close_dialog, 1);
    sViewsWithIds.put(R.id.recharge_balance_value, 2);
    sViewsWithIds.put(R.id.recharge_tips, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.pay_amount_other, 5);
    sViewsWithIds.put(R.id.pay_amount_edit_group, 6);
    sViewsWithIds.put(R.id.pay_amount_edit, 7);
    sViewsWithIds.put(R.id.pay_amount_edit_money, 8);
    sViewsWithIds.put(R.id.pay_wx, 9);
    sViewsWithIds.put(R.id.pay_alipay, 10);
    sViewsWithIds.put(R.id.service_agreement, 11);
    sViewsWithIds.put(R.id.recharge_contact_customer_service, 12);
  }

  public LiveRechargeListDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: the root at 0 plus the twelve mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private LiveRechargeListDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[6]
        , (EditText) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag the layout gave the root for mapBindings before setRootTag stores this
    // binding on the same view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Set under the lock so that hasPendingBindings, reading under the same lock, sees the new
      // value.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero value means a rebind is still owed.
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
    // No observable fields are registered, so there is never a change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing to 0 ends the pending state until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
