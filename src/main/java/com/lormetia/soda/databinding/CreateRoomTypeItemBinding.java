/*
 * Binds one row of the first-type list on the room creation screen: a LinearLayout root around a
 * single TextView, typeText. Callers inflate create_room_type_item or bind a row view that exists
 * already. The defaulted overloads forward with DataBindingUtil.getDefaultComponent(), and
 * ViewDataBinding then builds CreateRoomTypeItemBindingImpl.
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

/**
 * Same shape as CreateRoomSecondTypeItemBinding but for a different layout. A row from one layout
 * cannot be bound with the other class.
 */
public abstract class CreateRoomTypeItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView typeText;

  /**
   * typeText arrives already cast from slot 1 of the mapped array.
   */
  protected CreateRoomTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView typeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeText = typeText;
  }

  @NonNull
  public static CreateRoomTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // In an adapter, pass the RecyclerView as root with attachToRoot false. The row keeps the
    // parent's layout params, and the list adds it itself.
    return ViewDataBinding.<CreateRoomTypeItemBinding>inflateInternal(inflater, R.layout.create_room_type_item, root, attachToRoot, component);
  }

  @NonNull
  public static CreateRoomTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CreateRoomTypeItemBinding>inflateInternal(inflater, R.layout.create_room_type_item, null, false, component);
  }

  public static CreateRoomTypeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateRoomTypeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding a view that is not a create_room_type_item root does not yield a usable
    // CreateRoomTypeItemBinding.
    return (CreateRoomTypeItemBinding)bind(component, view, R.layout.create_room_type_item);
  }
}
