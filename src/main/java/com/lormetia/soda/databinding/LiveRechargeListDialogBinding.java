/*
 * Exposes the twelve id-bearing views of the recharge dialog layout as final fields, set once by
 * the constructor in slot order. Callers get the binding from the static inflate methods, which
 * create a new tree, or from bind, which wraps an existing one. The overloads without a component
 * use DataBindingUtil's default component, and the overloads with one pass it straight to
 * ViewDataBinding.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.lormetia.soda.R;

/**
 * Data binding base for R.layout.live_recharge_list_dialog: the views that have an id, filled by LiveRechargeListDialogBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class LiveRechargeListDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeDialog;

  @NonNull
  public final TextView rechargeBalanceValue;

  @NonNull
  public final TextView rechargeTips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView payAmountOther;

  @NonNull
  public final LinearLayout payAmountEditGroup;

  @NonNull
  public final EditText payAmountEdit;

  @NonNull
  public final TextView payAmountEditMoney;

  @NonNull
  public final TextView payWx;

  @NonNull
  public final TextView payAlipay;

  @NonNull
  public final TextView serviceAgreement;

  @NonNull
  public final TextView rechargeContactCustomerService;

  /**
   * Arguments arrive in slot order, closeDialog at 1 through rechargeContactCustomerService at 12.
   * LiveRechargeListDialogBindingImpl casts each slot to the matching type, so a type change here
   * needs the same change in that cast.
   */
  protected LiveRechargeListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeDialog,
      TextView rechargeBalanceValue,
      TextView rechargeTips,
      RecyclerView recyclerView,
      TextView payAmountOther,
      LinearLayout payAmountEditGroup,
      EditText payAmountEdit,
      TextView payAmountEditMoney,
      TextView payWx,
      TextView payAlipay,
      TextView serviceAgreement,
      TextView rechargeContactCustomerService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeDialog = closeDialog;
    this.rechargeBalanceValue = rechargeBalanceValue;
    this.rechargeTips = rechargeTips;
    this.recyclerView = recyclerView;
    this.payAmountOther = payAmountOther;
    this.payAmountEditGroup = payAmountEditGroup;
    this.payAmountEdit = payAmountEdit;
    this.payAmountEditMoney = payAmountEditMoney;
    this.payWx = payWx;
    this.payAlipay = payAlipay;
    this.serviceAgreement = serviceAgreement;
    this.rechargeContactCustomerService = rechargeContactCustomerService;
  }

  /**
   * attachToRoot true adds the tree to root; false with a non-null root only takes root's layout
   * params.
   */
  @NonNull
  public static LiveRechargeListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRechargeListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.live_recharge_list_dialog under root and returns the
    // binding for its root view.
    return ViewDataBinding.<LiveRechargeListDialogBinding>inflateInternal(inflater, R.layout.live_recharge_list_dialog, root, attachToRoot, component);
  }

  /**
   * No parent and no attach, so the returned root has no container layout params until it is
   * added.
   */
  @NonNull
  public static LiveRechargeListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRechargeListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument path with root null and attachToRoot false.
    return ViewDataBinding.<LiveRechargeListDialogBinding>inflateInternal(inflater, R.layout.live_recharge_list_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static LiveRechargeListDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRechargeListDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind resolves this layout id to a LiveRechargeListDialogBinding.
    return (LiveRechargeListDialogBinding)bind(component, view, R.layout.live_recharge_list_dialog);
  }
}
