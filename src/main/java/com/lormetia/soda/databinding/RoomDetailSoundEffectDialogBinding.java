/*
 * Holds the close text view and the RecyclerView of the room_detail_sound_effect_dialog layout as
 * final public fields. The static inflate overloads create the tree and the bind overloads wrap an
 * existing one. Every path passes this layout's id to ViewDataBinding, and the concrete subclass
 * fills both fields once at construction.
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

public abstract class RoomDetailSoundEffectDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView closeBtn;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * The subclass passes mapped slot 1 as closeBtn and slot 2 as recyclerView, in this parameter
   * order.
   */
  protected RoomDetailSoundEffectDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView closeBtn, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.recyclerView = recyclerView;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static RoomDetailSoundEffectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailSoundEffectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailSoundEffectDialogBinding>inflateInternal(inflater, R.layout.room_detail_sound_effect_dialog, root, attachToRoot, component);
  }

  /**
   * Same as passing a null parent and no attach, with the default component.
   */
  @NonNull
  public static RoomDetailSoundEffectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailSoundEffectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailSoundEffectDialogBinding>inflateInternal(inflater, R.layout.room_detail_sound_effect_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default binding component.
   */
  public static RoomDetailSoundEffectDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailSoundEffectDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailSoundEffectDialogBinding)bind(component, view, R.layout.room_detail_sound_effect_dialog);
  }
}
