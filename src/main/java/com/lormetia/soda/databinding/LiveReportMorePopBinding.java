/*
 * Abstract binding for R.layout.live_report_more_pop that gives callers three TextViews found by
 * id: reportBtn, warnBtn and delViewBtn. Callers get an instance by inflating the layout through
 * one of the inflate overloads, or by wrapping an existing root with bind. Every path ends in a
 * library call that creates the concrete subclass registered for the layout id. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() and then take the same
 * path as those that have one.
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

public abstract class LiveReportMorePopBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView reportBtn;

  @NonNull
  public final android.widget.TextView warnBtn;

  @NonNull
  public final android.widget.TextView delViewBtn;

  /**
   * The views are stored as given. The Impl constructor takes them from its mapBindings array and
   * passes 0 for _localFieldCount, because the layout observes nothing.
   */
  protected LiveReportMorePopBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView reportBtn, android.widget.TextView warnBtn, android.widget.TextView delViewBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reportBtn = reportBtn;
    this.warnBtn = warnBtn;
    this.delViewBtn = delViewBtn;
  }

  @NonNull
  public static LiveReportMorePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveReportMorePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // the layout params.
    return ViewDataBinding.<LiveReportMorePopBinding>inflateInternal(inflater, R.layout.live_report_more_pop, root, attachToRoot, component);
  }

  @NonNull
  public static LiveReportMorePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveReportMorePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the new root has no parent layout params and
    // stays detached until the caller adds it somewhere.
    return ViewDataBinding.<LiveReportMorePopBinding>inflateInternal(inflater, R.layout.live_report_more_pop, null, false, component);
  }

  public static LiveReportMorePopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveReportMorePopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a live_report_more_pop layout, because the
    // library chooses the binding class by that layout id.
    return (LiveReportMorePopBinding)bind(component, view, R.layout.live_report_more_pop);
  }
}
