/*
 * Holds typed references to the ten id'd views of the account recharge screen: the app bar, amount
 * row, note, recharge button and two titles, then the refresh wrapper, list, empty layout and
 * loading view. It also provides inflate and bind entry points for
 * R.layout.live_account_recharge_layout. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to deprecated twins, which alone name the layout id and
 * call into ViewDataBinding. The protected constructor stores each view once in a final field.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.lormetia.soda.R;
import com.lormetia.soda.view.EmptyLayout;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data binding base for R.layout.live_account_recharge_layout: the views that have an id, filled by LiveAccountRechargeLayoutBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class LiveAccountRechargeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout accountAmountLayout;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView accountAmountRechargeButton;

  @NonNull
  public final TextView rechargeTitle;

  @NonNull
  public final TextView consumptionTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyLayout emptyLayout;

  @NonNull
  public final QsLoadingView loadingView;

  /**
   * The four TextView parameters in a row (note, button and two titles) share a type, so a caller
   * that swaps them still compiles but wires the wrong views. Their order must match the array
   * slots the subclass casts.
   */
  protected LiveAccountRechargeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout,
      LinearLayout accountAmountLayout,
      TextView noteText,
      TextView accountAmountRechargeButton,
      TextView rechargeTitle,
      TextView consumptionTitle,
      SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      EmptyLayout emptyLayout,
      QsLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.accountAmountLayout = accountAmountLayout;
    this.noteText = noteText;
    this.accountAmountRechargeButton = accountAmountRechargeButton;
    this.rechargeTitle = rechargeTitle;
    this.consumptionTitle = consumptionTitle;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
  }

  @NonNull
  public static LiveAccountRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so callers need not pass one, while the deprecated form still
    // accepts an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveAccountRechargeLayoutBinding>inflateInternal(inflater, R.layout.live_account_recharge_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LiveAccountRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountRechargeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: with no parent nothing is added to a container, and the root's XML
    // layout params are not applied until the caller adds it somewhere.
    return ViewDataBinding.<LiveAccountRechargeLayoutBinding>inflateInternal(inflater, R.layout.live_account_recharge_layout, null, false, component);
  }

  public static LiveAccountRechargeLayoutBinding bind(@NonNull View view) {
    // bind reuses a tree inflated elsewhere instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveAccountRechargeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (LiveAccountRechargeLayoutBinding)bind(component, view, R.layout.live_account_recharge_layout);
  }
}
