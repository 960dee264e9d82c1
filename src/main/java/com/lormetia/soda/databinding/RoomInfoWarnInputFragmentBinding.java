/*
 * Abstract binding for a form layout. It exposes a title, an edit field, a count text and a save
 * button as public final fields, which subclasses set through the constructor. The static inflate
 * and bind overloads come in pairs: each plain overload passes DataBindingUtil's default component
 * to its deprecated twin that takes a component. Every path ends in the library's inflateInternal
 * or bind, called with this layout's id.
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

public abstract class RoomInfoWarnInputFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView roomDetailDialogTitle;

  @NonNull
  public final android.widget.EditText roomNotice;

  @NonNull
  public final android.widget.TextView warnCountText;

  @NonNull
  public final android.widget.TextView roomSaveButton;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the implementation passes
   * 0. The four views arrive already found and cast by the subclass.
   */
  protected RoomInfoWarnInputFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView roomDetailDialogTitle, android.widget.EditText roomNotice, android.widget.TextView warnCountText, android.widget.TextView roomSaveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomDetailDialogTitle = roomDetailDialogTitle;
    this.roomNotice = roomNotice;
    this.warnCountText = warnCountText;
    this.roomSaveButton = roomSaveButton;
  }

  @NonNull
  public static RoomInfoWarnInputFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomInfoWarnInputFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomInfoWarnInputFragmentBinding>inflateInternal(inflater, R.layout.room_info_warn_input_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomInfoWarnInputFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false. The layout_ attributes on the root then have
    // no parent to produce layout params, so whoever adds the view must supply them.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomInfoWarnInputFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomInfoWarnInputFragmentBinding>inflateInternal(inflater, R.layout.room_info_warn_input_fragment, null, false, component);
  }

  public static RoomInfoWarnInputFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomInfoWarnInputFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns whatever binding the library has registered for this layout id, cast to this type.
    // The cast fails if the view belongs to another layout's binding.
    return (RoomInfoWarnInputFragmentBinding)bind(component, view, R.layout.room_info_warn_input_fragment);
  }
}
