/*
 * Abstract binding for a layout with no named child views and no variables. Its two static
 * factories either inflate the layout or attach to a view that is already inflated, and both use
 * the library's default component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

public abstract class RoomInfoNameEditFragmentBinding extends ViewDataBinding {
  protected RoomInfoNameEditFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RoomInfoNameEditFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the new view comes back
    // unattached. With true, it is added to root.
    return ViewDataBinding.<RoomInfoNameEditFragmentBinding>inflateInternal(inflater, R.layout.room_info_name_edit_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomInfoNameEditFragmentBinding bind(@NonNull View view) {
    return (RoomInfoNameEditFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.room_info_name_edit_fragment);
  }
}
