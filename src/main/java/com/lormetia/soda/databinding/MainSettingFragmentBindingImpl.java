/*
 * Implementation of the settings screen binding. A static table gives each of 23 view ids a slot,
 * and mapBindings walks the inflated tree once to fill a 24-slot array. The constructor casts
 * slots 1 to 23 into the base fields and slot 0 into the root. After that the only state is a
 * dirty flag, which invalidateAll sets and executeBindings clears.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Layout with no variables: nothing is bound, the views are only looked up by id.
 */
public class MainSettingFragmentBindingImpl extends MainSettingFragmentBinding {
  /**
   * There are no included layouts, so mapBindings gets no include table.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view id to slot. For example, R.id.setting_logout is 23, so bindings[23] becomes
   * settingLogout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Slot 0; the layout's root must be a ScrollView for the constructor's cast to succeed.
   */
  @NonNull
  private final ScrollView mboundView0;
  /**
   * Every bit stays set until invalidateAll in the constructor replaces the value with 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    // Slots start at 1 because mapBindings puts the root at 0.
    sViewsWithIds.put(R.id.setting_account, 1);
    sViewsWithIds.put(R.id.setting_live_account, 2);
    sViewsWithIds.put(R.id.setting_content_payment, 3);
    sViewsWithIds.put(R.id.setting_collect, 4);
    sViewsWithIds.put(R.id.setting_create_playlist, 5);
    sViewsWithIds.put(R.id.setting_import, 6);
    sViewsWithIds.put(R.id.setting_push, 7);
    sViewsWithIds.put(R.id.setting_download, 8);
    sViewsWithIds.put(R.id.setting_account_security, 9);
    sViewsWithIds.put(R.id.setting_feedback, 10);
    sViewsWithIds.put(R.id.setting_adolescent, 11);
    sViewsWithIds.put(R.id.setting_adolescent_state, 12);
    sViewsWithIds.put(R.id.setting_clear_cache, 13);
    sViewsWithIds.put(R.id.setting_clear_content, 14);
    sViewsWithIds.put(R.id.setting_clear_tv, 15);
    sViewsWithIds.put(R.id.setting_clear_progress, 16);
    sViewsWithIds.put(R.id.setting_check_update, 17);
    sViewsWithIds.put(R.id.setting_about, 18);
    sViewsWithIds.put(R.id.setting_network, 19);
    sViewsWithIds.put(R.id.setting_operate, 20);
    sViewsWithIds.put(R.id.setting_operate_state, 21);
    sViewsWithIds.put(R.id.setting_hidden_entry, 22);
    sViewsWithIds.put(R.id.setting_logout, 23);
  }

  public MainSettingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 is the 23 table entries plus the root slot; an id absent from sViewsWithIds leaves its
    // view uncollected.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private MainSettingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order decides which view reaches which base parameter. Slots 11, 14 and 20 are
    // LinearLayouts, 13 is a FrameLayout and 16 a ProgressBar; every other slot is a TextView.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (LinearLayout) bindings[11]
        , (TextView) bindings[12]
        , (FrameLayout) bindings[13]
        , (LinearLayout) bindings[14]
        , (TextView) bindings[15]
        , (ProgressBar) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (LinearLayout) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        );
    this.mboundView0 = (ScrollView) bindings[0];
    // Removes the marker tag that mapBindings matched on the root.
    this.mboundView0.setTag(null);
    // Stores this binding on the root, where DataBindingUtil.getBinding looks it up.
    setRootTag(root);
    // Runs after the fields and root tag are set; it marks the binding dirty and schedules its
    // first pass.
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
      // True from construction until the first executeBindings.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is kept for any variable id, and the result does not depend on the arguments.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The layout has no expressions, so the pass consists of resetting the flag.
      mDirtyFlags = 0;
    }
  }
}
