/*
 * Implementation of the episode screen binding. mapBindings fills a seven-slot array from a static
 * id table in one tree walk. The constructor casts slots 1 to 6 into the base fields and keeps
 * slot 0 as a LinearLayout root. From then on, only a dirty flag changes.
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
 * R.layout.my_episode_activity has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class MyEpisodeActivityBindingImpl extends MyEpisodeActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps id to slot. For example, R.id.recycler_view maps to 4, so bindings[4] becomes
   * recyclerView.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Slot 0; the root of the layout must be a LinearLayout for the cast to succeed.
   */
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * All bits stay set until the constructor's invalidateAll stores 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.btn_back, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.refresh_layout, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.empty_layout, 5);
    sViewsWithIds.put(R.id.loading_view, 6);
  }

  public MyEpisodeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the six ids plus the root slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private MyEpisodeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow slot order: the views at slots 3, 5 and 6 must be exactly SmartRefreshLayout,
    // EmptyLayout and QsLoadingView in the layout.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (SmartRefreshLayout) bindings[3]
        , (RecyclerView) bindings[4]
        , (EmptyLayout) bindings[5]
        , (QsLoadingView) bindings[6]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Removes the marker tag that mapBindings used on the root.
    this.mboundView0.setTag(null);
    // Lets DataBindingUtil.getBinding find this binding from the root.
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
      // Only the read needs the lock; the false path leaves the block first and gives the same
      // answer a single expression would.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered when localFieldCount is 0, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the flag so hasPendingBindings turns false; no view is touched.
      mDirtyFlags = 0;
    }
  }
}
