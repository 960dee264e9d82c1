/*
 * Binds R.layout.live_main_fragment. The static block numbers nine view ids, and mapBindings fills
 * a 10-slot array from them. The private constructor casts slots 1 to 9 into the base fields and
 * keeps slot 0 as the root LinearLayout. Construction ends by tagging the root and marking the
 * binding dirty. With no variables or observables, executeBindings only clears the flag that
 * hasPendingBindings reads.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class LiveMainFragmentBindingImpl extends LiveMainFragmentBinding {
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
    // Slot numbers must match the bindings index cast for each base constructor argument, for
    // example recycler_view at 7 becomes recyclerView.
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.userRoomLayout, 2);
    sViewsWithIds.put(R.id.userAvatar, 3);
    sViewsWithIds.put(R.id.followRoomList, 4);
    sViewsWithIds.put(R.id.createRoom, 5);
    sViewsWithIds.put(R.id.refreshLayout, 6);
    sViewsWithIds.put(R.id.recycler_view, 7);
    sViewsWithIds.put(R.id.empty_layout, 8);
    sViewsWithIds.put(R.id.loading_view, 9);
  }

  public LiveMainFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: the root at 0 plus the nine mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private LiveMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[2], (android.widget.ImageView) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.TextView) bindings[5], (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6], (androidx.recyclerview.widget.RecyclerView) bindings[7], (com.lormetia.soda.view.EmptyLayout) bindings[8], (com.lormetia.soda.view.QsLoadingView) bindings[9]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so hasPendingBindings is true from
    // construction until executeBindings runs.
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
    // Every variable id is refused, since the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only the flag is reset; no view changes here.
      mDirtyFlags = 0;
    }
  }
}
