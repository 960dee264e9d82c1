/*
 * Abstract binding for report_more_pop that exposes its two TextViews. The static inflate and bind
 * methods build the concrete binding through ViewDataBinding, always with the default
 * DataBindingComponent.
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
import com.lormetia.soda.R;

public abstract class ReportMorePopBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView thirdText;

  protected ReportMorePopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.thirdText = thirdText;
  }

  @NonNull
  public static ReportMorePopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Leaves the choice of concrete binding class to inflateInternal, which is keyed by the layout
    // id.
    return ViewDataBinding.<ReportMorePopBinding>inflateInternal(inflater, R.layout.report_more_pop, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReportMorePopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the returned root view is detached, and the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  public static ReportMorePopBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from report_more_pop.
    return (ReportMorePopBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.report_more_pop);
  }
}
