/*
 * Abstract binding for R.layout.live_room_header_user_item. It exposes two views found by id:
 * liveRoomHeaderUser, which is an app-defined UserHeaderView, and nameText, a TextView. The
 * inflate overloads either take a caller-chosen component or fill in
 * DataBindingUtil.getDefaultComponent(), and then pass the layout id to the library. bind attaches
 * a binding to a root that is already inflated. The library creates the concrete subclass in every
 * case.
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

public abstract class LiveRoomHeaderUserItemBinding extends ViewDataBinding {
  /**
   * Typed as com.lormetia.soda.view.UserHeaderView. The Impl's cast of slot 1 assumes the layout's
   * view with that id is of this type.
   */
  @NonNull
  public final com.lormetia.soda.view.UserHeaderView liveRoomHeaderUser;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * Fields are assigned exactly as passed. The Impl supplies slots 1 and 2 of its mapBindings
   * array and a field count of 0.
   */
  protected LiveRoomHeaderUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.lormetia.soda.view.UserHeaderView liveRoomHeaderUser, android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveRoomHeaderUser = liveRoomHeaderUser;
    this.nameText = nameText;
  }

  @NonNull
  public static LiveRoomHeaderUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomHeaderUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new view is added to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<LiveRoomHeaderUserItemBinding>inflateInternal(inflater, R.layout.live_room_header_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static LiveRoomHeaderUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomHeaderUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attaching, so the returned root has no parent layout params until it
    // is added to a container.
    return ViewDataBinding.<LiveRoomHeaderUserItemBinding>inflateInternal(inflater, R.layout.live_room_header_user_item, null, false, component);
  }

  public static LiveRoomHeaderUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRoomHeaderUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root of a live_room_header_user_item layout, because the library selects
    // the binding class by that layout id.
    return (LiveRoomHeaderUserItemBinding)bind(component, view, R.layout.live_room_header_user_item);
  }
}
