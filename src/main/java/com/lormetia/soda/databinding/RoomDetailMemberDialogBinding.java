/*
 * Exposes the member dialog layout's FrameLayout container and title TextView. The static inflate
 * overloads without a component fetch DataBindingUtil.getDefaultComponent and forward to the
 * overloads that take one, which call inflateInternal with R.layout.room_detail_member_dialog. The
 * bind overloads follow the same pattern for a view that is already inflated. The concrete Impl
 * subclass supplies the two views to the protected constructor.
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

public abstract class RoomDetailMemberDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout frameLayout;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * frameLayout and titleText must be passed in slot order 1 then 2, matching the Impl's casts.
   * _localFieldCount is 0 from the Impl, since no observable fields are tracked.
   */
  protected RoomDetailMemberDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout frameLayout, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static RoomDetailMemberDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMemberDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMemberDialogBinding>inflateInternal(inflater, R.layout.room_detail_member_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMemberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMemberDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMemberDialogBinding>inflateInternal(inflater, R.layout.room_detail_member_dialog, null, false, component);
  }

  public static RoomDetailMemberDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMemberDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailMemberDialogBinding)bind(component, view, R.layout.room_detail_member_dialog);
  }
}
