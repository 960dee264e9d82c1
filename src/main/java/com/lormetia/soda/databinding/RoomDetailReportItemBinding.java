/*
 * Gives typed access to the views of the room_detail_report_item layout, currently one text view
 * held in reasonText. Callers get an instance from the static inflate or bind methods. Each of
 * them passes this layout's resource id to ViewDataBinding, and the concrete subclass fills the
 * field from the mapped view tree. The field is set once in the constructor and never reassigned.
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

public abstract class RoomDetailReportItemBinding extends ViewDataBinding {
  /**
   * Set once from the mapped view array and final, so callers can hold it for the life of the
   * binding.
   */
  @NonNull
  public final android.widget.TextView reasonText;

  /**
   * Only subclasses call this, passing the view they have already located; _localFieldCount tells
   * the base class how many observable fields it tracks.
   */
  protected RoomDetailReportItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView reasonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reasonText = reasonText;
  }

  @NonNull
  public static RoomDetailReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component; the shorter overloads pass the default one from
   * DataBindingUtil.
   */
  @NonNull
  @Deprecated
  public static RoomDetailReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailReportItemBinding>inflateInternal(inflater, R.layout.room_detail_report_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the new view comes back detached and its
   * layout params are not resolved against any parent.
   */
  @NonNull
  @Deprecated
  public static RoomDetailReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailReportItemBinding>inflateInternal(inflater, R.layout.room_detail_report_item, null, false, component);
  }

  public static RoomDetailReportItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view inflated from this layout instead of inflating a new one; the cast
   * assumes the base returns a binding of this class.
   */
  @Deprecated
  public static RoomDetailReportItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailReportItemBinding)bind(component, view, R.layout.room_detail_report_item);
  }
}
