/*
 * Holds typed references to the eleven id'd views of the account income screen, from the app bar
 * and amount display down to the refresh wrapper, list, error layout and loading view. It also
 * provides inflate and bind entry points for R.layout.live_account_income_layout. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to deprecated twins, and only
 * those twins name the layout id. All fields are final and set once in the protected constructor,
 * which the Impl calls with views cast from mapBindings slots 1 to 11.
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
 * Data binding base for R.layout.live_account_income_layout: the views that have an id, filled by LiveAccountIncomeLayoutBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class LiveAccountIncomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout accountAmountLayout;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView bubbleAmountText;

  @NonNull
  public final TextView accountAmountWithdrawalButton;

  @NonNull
  public final TextView incomeTitle;

  @NonNull
  public final TextView withdrawalTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyLayout errorLayout;

  @NonNull
  public final QsLoadingView loadingView;

  /**
   * Parameter order must follow slots 1 to 11 of the Impl's id table. Five TextView parameters sit
   * in a row (slots 3 to 7), so a swap there compiles and silently wires the wrong views.
   */
  protected LiveAccountIncomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout,
      LinearLayout accountAmountLayout,
      TextView amountText,
      TextView bubbleAmountText,
      TextView accountAmountWithdrawalButton,
      TextView incomeTitle,
      TextView withdrawalTitle,
      SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      EmptyLayout errorLayout,
      QsLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.accountAmountLayout = accountAmountLayout;
    this.amountText = amountText;
    this.bubbleAmountText = bubbleAmountText;
    this.accountAmountWithdrawalButton = accountAmountWithdrawalButton;
    this.incomeTitle = incomeTitle;
    this.withdrawalTitle = withdrawalTitle;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
  }

  @NonNull
  public static LiveAccountIncomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // These plain forms supply the default component, so callers need not hold a
    // DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountIncomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveAccountIncomeLayoutBinding>inflateInternal(inflater, R.layout.live_account_income_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LiveAccountIncomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountIncomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false inflates a detached tree, and the caller adds the root to a container
    // itself.
    return ViewDataBinding.<LiveAccountIncomeLayoutBinding>inflateInternal(inflater, R.layout.live_account_income_layout, null, false, component);
  }

  public static LiveAccountIncomeLayoutBinding bind(@NonNull View view) {
    // bind takes a view tree already inflated from this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveAccountIncomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which generated binding to create, and the result is cast down to this
    // class.
    return (LiveAccountIncomeLayoutBinding)bind(component, view, R.layout.live_account_income_layout);
  }
}
