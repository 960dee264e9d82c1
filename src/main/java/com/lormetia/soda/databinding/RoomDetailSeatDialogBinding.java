/*
 * Exposes the four identified views of the room_detail_seat_dialog layout, three text views and a
 * RecyclerView, as final public fields. Every static inflate and bind overload ends in
 * ViewDataBinding with this layout's id. The concrete subclass supplies the views already found in
 * the tree, so the fields are fixed from construction on.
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

public abstract class RoomDetailSeatDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView c;

  @NonNull
  public final android.widget.TextView b;

  @NonNull
  public final android.widget.TextView d;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView e;

  /**
   * Argument order must match the subclass call, which passes mapped slots 1 to 4 as c, b, d and
   * e.
   */
  protected RoomDetailSeatDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView c, android.widget.TextView b, android.widget.TextView d, androidx.recyclerview.widget.RecyclerView e) {
    super(_bindingComponent, _root, _localFieldCount);
    this.c = c;
    this.b = b;
    this.d = d;
    this.e = e;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true, the inflated view is also
   * added to root.
   */
  @NonNull
  public static RoomDetailSeatDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailSeatDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailSeatDialogBinding>inflateInternal(inflater, R.layout.room_detail_seat_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailSeatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailSeatDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailSeatDialogBinding>inflateInternal(inflater, R.layout.room_detail_seat_dialog, null, false, component);
  }

  /**
   * Binds to a view that already exists rather than inflating one, and resolves it through the
   * same layout id as inflate.
   */
  public static RoomDetailSeatDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailSeatDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailSeatDialogBinding)bind(component, view, R.layout.room_detail_seat_dialog);
  }
}
