/*
 * Gives typed access to the views of adolescent_psw_layout: three text views, adolescentButton and
 * an InputCodeLayout. The fields are final and set once from the constructor. All inflate and bind
 * overloads pass this layout's resource id to the ViewDataBinding helpers, and the short ones use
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
import com.lormetia.soda.ui.user.InputCodeLayout;

/**
 * Binding for adolescent_psw_layout.xml; the generated implementation is AdolescentPswLayoutBindingImpl.
 */
public abstract class AdolescentPswLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView adolescentButton;

  /**
   * Typed as the app's InputCodeLayout, so callers reach its own methods without a cast.
   */
  @NonNull
  public final InputCodeLayout inputCodeLayout;

  /**
   * The view parameters follow the slot order of the bindings array, from slot 1 (textView) to
   * slot 5 (inputCodeLayout).
   */
  protected AdolescentPswLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, TextView textView2, TextView textView3, TextView adolescentButton, InputCodeLayout inputCodeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.adolescentButton = adolescentButton;
    this.inputCodeLayout = inputCodeLayout;
  }

  @NonNull
  public static AdolescentPswLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdolescentPswLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdolescentPswLayoutBinding>inflateInternal(inflater, R.layout.adolescent_psw_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AdolescentPswLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root view comes back unattached.
    return inflate(inflater, null, false);
  }

  public static AdolescentPswLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdolescentPswLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the helper which binding to build for the given root view.
    return (AdolescentPswLayoutBinding)bind(component, view, R.layout.adolescent_psw_layout);
  }
}
