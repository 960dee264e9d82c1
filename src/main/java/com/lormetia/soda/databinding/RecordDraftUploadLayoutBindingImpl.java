/*
 * Looks up nine views in a layout rooted at a LinearLayout and hands them to the
 * RecordDraftUploadLayoutBinding base, binding no variables. The public constructor walks the view
 * tree with mapBindings, and the private one casts each found view into its field. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags only to record whether a rebind pass is
 * still queued.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.LinearLayout;
import com.lormetia.soda.R;
import com.lormetia.soda.view.CircularProgressView;

public class RecordDraftUploadLayoutBindingImpl extends RecordDraftUploadLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 belongs to the root, so the ids
    // take slots 1 to 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_layout, 1);
    sViewsWithIds.put(R.id.cover_image, 2);
    sViewsWithIds.put(R.id.empty_cover_icon, 3);
    sViewsWithIds.put(R.id.empty_cover_text, 4);
    sViewsWithIds.put(R.id.title_text, 5);
    sViewsWithIds.put(R.id.upload_progress_view, 6);
    sViewsWithIds.put(R.id.progress_text, 7);
    sViewsWithIds.put(R.id.uploading_text, 8);
    sViewsWithIds.put(R.id.view_episode_text, 9);
  }

  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Starts at -1, becomes 1 when invalidateAll runs in the constructor, and drops to 0 once
   * executeBindings has run.
   */
  private long mDirtyFlags = -1;

  public RecordDraftUploadLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the array size: the root in slot 0 plus the nine id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private RecordDraftUploadLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in the layout or construction throws ClassCastException;
    // the 0 is the count of observed fields, none here.
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (CircularProgressView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to recognise the root view.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so a later bind call on that view returns this object.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Queues a bind pass for later instead of running executeBindings now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
    synchronized (this) {
      // With no expressions to evaluate, clearing the pending flag is all this pass does.
      mDirtyFlags = 0;
    }
  }
}
