/*
 * Gives typed access to the two views with ids in the room_detail_more_setting_dialog layout, a
 * FrameLayout and a RecyclerView, and provides the static entry points that create a binding for
 * that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout's
 * resource id. The bind overloads attach to a view tree that has already been inflated. The
 * overloads without a component argument only add DataBindingUtil.getDefaultComponent(). The
 * concrete instance comes from the library's binding mapper, and its constructor fills the public
 * fields once, so they keep the same views for the binding's whole life.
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

public abstract class RoomDetailMoreSettingDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout frameLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Subclasses pass in views they have already found in the layout. _localFieldCount tells the
   * base class how many observable fields it must track for change listeners.
   */
  protected RoomDetailMoreSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout frameLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RoomDetailMoreSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMoreSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMoreSettingDialogBinding>inflateInternal(inflater, R.layout.room_detail_more_setting_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMoreSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMoreSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating with a null parent and false means the root gets no parent layout params until a
    // caller adds it to a container.
    return ViewDataBinding.<RoomDetailMoreSettingDialogBinding>inflateInternal(inflater, R.layout.room_detail_more_setting_dialog, null, false, component);
  }

  public static RoomDetailMoreSettingDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMoreSettingDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of an inflation of this layout; the mapper identifies the layout
    // from that root.
    return (RoomDetailMoreSettingDialogBinding)bind(component, view, R.layout.room_detail_more_setting_dialog);
  }
}
