/*
 * Wires EpisodeViewItemBinding to an inflated episode_view_item tree. mapBindings fills a 6-slot
 * array using sViewsWithIds, and the private constructor casts slot 0 to the root LinearLayout and
 * slots 1 to 5 to the base fields. Nothing is bound from data, so the rebind cycle only moves
 * mDirtyFlags between nonzero and 0 under the lock on this.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * R.layout.episode_view_item has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class EpisodeViewItemBindingImpl extends EpisodeViewItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  static {
    // The number is the array slot. For example, episode_cover lands in bindings[1], which the
    // constructor casts to ImageView for episodeCover.
    sViewsWithIds.put(R.id.episode_cover, 1);
    sViewsWithIds.put(R.id.draft_name, 2);
    sViewsWithIds.put(R.id.episode_duration, 3);
    sViewsWithIds.put(R.id.episode_publish_time, 4);
    sViewsWithIds.put(R.id.episode_audit_status, 5);
  }

  public EpisodeViewItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 = slot 0 for the root plus the five mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private EpisodeViewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first rebind; until it runs, hasPendingBindings returns true.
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
    // There is nothing to write to the views, so running the bindings only marks them done.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
