/*
 * Binds R.layout.live_account_recharge_layout to LiveAccountRechargeLayoutBinding. The public
 * constructor has mapBindings scan the inflated tree into an 11-slot array, using the id-to-slot
 * table from the static block. The private constructor casts slots 1 to 10 into the base class
 * fields and keeps slot 0 as the root CoordinatorLayout. One dirty flag links invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.lormetia.soda.R;
import com.lormetia.soda.view.EmptyLayout;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * R.layout.live_account_recharge_layout has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class LiveAccountRechargeLayoutBindingImpl extends LiveAccountRechargeLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final CoordinatorLayout mboundView0;
  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1, so a fresh
   * binding reports pending work until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    // Each slot number must match the bindings index cast in the private constructor, for example
    // note_text at 3 becomes the third view argument; changing one side alone gives a field the
    // wrong view or fails the cast.
    sViewsWithIds.put(R.id.app_bar_layout, 1);
    sViewsWithIds.put(R.id.account_amount_layout, 2);
    sViewsWithIds.put(R.id.note_text, 3);
    sViewsWithIds.put(R.id.account_amount_recharge_button, 4);
    sViewsWithIds.put(R.id.recharge_title, 5);
    sViewsWithIds.put(R.id.consumption_title, 6);
    sViewsWithIds.put(R.id.refreshLayout, 7);
    sViewsWithIds.put(R.id.recycler_view, 8);
    sViewsWithIds.put(R.id.empty_layout, 9);
    sViewsWithIds.put(R.id.loading_view, 10);
  }

  public LiveAccountRechargeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the root's slot 0 plus the ten ids mapped above; an id in the layout but not in the
    // table is not given a slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private LiveAccountRechargeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (SmartRefreshLayout) bindings[7]
        , (RecyclerView) bindings[8]
        , (EmptyLayout) bindings[9]
        , (QsLoadingView) bindings[10]
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    // Clears the tag the layout gave the root for mapBindings, then setRootTag records this
    // binding on the root so a later lookup on that view finds it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks the base class to schedule a rebind, so executeBindings
    // runs once even though it has nothing to set.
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
    // There are no variable ids here, so every call returns false, meaning the variable was not
    // taken.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing to 0 makes hasPendingBindings return false until invalidateAll is called again.
      mDirtyFlags = 0;
    }
  }
}
