/*
 * Concrete binding for the podcast header layout, whose root is itself the cover CardView. The
 * constructor maps the root and two child views by id, then passes them to the parent in that
 * parent's parameter order. No variables or observable fields exist, so invalidateAll only sets
 * the flag that schedules one binding pass, and executeBindings only clears it.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PodcastHeaderViewBindingImpl extends PodcastHeaderViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;

  // view id -> index in the bindings array
  static {
    sViewsWithIds.put(2131428067, 1);
    sViewsWithIds.put(2131427659, 2);
  }

  public PodcastHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Requests 3 slots: slot 0 is the root view and slots 1 and 2 come from the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PodcastHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root, becomes coverCard; slot 2 becomes contentPaymentTab and slot 1 becomes
    // coverImage.
    super(bindingComponent, root, 0
        , (CardView) bindings[0]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    // coverCard is the root view, so clearing its tag here clears the root's tag before setRootTag
    // stores this binding on it.
    this.coverCard.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests a rebind, so the first executeBindings pass is scheduled.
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
        // Returns true until executeBindings resets the flags after construction or invalidateAll.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any variable id while storing nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the pending flag, because there are no variables to apply to the views.
      mDirtyFlags = 0;
    }
  }
}
