/*
 * Builds the draft box binding: mapBindings fills an 11-slot array, with slot 0 for the root
 * LinearLayout and slots 1 to 10 for the views listed in sViewsWithIds. Each slot is cast to its
 * view type and handed to the base constructor. The root is then tagged with the binding and
 * marked dirty, and the first executeBindings clears the flag.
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
import androidx.recyclerview.widget.RecyclerView;
import com.lormetia.soda.R;
import com.lormetia.soda.view.EmptyLayout;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * R.layout.draft_box_activity has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class DraftBoxActivityBindingImpl extends DraftBoxActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  static {
    // Slots follow the base constructor's order. For example, btn_back is slot 1 and delete_button
    // is slot 10, so renumbering here means reordering the casts as well.
    sViewsWithIds.put(R.id.btn_back, 1);
    sViewsWithIds.put(R.id.select_button, 2);
    sViewsWithIds.put(R.id.cancel_button, 3);
    sViewsWithIds.put(R.id.refresh_layout, 4);
    sViewsWithIds.put(R.id.recycler_view, 5);
    sViewsWithIds.put(R.id.empty_layout, 6);
    sViewsWithIds.put(R.id.loading_view, 7);
    sViewsWithIds.put(R.id.bottom_bar, 8);
    sViewsWithIds.put(R.id.select_all_button, 9);
    sViewsWithIds.put(R.id.delete_button, 10);
  }

  public DraftBoxActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 covers the ten mapped views plus the root in slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private DraftBoxActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type declared in the layout. For example, slot 4 must be a
    // SmartRefreshLayout and slot 7 a QsLoadingView, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (SmartRefreshLayout) bindings[4]
        , (RecyclerView) bindings[5]
        , (EmptyLayout) bindings[6]
        , (QsLoadingView) bindings[7]
        , (LinearLayout) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's tag is cleared so that setRootTag can record this binding on the root view
    // instead.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The lock keeps the write ordered with reads in hasPendingBindings and the reset in
      // executeBindings, which may run on another thread.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        // Any nonzero value counts as pending. This includes the starting value -1L, though the
        // constructor replaces it with 0x1 right away.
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
      // The reset is the whole rebind, since no view in this layout takes a bound value.
      mDirtyFlags = 0;
    }
  }
}
