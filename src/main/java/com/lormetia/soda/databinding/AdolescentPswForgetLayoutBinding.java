/*
 * Inflates or binds adolescent_psw_forget_layout. No view in it has an id, so the binding exposes
 * no view fields. All overloads pass this layout's resource id to the ViewDataBinding helpers, and
 * the short ones fill in DataBindingUtil's default component.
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

/**
 * Binding for adolescent_psw_forget_layout.xml; the generated implementation is AdolescentPswForgetLayoutBindingImpl.
 */
public abstract class AdolescentPswForgetLayoutBinding extends ViewDataBinding {
  /**
   * The 0 that subclasses pass as the local field count means no observable fields are watched.
   */
  protected AdolescentPswForgetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AdolescentPswForgetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdolescentPswForgetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdolescentPswForgetLayoutBinding>inflateInternal(inflater, R.layout.adolescent_psw_forget_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AdolescentPswForgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds the returned root view.
    return inflate(inflater, null, false);
  }

  public static AdolescentPswForgetLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdolescentPswForgetLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of adolescent_psw_forget_layout, because the helper picks the
    // binding by this id.
    return (AdolescentPswForgetLayoutBinding)bind(component, view, R.layout.adolescent_psw_forget_layout);
  }
}
