/*
 * This is the concrete binding for the episode layout. mapBindings fills a seven-slot array from
 * the inflated tree, and the constructor casts each slot onto the base class's views. A dirty-flag
 * word records whether a rebind is pending. There are no variables or observed fields, so
 * executeBindings only resets that word.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.view.ContentPaymentTextView;
import com.lormetia.soda.view.EpisodeStateView;

public class SquareEpisodeLayoutBindingImpl extends SquareEpisodeLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131429187, 1);
    sViewsWithIds.put(2131429189, 2);
    sViewsWithIds.put(2131429260, 3);
    sViewsWithIds.put(2131427847, 4);
    sViewsWithIds.put(2131429190, 5);
    sViewsWithIds.put(2131427661, 6);
  }

  public SquareEpisodeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Uses seven slots: index 0 for the root, plus the six ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private SquareEpisodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots do not follow argument order. Slot 6 becomes contentPaymentText, slot 4
    // episodeState, slot 1 imageView, slot 0 the container, slot 2 textPrimary, slot 5
    // textSecondary and slot 3 infoTable.
    super(bindingComponent, root, 0, (ContentPaymentTextView) bindings[6], (EpisodeStateView) bindings[4], (ImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]
        , (TextView) bindings[5], (TableLayout) bindings[3]);
    // container is the root view taken from slot 0, so its tag is cleared here before setRootTag
    // attaches this binding to the root.
    this.container.setTag(null);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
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
