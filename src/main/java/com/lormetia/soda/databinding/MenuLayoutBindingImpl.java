/*
 * Implementation of the menu layout binding. A static id-to-slot table drives one mapBindings walk
 * into a 16-slot array. The constructor casts slots 1 to 15 into the base fields and keeps slot 0
 * as the root. The layout binds no data, so the rest of the class only manages a dirty flag.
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
import android.widget.FrameLayout;
import com.lormetia.soda.R;
import com.lormetia.soda.view.LiveRoomAnimationView;
import com.lormetia.soda.view.MarqueeTextView;
import com.lormetia.soda.view.QSSeekBar;
import com.lormetia.soda.view.UserHeaderView;

public class MenuLayoutBindingImpl extends MenuLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Filled in the static block below; slot 0 never appears as a value because the root always
   * takes it.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // For example, content_audio maps to 1, so bindings[1] is cast to FrameLayout and becomes
    // contentAudio.
    sViewsWithIds.put(R.id.content_audio, 1);
    sViewsWithIds.put(R.id.play_layout, 2);
    sViewsWithIds.put(R.id.icon, 3);
    sViewsWithIds.put(R.id.title_tv, 4);
    sViewsWithIds.put(R.id.time_tv, 5);
    sViewsWithIds.put(R.id.play_btn, 6);
    // The resource id is spelled menuProgress, so its R field keeps that exact name.
    sViewsWithIds.put(R.id.menuProgress, 7);
    sViewsWithIds.put(R.id.player_layout, 8);
    sViewsWithIds.put(R.id.playlist_btn, 9);
    sViewsWithIds.put(R.id.audio_seek_bar, 10);
    sViewsWithIds.put(R.id.content_room, 11);
    sViewsWithIds.put(R.id.room_name, 12);
    sViewsWithIds.put(R.id.room_user_header, 13);
    sViewsWithIds.put(R.id.live_ring, 14);
    sViewsWithIds.put(R.id.room_user_name, 15);
  }

  /**
   * Slot 0; the layout's root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout mboundView0;
  /**
   * The int literal -1 widens to a long with every bit set, the same value as -1L.
   */
  private long mDirtyFlags = -1;

  public MenuLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 is the 15 table entries plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private MenuLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast order matches the base constructor's parameters; a view of another type at any id
    // throws ClassCastException here.
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[2], (ImageView) bindings[3], (MarqueeTextView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6], (QSSeekBar) bindings[7], (FrameLayout) bindings[8], (ImageView) bindings[9], (QSSeekBar) bindings[10], (FrameLayout) bindings[11], (TextView) bindings[12], (UserHeaderView) bindings[13], (LiveRoomAnimationView) bindings[14], (TextView) bindings[15]);
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the marker tag that let mapBindings recognise the root.
    this.mboundView0.setTag(null);
    // Records the binding on the root for DataBindingUtil.getBinding.
    setRootTag(root);
    // Runs after every field is set; it narrows the flags to 0x1 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The lock keeps the 64-bit write whole for a reader on another thread.
      mDirtyFlags = 0x1L;
    }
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
    // The layout declares no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to write to views, so the pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
