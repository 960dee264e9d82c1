/*
 * Turns an inflated search result row into a typed binding: mapBindings scans the view tree into a
 * seven-slot array, the private constructor hands slots 1 to 6 to the base class as typed views
 * and keeps slot 0 as the root, and mDirtyFlags carries the usual cycle of invalidateAll,
 * requestRebind and executeBindings.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.PodcastFollowButton;

/**
 * The layout has no variables: binding only finds the views by id.
 */
public class ItemSearchPodcastBindingImpl extends ItemSearchPodcastBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  static {
    // Slot numbers must match the casts in the private constructor: R.id.cover lands in slot 1,
    // which becomes the CoverImageView, and R.id.tv_title lands in slot 6, which becomes the last
    // TextView.
    sViewsWithIds.put(R.id.cover, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.tv_auth, 3);
    sViewsWithIds.put(R.id.tv_category, 4);
    sViewsWithIds.put(R.id.tv_subscribe, 5);
    sViewsWithIds.put(R.id.tv_title, 6);
  }

  public ItemSearchPodcastBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 counts the root in slot 0 plus the six table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemSearchPodcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CoverImageView) bindings[1]
        , (RecyclerView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (PodcastFollowButton) bindings[5]
        , (TextView) bindings[6]
        );
    // Slot 0 is the root, so the layout's root must be a LinearLayout for this cast to succeed.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value reads as pending in hasPendingBindings, so one bit stands for the whole
      // layout.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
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
