/*
 * Exposes the three text views of an account income list item and provides the static entry points
 * that inflate or bind that layout. Every overload without a component argument calls its
 * deprecated twin with DataBindingUtil.getDefaultComponent(). The twins call
 * ViewDataBinding.inflateInternal or bind with R.layout.live_account_income_item, so only the
 * deprecated overloads name the layout id.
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
 * Data binding base for R.layout.live_account_income_item: the views that have an id, filled by LiveAccountIncomeItemBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class LiveAccountIncomeItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive in the Impl's slot order 1 to 3: amount, date, title. All three are TextView,
   * so swapping two would still compile but would wire the wrong views.
   */
  protected LiveAccountIncomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountText,
      TextView dateText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  @NonNull
  public static LiveAccountIncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountIncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveAccountIncomeItemBinding>inflateInternal(inflater, R.layout.live_account_income_item, root, attachToRoot, component);
  }

  @NonNull
  public static LiveAccountIncomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountIncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the inflated root is not attached, and its XML layout params are not resolved
    // against any container.
    return ViewDataBinding.<LiveAccountIncomeItemBinding>inflateInternal(inflater, R.layout.live_account_income_item, null, false, component);
  }

  public static LiveAccountIncomeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveAccountIncomeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding created for this layout id being of this class.
    return (LiveAccountIncomeItemBinding)bind(component, view, R.layout.live_account_income_item);
  }
}
