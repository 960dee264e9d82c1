/*
 * Binds one row of the second-type list on the room creation screen: a LinearLayout root around a
 * single TextView, typeText. The static methods either inflate create_room_second_type_item or
 * wrap a row that already exists. The defaulted overloads pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which let ViewDataBinding build
 * CreateRoomSecondTypeItemBindingImpl.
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
 * typeText is the only view reachable through the binding. Any other view in the row needs
 * getRoot() and a manual lookup.
 */
public abstract class CreateRoomSecondTypeItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView typeText;

  /**
   * Receives typeText already cast by the subclass, with _localFieldCount 0.
   */
  protected CreateRoomSecondTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView typeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeText = typeText;
  }

  @NonNull
  public static CreateRoomSecondTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomSecondTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // For a RecyclerView row, the usual call passes the parent with attachToRoot false. The row
    // then gets the parent's layout params, and the RecyclerView adds the row itself.
    return ViewDataBinding.<CreateRoomSecondTypeItemBinding>inflateInternal(inflater, R.layout.create_room_second_type_item, root, attachToRoot, component);
  }

  @NonNull
  public static CreateRoomSecondTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomSecondTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CreateRoomSecondTypeItemBinding>inflateInternal(inflater, R.layout.create_room_second_type_item, null, false, component);
  }

  public static CreateRoomSecondTypeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateRoomSecondTypeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a create_room_second_type_item row. This suits a row view that a holder
    // already has.
    return (CreateRoomSecondTypeItemBinding)bind(component, view, R.layout.create_room_second_type_item);
  }
}
