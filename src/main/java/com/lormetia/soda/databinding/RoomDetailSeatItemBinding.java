/*
 * Gives typed access to the five identified views of the room_detail_seat_item layout, a
 * UserHeaderView and four text views, stored in final public fields. Callers get it through the
 * static inflate overloads, which build a new view tree, or through bind, which wraps a tree
 * already inflated from this layout. Both routes go to ViewDataBinding with the same layout id.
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

public abstract class RoomDetailSeatItemBinding extends ViewDataBinding {
  @NonNull
  public final com.lormetia.soda.view.UserHeaderView e;

  @NonNull
  public final android.widget.TextView f;

  @NonNull
  public final android.widget.TextView b;

  @NonNull
  public final android.widget.TextView c;

  @NonNull
  public final android.widget.TextView a;

  /**
   * The concrete subclass passes mapped slots 1 to 5 in this parameter order, so reordering the
   * parameters would swap the views behind the fields.
   */
  protected RoomDetailSeatItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.lormetia.soda.view.UserHeaderView e, android.widget.TextView f, android.widget.TextView b, android.widget.TextView c, android.widget.TextView a) {
    super(_bindingComponent, _root, _localFieldCount);
    this.e = e;
    this.f = f;
    this.b = b;
    this.c = c;
    this.a = a;
  }

  @NonNull
  public static RoomDetailSeatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overloads forward here or to the two-argument variant, supplying
   * DataBindingUtil's default component.
   */
  @NonNull
  @Deprecated
  public static RoomDetailSeatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailSeatItemBinding>inflateInternal(inflater, R.layout.room_detail_seat_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailSeatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attach, returning a detached tree for the caller to place.
   */
  @NonNull
  @Deprecated
  public static RoomDetailSeatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailSeatItemBinding>inflateInternal(inflater, R.layout.room_detail_seat_item, null, false, component);
  }

  public static RoomDetailSeatItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailSeatItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailSeatItemBinding)bind(component, view, R.layout.room_detail_seat_item);
  }
}
