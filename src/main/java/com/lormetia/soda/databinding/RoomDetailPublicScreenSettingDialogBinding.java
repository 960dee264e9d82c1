/*
 * Holds typed references to the switch container and two option groups in
 * room_detail_public_screen_setting_dialog. An instance comes from the inflate overloads, which
 * build the dialog's view tree from that layout id through ViewDataBinding.inflateInternal, or
 * from bind on a tree that already exists. Each short overload only adds DataBindingUtil's default
 * component and delegates to a longer one.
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

public abstract class RoomDetailPublicScreenSettingDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout switchContainer;

  @NonNull
  public final android.widget.LinearLayout firstOptionGroup;

  @NonNull
  public final android.widget.LinearLayout secondOptionGroup;

  /**
   * The parent stores the component, root and observed-field count first; the three views are then
   * fixed in final fields.
   */
  protected RoomDetailPublicScreenSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout switchContainer, android.widget.LinearLayout firstOptionGroup, android.widget.LinearLayout secondOptionGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchContainer = switchContainer;
    this.firstOptionGroup = firstOptionGroup;
    this.secondOptionGroup = secondOptionGroup;
  }

  @NonNull
  public static RoomDetailPublicScreenSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root, when given, supplies layout parameters; it also receives the new views, but only if
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailPublicScreenSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailPublicScreenSettingDialogBinding>inflateInternal(inflater, R.layout.room_detail_public_screen_setting_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailPublicScreenSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailPublicScreenSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the caller must place the returned root itself.
    return ViewDataBinding.<RoomDetailPublicScreenSettingDialogBinding>inflateInternal(inflater, R.layout.room_detail_public_screen_setting_dialog, null, false, component);
  }

  public static RoomDetailPublicScreenSettingDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailPublicScreenSettingDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the shared bind result; this holds only if the view comes from the public screen
    // setting dialog layout.
    return (RoomDetailPublicScreenSettingDialogBinding)bind(component, view, R.layout.room_detail_public_screen_setting_dialog);
  }
}
