/*
 * Abstract binding for room_detail_info_seat_count_fragment that exposes a single WheelView,
 * seatCountWheel. Static inflate and bind overloads route through ViewDataBinding. They use the
 * default DataBindingComponent unless a component is passed.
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

public abstract class RoomDetailInfoSeatCountFragmentBinding extends ViewDataBinding {
  /**
   * WheelView comes from the com.contrarywind.view package, so that library is needed to load this
   * class.
   */
  @NonNull
  public final com.contrarywind.view.WheelView seatCountWheel;

  protected RoomDetailInfoSeatCountFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.contrarywind.view.WheelView seatCountWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seatCountWheel = seatCountWheel;
  }

  @NonNull
  public static RoomDetailInfoSeatCountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailInfoSeatCountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the views to root; false only takes layout params from root, which
    // may be null.
    return ViewDataBinding.<RoomDetailInfoSeatCountFragmentBinding>inflateInternal(inflater, R.layout.room_detail_info_seat_count_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailInfoSeatCountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailInfoSeatCountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false gives a detached root view.
    return ViewDataBinding.<RoomDetailInfoSeatCountFragmentBinding>inflateInternal(inflater, R.layout.room_detail_info_seat_count_fragment, null, false, component);
  }

  public static RoomDetailInfoSeatCountFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailInfoSeatCountFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The argument order selects the inherited ViewDataBinding.bind; the cast holds only for a
    // view inflated from this layout.
    return (RoomDetailInfoSeatCountFragmentBinding)bind(component, view, R.layout.room_detail_info_seat_count_fragment);
  }
}
