/*
 * Implementation of the main fragment binding. A static table maps each view id to a slot, and
 * mapBindings walks the root once to fill a nine-slot array. The constructor hands slots 1 to 8 to
 * the base fields and keeps slot 0 as the root, after which only the dirty flag changes.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.lormetia.soda.R;
import com.lormetia.soda.ui.main.MainIndicatorView;
import com.lormetia.soda.ui.main.MainTabView;

/**
 * Layout with no variables: nothing is bound, the views are only looked up by id.
 */
public class MainFragmentLayoutBindingImpl extends MainFragmentLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view id to slot index. For example, R.id.view_pager maps to 1, so bindings[1] is cast to
   * ViewPager and stored in viewPager.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Slot 0 of the bindings array; the layout's root must be a FrameLayout, or the cast in the
   * constructor fails.
   */
  @NonNull
  private final FrameLayout mboundView0;
  /**
   * -1L sets every bit; invalidateAll in the constructor replaces it with 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.view_pager, 1);
    sViewsWithIds.put(R.id.main_tab_view, 2);
    sViewsWithIds.put(R.id.indicator_view, 3);
    sViewsWithIds.put(R.id.frame_container, 4);
    sViewsWithIds.put(R.id.linear_container, 5);
    sViewsWithIds.put(R.id.text_primary, 6);
    sViewsWithIds.put(R.id.text_secondary, 7);
    sViewsWithIds.put(R.id.image_icon, 8);
  }

  public MainFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 9 is the eight ids in sViewsWithIds plus the root at slot 0; a view whose id is absent
    // from the table is not collected.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private MainFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ViewPager) bindings[1]
        , (MainTabView) bindings[2]
        , (MainIndicatorView) bindings[3]
        , (FrameLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (ImageView) bindings[8]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the tag that marked this root view for mapBindings.
    this.mboundView0.setTag(null);
    // Stores this binding on the root, so DataBindingUtil.getBinding on that view returns it.
    setRootTag(root);
    // Called after every field is assigned; it sets the flags to 0x1 and schedules the first pass.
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
    // Nothing is stored for any id, and the result is the same for every variableId.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flag, since the layout has nothing to write; hasPendingBindings then turns
      // false.
      mDirtyFlags = 0;
    }
  }
}
