/*
 * Two TextViews, goodsBubble and goodsPrice, make up the item layout's views with ids. The static
 * inflate methods create a new tree, while bind wraps an existing one, and both use
 * DataBindingUtil's default component when none is passed. Each route goes to ViewDataBinding with
 * R.layout.live_recharge_list_item.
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
 * Data binding base for R.layout.live_recharge_list_item: the views that have an id, filled by LiveRechargeListItemBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class LiveRechargeListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView goodsBubble;

  @NonNull
  public final TextView goodsPrice;

  /**
   * goodsBubble and goodsPrice arrive as slots 1 and 2 of the mapped array, in that order, and are
   * fixed for the life of the binding.
   */
  protected LiveRechargeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView goodsBubble,
      TextView goodsPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsBubble = goodsBubble;
    this.goodsPrice = goodsPrice;
  }

  /**
   * attachToRoot true adds the tree to root. For a RecyclerView row this is usually false with the
   * parent as root, so the row gets the parent's layout params but is left for the adapter to
   * attach.
   */
  @NonNull
  public static LiveRechargeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRechargeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveRechargeListItemBinding>inflateInternal(inflater, R.layout.live_recharge_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's root gets no container layout params.
   */
  @NonNull
  public static LiveRechargeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRechargeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LiveRechargeListItemBinding>inflateInternal(inflater, R.layout.live_recharge_list_item, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout instead of inflating again.
   */
  public static LiveRechargeListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRechargeListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning this layout's binding for the view and layout id.
    return (LiveRechargeListItemBinding)bind(component, view, R.layout.live_recharge_list_item);
  }
}
