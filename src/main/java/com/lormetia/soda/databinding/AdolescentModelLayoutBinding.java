/*
 * Gives typed access to the views of adolescent_model_layout. The only view with an id, textView,
 * is a final field set once in the constructor. Every inflate and bind overload ends in the
 * ViewDataBinding helpers with this layout's resource id. The short overloads supply
 * DataBindingUtil's default component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Binding for adolescent_model_layout.xml; the generated implementation is AdolescentModelLayoutBindingImpl.
 */
public abstract class AdolescentModelLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  protected AdolescentModelLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * Same as the deprecated overload below, called with the default binding component.
   */
  @NonNull
  public static AdolescentModelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdolescentModelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdolescentModelLayoutBinding>inflateInternal(inflater, R.layout.adolescent_model_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AdolescentModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root view comes back unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  public static AdolescentModelLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdolescentModelLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the helper which binding to build for the given root view.
    return (AdolescentModelLayoutBinding)bind(component, view, R.layout.adolescent_model_layout);
  }
}
