/*
 * Concrete binding for profile_podcast_content. The constructor maps the inflated tree into an
 * array, hands slots 1 and 2 to the base class, keeps slot 0 as the root LinearLayout and then
 * marks itself dirty. With no variables or observed fields, its only state is mDirtyFlags:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Layout with no variables: there is nothing to bind, so the dirty flag only tracks whether a
 * rebind is pending.
 */
public class ProfilePodcastContentBindingImpl extends ProfilePodcastContentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings builds; slot 0 belongs to the
    // root, so the ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.lormetia.soda.R.id.recycler_view, 1);
    sViewsWithIds.put(com.lormetia.soda.R.id.tv_title, 2);
  }
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Starts at -1, which is non-zero and so reads as pending; the constructor replaces it with 1
   * via invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ProfilePodcastContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Requests 3 slots: the root at 0, recycler_view at 1 and tv_title at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ProfilePodcastContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means no observable is watched, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called last so the rebind is requested only after every field is assigned.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
