/*
 * Binding for recharge_history_item that exposes no child views, only the root through
 * ViewDataBinding. Its inflate and bind methods use the default component and this layout's id.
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

public abstract class RechargeHistoryItemBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout has no id-tagged children to expose.
   */
  protected RechargeHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RechargeHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RechargeHistoryItemBinding>inflateInternal(inflater, R.layout.recharge_history_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result for recharge_history_item, so the view should be that layout's root.
   */
  @NonNull
  public static RechargeHistoryItemBinding bind(@NonNull View view) {
    return (RechargeHistoryItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.recharge_history_item);
  }
}
