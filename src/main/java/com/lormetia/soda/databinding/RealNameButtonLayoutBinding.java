/*
 * Wraps the real_name_button_layout layout and exposes its realNameNext TextView. The plain
 * inflate and bind overloads supply DataBindingUtil's default component and forward to the
 * component-taking overloads marked @Deprecated. Those overloads call ViewDataBinding with this
 * layout's id.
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

public abstract class RealNameButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView realNameNext;

  protected RealNameButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView realNameNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.realNameNext = realNameNext;
  }

  /**
   * Forwards with the default component, so every inflation runs through the four-argument
   * overload.
   */
  @NonNull
  public static RealNameButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the possibly-null component unchanged to inflateInternal for real_name_button_layout.
   */
  @NonNull
  @Deprecated
  public static RealNameButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RealNameButtonLayoutBinding>inflateInternal(inflater, R.layout.real_name_button_layout, root, attachToRoot, component);
  }

  /**
   * Ends with a null parent and attachToRoot false, leaving the root detached for the caller to
   * add.
   */
  @NonNull
  public static RealNameButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RealNameButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RealNameButtonLayoutBinding>inflateInternal(inflater, R.layout.real_name_button_layout, null, false, component);
  }

  /**
   * Uses the default component and casts the result, so the view should be the root of
   * real_name_button_layout.
   */
  public static RealNameButtonLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RealNameButtonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RealNameButtonLayoutBinding)bind(component, view, R.layout.real_name_button_layout);
  }
}
