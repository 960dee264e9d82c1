/*
 * Holds the back button, sliding tab layout, dash point indicator and view pager of the account
 * screen, and provides inflate and bind entry points for R.layout.live_account_layout. Plain
 * overloads fetch DataBindingUtil.getDefaultComponent() and forward to deprecated twins, which
 * name the layout id and call into ViewDataBinding. The protected constructor receives the four
 * views in the Impl's slot order 1 to 4.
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
import androidx.viewpager.widget.ViewPager;
import com.lormetia.soda.R;
import com.lormetia.soda.view.indicator.DashPointView;
import com.lormetia.soda.view.tablayout.SlidingScaleTabLayout;

/**
 * Data binding base for R.layout.live_account_layout: the views that have an id, filled by LiveAccountLayoutBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class LiveAccountLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final SlidingScaleTabLayout tabLayout;

  @NonNull
  public final DashPointView dashPointView;

  @NonNull
  public final ViewPager viewPager;

  protected LiveAccountLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBack,
      SlidingScaleTabLayout tabLayout,
      DashPointView dashPointView,
      ViewPager viewPager) {
    // _localFieldCount sizes the base class's table of watched observables, and the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.tabLayout = tabLayout;
    this.dashPointView = dashPointView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static LiveAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is read on every call, so one set later through
    // DataBindingUtil.setDefaultComponent applies to later inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveAccountLayoutBinding>inflateInternal(inflater, R.layout.live_account_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LiveAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false: the caller gets a detached root to place later.
    return ViewDataBinding.<LiveAccountLayoutBinding>inflateInternal(inflater, R.layout.live_account_layout, null, false, component);
  }

  public static LiveAccountLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveAccountLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding created for this layout id being of this class.
    return (LiveAccountLayoutBinding)bind(component, view, R.layout.live_account_layout);
  }
}
