/*
 * Concrete binding for report_more_pop. The public constructor finds the root LinearLayout and the
 * two TextViews, and the private one passes the TextViews up to ReportMorePopBinding. mDirtyFlags
 * records only whether a rebind is queued: invalidateAll sets it and executeBindings clears it.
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
 * Layout with no variables: nothing is bound, the views are only looked up by id.
 */
public class ReportMorePopBindingImpl extends ReportMorePopBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  static {
    // These slots must match the bindings[1] and bindings[2] casts in the private constructor;
    // slot 0 is the root.
    sViewsWithIds.put(R.id.first_text, 1);
    sViewsWithIds.put(R.id.third_text, 2);
  }

  public ReportMorePopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: the root plus the two mapped TextViews.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ReportMorePopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the tag that mapBindings matched on to find the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and queues the first pass, so hasPendingBindings returns true until
    // executeBindings runs.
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and value but stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so the pass only clears the pending flag.
      mDirtyFlags = 0;
    }
  }
}
