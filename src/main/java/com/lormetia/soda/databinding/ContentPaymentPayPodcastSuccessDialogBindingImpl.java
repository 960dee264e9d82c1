/*
 * Builds the dialog binding from an inflated tree. mapBindings walks the tree into a 3-slot array:
 * slot 0 is the root LinearLayout, and slots 1 and 2 hold the views that sViewsWithIds sends
 * there. The constructor passes those slots to the base class, tags the root with this binding and
 * marks it dirty. A later rebind only clears the dirty flag.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * R.layout.content_payment_pay_podcast_success_dialog has no variables: the binding only hands out its views, so a rebind has nothing to
 * set.
 */
public class ContentPaymentPayPodcastSuccessDialogBindingImpl extends ContentPaymentPayPodcastSuccessDialogBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  static {
    // The values are array slots, not view ids. avatar_frame lands in bindings[1] and cover_image
    // in bindings[2], matching the casts in the private constructor, so changing one side without
    // the other breaks the casts.
    sViewsWithIds.put(R.id.avatar_frame, 1);
    sViewsWithIds.put(R.id.cover_image, 2);
  }

  public ContentPaymentPayPodcastSuccessDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is one slot for the root plus one per entry in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ContentPaymentPayPodcastSuccessDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (ImageView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's tag is cleared before setRootTag stores this binding on root. After that, a
    // lookup of the binding from the root view returns this object.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit in use. It stays set until executeBindings clears it, so
      // hasPendingBindings returns true in between.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
