/*
 * Exposes the four views of the room creation tab dialog, close and confirm TextViews and two
 * RecyclerViews, as final fields. Every inflate and bind overload resolves through
 * R.layout.create_room_tab_dialog, and ViewDataBinding builds CreateRoomTabDialogBindingImpl. That
 * subclass casts the mapped views in a fixed order and hands them to the protected constructor.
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

/**
 * The fields never change after construction. Each refers to the view whose id shares its name.
 */
public abstract class CreateRoomTabDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView closeView;

  @NonNull
  public final android.widget.TextView confirmView;

  /**
   * identityList and ageList stay empty until the caller gives each an adapter and a layout
   * manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView identityList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView ageList;

  /**
   * Parameter order is closeView, confirmView, identityList, ageList, matching slots 1 to 4 in the
   * subclass. Swapping the two TextViews or the two lists there would still compile but bind the
   * wrong view.
   */
  protected CreateRoomTabDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView closeView, android.widget.TextView confirmView, androidx.recyclerview.widget.RecyclerView identityList, androidx.recyclerview.widget.RecyclerView ageList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeView = closeView;
    this.confirmView = confirmView;
    this.identityList = identityList;
    this.ageList = ageList;
  }

  @NonNull
  public static CreateRoomTabDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomTabDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides the layout params for the inflated tree, and attachToRoot true also
    // adds the tree to root.
    return ViewDataBinding.<CreateRoomTabDialogBinding>inflateInternal(inflater, R.layout.create_room_tab_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CreateRoomTabDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomTabDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CreateRoomTabDialogBinding>inflateInternal(inflater, R.layout.create_room_tab_dialog, null, false, component);
  }

  public static CreateRoomTabDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateRoomTabDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a create_room_tab_dialog tree.
    return (CreateRoomTabDialogBinding)bind(component, view, R.layout.create_room_tab_dialog);
  }
}
