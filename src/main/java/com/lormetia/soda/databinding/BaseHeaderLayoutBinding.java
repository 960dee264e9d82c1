/*
 * Inflates or binds base_header_layout with DataBindingUtil's default component. The layout has no
 * views with ids, so the binding carries no fields.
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

public abstract class BaseHeaderLayoutBinding extends ViewDataBinding {
  protected BaseHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BaseHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the other bindings in this package, this one has no overload that takes a component.
    return ViewDataBinding.<BaseHeaderLayoutBinding>inflateInternal(inflater, R.layout.base_header_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BaseHeaderLayoutBinding bind(@NonNull View view) {
    // Binding succeeds only for a root view of base_header_layout.
    return (BaseHeaderLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.base_header_layout);
  }
}
