/*
 * Exposes one member row of the room detail layout: a UserHeaderView plus time, content and name
 * TextViews, as public final fields. Each call to a static inflate method creates a new view tree
 * with its own binding. bind wraps an already inflated root. Overloads without a component use
 * DataBindingUtil.getDefaultComponent and delegate to the component-taking overload. Every path
 * uses R.layout.room_detail_member_item.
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

public abstract class RoomDetailMemberItemBinding extends ViewDataBinding {
  /**
   * A custom view type; the Impl casts slot 1 straight to it, so the layout must declare this
   * exact class at that id.
   */
  @NonNull
  public final com.lormetia.soda.view.UserHeaderView userHeader;

  @NonNull
  public final android.widget.TextView timeText;

  @NonNull
  public final android.widget.TextView contentText;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * The four views must be given in slot order 1 to 4 as cast by the Impl. Three are TextViews, so
   * a misordering compiles but binds the wrong text field.
   */
  protected RoomDetailMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.lormetia.soda.view.UserHeaderView userHeader, android.widget.TextView timeText, android.widget.TextView contentText, android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userHeader = userHeader;
    this.timeText = timeText;
    this.contentText = contentText;
    this.nameText = nameText;
  }

  @NonNull
  public static RoomDetailMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMemberItemBinding>inflateInternal(inflater, R.layout.room_detail_member_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMemberItemBinding>inflateInternal(inflater, R.layout.room_detail_member_item, null, false, component);
  }

  public static RoomDetailMemberItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMemberItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailMemberItemBinding)bind(component, view, R.layout.room_detail_member_item);
  }
}
