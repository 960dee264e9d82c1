/*
 * Gives typed access to the two views with ids in R.layout.float_gift_item, a
 * com.lormetia.soda.view.UserHeaderView and a TextView, plus the static entry points for a
 * FloatGiftItemBinding. inflate creates and binds the layout through inflateInternal, and bind
 * attaches to a layout already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on.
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

public abstract class FloatGiftItemBinding extends ViewDataBinding {
  @NonNull
  public final com.lormetia.soda.view.UserHeaderView floatGiftUser;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * FloatGiftItemBindingImpl passes bindings[1] as floatGiftUser and bindings[2] as nameText, so
   * that array fixes this parameter order.
   */
  protected FloatGiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.lormetia.soda.view.UserHeaderView floatGiftUser, android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatGiftUser = floatGiftUser;
    this.nameText = nameText;
  }

  @NonNull
  public static FloatGiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatGiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false leaves it detached, with root only
    // shaping its layout parameters.
    return ViewDataBinding.<FloatGiftItemBinding>inflateInternal(inflater, R.layout.float_gift_item, root, attachToRoot, component);
  }

  @NonNull
  public static FloatGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatGiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FloatGiftItemBinding>inflateInternal(inflater, R.layout.float_gift_item, null, false, component);
  }

  public static FloatGiftItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatGiftItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from float_gift_item.
    return (FloatGiftItemBinding)bind(component, view, R.layout.float_gift_item);
  }
}
