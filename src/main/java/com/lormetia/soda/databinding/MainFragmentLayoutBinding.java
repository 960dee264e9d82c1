/*
 * Typed binding handle for R.layout.main_fragment_layout that exposes eight views by id as final
 * fields set once in the constructor, among them a ViewPager, a MainTabView and a
 * MainIndicatorView. inflate creates the layout and its binding, and bind wraps a view already
 * inflated from it; every entry point uses the default binding component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.lormetia.soda.R;
import com.lormetia.soda.ui.main.MainIndicatorView;
import com.lormetia.soda.ui.main.MainTabView;

public abstract class MainFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MainTabView mainTabView;

  @NonNull
  public final MainIndicatorView indicatorView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView textPrimary;

  @NonNull
  public final TextView textSecondary;

  @NonNull
  public final ImageView imageIcon;

  /**
   * The eight view arguments arrive in the order of the implementation's bindings slots 1 to 8, so
   * any reordering here must be mirrored there.
   */
  protected MainFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager, MainTabView mainTabView, MainIndicatorView indicatorView, FrameLayout frameContainer, LinearLayout linearContainer, TextView textPrimary, TextView textSecondary, ImageView imageIcon) {
    // _localFieldCount is the number of observable slots the base class allocates; the
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.mainTabView = mainTabView;
    this.indicatorView = indicatorView;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.imageIcon = imageIcon;
  }

  @NonNull
  public static MainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only for layout parameters, and the caller adds the
    // view.
    return ViewDataBinding.<MainFragmentLayoutBinding>inflateInternal(inflater, R.layout.main_fragment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_ attributes are not applied until the view is added to
    // a container.
    return inflate(inflater, null, false);
  }

  public static MainFragmentLayoutBinding bind(@NonNull View view) {
    // The layout id picks the implementation class and must match the tag on the view's root.
    return (MainFragmentLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_fragment_layout);
  }
}
