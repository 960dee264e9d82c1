/*
 * Abstract binding for a list row layout. It exposes a header view of the app's UserHeaderView
 * class and four text views as public final fields set through the constructor. The plain inflate
 * and bind methods pass DataBindingUtil's default component to deprecated overloads that take a
 * component. Those overloads call the library with this layout's id.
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

public abstract class RoomWarnListItemBinding extends ViewDataBinding {
  @NonNull
  public final com.lormetia.soda.view.UserHeaderView userHeader;

  @NonNull
  public final android.widget.TextView adminName;

  @NonNull
  public final android.widget.TextView roleText;

  @NonNull
  public final android.widget.TextView timeText;

  @NonNull
  public final android.widget.TextView remarkText;

  /**
   * The subclass supplies the five views in slot order 1 to 5 and passes 0 for the local field
   * count.
   */
  protected RoomWarnListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.lormetia.soda.view.UserHeaderView userHeader, android.widget.TextView adminName, android.widget.TextView roleText, android.widget.TextView timeText, android.widget.TextView remarkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userHeader = userHeader;
    this.adminName = adminName;
    this.roleText = roleText;
    this.timeText = timeText;
    this.remarkText = remarkText;
  }

  @NonNull
  public static RoomWarnListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // For rows, root is normally the list passed with attachToRoot false, so the row gets the
    // list's layout params without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomWarnListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomWarnListItemBinding>inflateInternal(inflater, R.layout.room_warn_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomWarnListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomWarnListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the row's layout_ attributes produce no layout params.
    return ViewDataBinding.<RoomWarnListItemBinding>inflateInternal(inflater, R.layout.room_warn_list_item, null, false, component);
  }

  public static RoomWarnListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomWarnListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of this row layout.
    return (RoomWarnListItemBinding)bind(component, view, R.layout.room_warn_list_item);
  }
}
