/*
 * Binds R.layout.live_detail_layout to LiveDetailLayoutBinding. The static block numbers 23 view
 * ids, and the public constructor has mapBindings fill a 24-slot array from them. The private
 * constructor casts slots 1 to 23 into the base fields, keeps slot 0 as the root FrameLayout, then
 * tags the root and marks the binding dirty. No variables or observables are bound, so the dirty
 * flag is the only state a rebind touches.
 */
package com.lormetia.soda.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public class LiveDetailLayoutBindingImpl extends LiveDetailLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * -1L sets every bit until the constructor's invalidateAll replaces it with 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slot numbers run 1 to 23 in the same order as the base constructor's parameters; inserting
    // an id means renumbering the later entries, raising the array size below and shifting the
    // casts.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.room_background, 1);
    sViewsWithIds.put(R.id.back_btn, 2);
    sViewsWithIds.put(R.id.room_name, 3);
    sViewsWithIds.put(R.id.room_id_text, 4);
    sViewsWithIds.put(R.id.follow_btn, 5);
    sViewsWithIds.put(R.id.online_count, 6);
    sViewsWithIds.put(R.id.exit_btn, 7);
    sViewsWithIds.put(R.id.notice_text, 8);
    sViewsWithIds.put(R.id.mic_recycler_view, 9);
    sViewsWithIds.put(R.id.dash_point_view, 10);
    sViewsWithIds.put(R.id.rank_btn, 11);
    sViewsWithIds.put(R.id.chat_recycler_view, 12);
    sViewsWithIds.put(R.id.chat_input, 13);
    sViewsWithIds.put(R.id.send_btn, 14);
    sViewsWithIds.put(R.id.mic_btn, 15);
    sViewsWithIds.put(R.id.seat_btn, 16);
    sViewsWithIds.put(R.id.music_btn, 17);
    sViewsWithIds.put(R.id.sound_effect_btn, 18);
    sViewsWithIds.put(R.id.gift_btn, 19);
    sViewsWithIds.put(R.id.more_btn, 20);
    sViewsWithIds.put(R.id.public_screen_text, 21);
    sViewsWithIds.put(R.id.public_screen_banner, 22);
    sViewsWithIds.put(R.id.gift_float_list, 23);
  }

  public LiveDetailLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 is slot 0 for the root plus the 23 mapped ids; a smaller size would leave the highest
    // slots out of the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private LiveDetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (androidx.recyclerview.widget.RecyclerView) bindings[9], (com.lormetia.soda.view.indicator.DashPointView) bindings[10], (android.widget.TextView) bindings[11], (androidx.recyclerview.widget.RecyclerView) bindings[12], (android.widget.EditText) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[19], (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[21], (com.lormetia.soda.banner.Banner) bindings[22], (androidx.recyclerview.widget.RecyclerView) bindings[23]);
    // Slot 0 is the root view passed in, so mboundView0 and root are the same FrameLayout.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Done after clearing the layout tag so the root carries this binding for later lookups on
    // that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Under the lock so a concurrent hasPendingBindings sees either the old flags or 0x1, never
      // a torn long.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero value, including the initial -1L, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id: the layout declares no variables, so nothing is stored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields registered, no change is ever reported, so no rebind is triggered
    // from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only resets the flag; no view is written, because the layout has no binding expressions.
      mDirtyFlags = 0;
    }
  }
}
