/*
 * Typed binding handle for R.layout.main_bottom_tab_view with no view fields. Callers either
 * inflate the layout through it or attach it to a view already inflated from it, and both paths
 * use the default binding component.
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

public abstract class MainBottomTabViewBinding extends ViewDataBinding {
  protected MainBottomTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MainBottomTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<MainBottomTabViewBinding>inflateInternal(inflater, R.layout.main_bottom_tab_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainBottomTabViewBinding bind(@NonNull View view) {
    // The layout id tells the library which implementation to create, and it must match the view's
    // layout tag.
    return (MainBottomTabViewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_bottom_tab_view);
  }
}
