/*
 * Exposes the seat mode layout's enable button, disable button and progress bar as public final
 * fields. Callers never construct it directly; they use the static inflate or bind methods. The
 * overloads without a component fetch DataBindingUtil.getDefaultComponent and delegate to the
 * matching component-taking overload. Every path therefore reaches inflateInternal or
 * ViewDataBinding.bind with the same layout id. The concrete Impl subclass finds the views and
 * passes them to the protected constructor.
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

public abstract class RoomDetailInfoSeatModeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView enableBtn;

  @NonNull
  public final android.widget.TextView disableBtn;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * _localFieldCount is how many observable fields the binding tracks; the Impl subclass passes 0.
   * The three view arguments must arrive in the order the subclass casts them from its bindings
   * array.
   */
  protected RoomDetailInfoSeatModeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView enableBtn, android.widget.TextView disableBtn, android.widget.ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enableBtn = enableBtn;
    this.disableBtn = disableBtn;
    this.progressBar = progressBar;
  }

  @NonNull
  public static RoomDetailInfoSeatModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailInfoSeatModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailInfoSeatModeFragmentBinding>inflateInternal(inflater, R.layout.room_detail_info_seat_mode_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailInfoSeatModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailInfoSeatModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailInfoSeatModeFragmentBinding>inflateInternal(inflater, R.layout.room_detail_info_seat_mode_fragment, null, false, component);
  }

  public static RoomDetailInfoSeatModeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailInfoSeatModeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailInfoSeatModeFragmentBinding)bind(component, view, R.layout.room_detail_info_seat_mode_fragment);
  }
}
