/*
 * Exposes musicContainer, the single FrameLayout with an id in room_detail_music_dialog, and the
 * static factories that create a binding for that layout. The inflate overloads all pass this
 * layout's resource id to ViewDataBinding.inflateInternal. The bind overloads wrap a view tree
 * that has already been inflated. The deprecated variants accept an explicit component, and the
 * others supply the default component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public abstract class RoomDetailMusicDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout musicContainer;

  /**
   * musicContainer is assigned once here and never changes afterwards; subclasses supply the
   * FrameLayout they found.
   */
  protected RoomDetailMusicDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout musicContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.musicContainer = musicContainer;
  }

  @NonNull
  public static RoomDetailMusicDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMusicDialogBinding>inflateInternal(inflater, R.layout.room_detail_music_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false gives a detached root that has no parent layout params.
    return ViewDataBinding.<RoomDetailMusicDialogBinding>inflateInternal(inflater, R.layout.room_detail_music_dialog, null, false, component);
  }

  public static RoomDetailMusicDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated room_detail_music_dialog so the mapper can match it
    // to this layout.
    return (RoomDetailMusicDialogBinding)bind(component, view, R.layout.room_detail_music_dialog);
  }
}
