/*
 * Wraps the real_name_layout layout and exposes two EditText fields, realName and realId, plus the
 * realNameNext TextView. The plain inflate and bind overloads supply the default component and
 * forward to the component-taking overloads marked @Deprecated. All paths reach ViewDataBinding
 * with this layout's id.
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

public abstract class RealNameLayoutBinding extends ViewDataBinding {
  /**
   * Set once from mapped slot 1; it is final, so reading its text always goes through this same
   * EditText instance.
   */
  @NonNull
  public final android.widget.EditText realName;

  @NonNull
  public final android.widget.EditText realId;

  @NonNull
  public final android.widget.TextView realNameNext;

  /**
   * Argument order matches slots 1, 2 and 3 in the subclass; realName and realId are both
   * EditText, so swapping them would compile but mix the two inputs.
   */
  protected RealNameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText realName, android.widget.EditText realId, android.widget.TextView realNameNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.realName = realName;
    this.realId = realId;
    this.realNameNext = realNameNext;
  }

  /**
   * Forwards with the default component to the four-argument overload.
   */
  @NonNull
  public static RealNameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RealNameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RealNameLayoutBinding>inflateInternal(inflater, R.layout.real_name_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RealNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the root to a
   * container.
   */
  @NonNull
  @Deprecated
  public static RealNameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RealNameLayoutBinding>inflateInternal(inflater, R.layout.real_name_layout, null, false, component);
  }

  /**
   * Casts the result for real_name_layout, so the view given should be that layout's root.
   */
  public static RealNameLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RealNameLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RealNameLayoutBinding)bind(component, view, R.layout.real_name_layout);
  }
}
