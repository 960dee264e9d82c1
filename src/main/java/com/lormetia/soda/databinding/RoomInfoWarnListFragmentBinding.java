/*
 * Abstract binding for a layout with a title text and a RecyclerView, held as public final fields
 * that the subclass supplies through the constructor. The plain inflate and bind methods pass
 * DataBindingUtil's default component to deprecated overloads that take a component. Those
 * overloads call the library with this layout's id.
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

public abstract class RoomInfoWarnListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView roomDetailDialogTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView warnList;

  protected RoomInfoWarnListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView roomDetailDialogTitle, androidx.recyclerview.widget.RecyclerView warnList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomDetailDialogTitle = roomDetailDialogTitle;
    this.warnList = warnList;
  }

  @NonNull
  public static RoomInfoWarnListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root and attachToRoot keep their usual LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomInfoWarnListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomInfoWarnListFragmentBinding>inflateInternal(inflater, R.layout.room_info_warn_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomInfoWarnListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomInfoWarnListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the view is returned unattached and without
    // parent-derived layout params.
    return ViewDataBinding.<RoomInfoWarnListFragmentBinding>inflateInternal(inflater, R.layout.room_info_warn_list_fragment, null, false, component);
  }

  public static RoomInfoWarnListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomInfoWarnListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of this layout.
    return (RoomInfoWarnListFragmentBinding)bind(component, view, R.layout.room_info_warn_list_fragment);
  }
}
