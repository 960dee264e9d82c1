/*
 * Data-binding base class for the tips_pop layout, which declares no variables. Both inflate and
 * bind go through DataBindingUtil's default component. bind casts its result, so the view passed
 * must be the root of an inflated tips_pop layout. inflate with attachToRoot false returns the
 * binding without adding its root to root.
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

public abstract class TipsPopBinding extends ViewDataBinding {
  protected TipsPopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TipsPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<TipsPopBinding>inflateInternal(inflater, R.layout.tips_pop, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TipsPopBinding bind(@NonNull View view) {
    return (TipsPopBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tips_pop);
  }
}
