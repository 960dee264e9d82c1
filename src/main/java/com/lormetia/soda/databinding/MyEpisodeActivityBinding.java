/*
 * Typed binding handle for R.layout.my_episode_activity that exposes six views by id: two
 * TextViews, a SmartRefreshLayout, a RecyclerView, an EmptyLayout and a QsLoadingView. Each
 * non-deprecated inflate and bind forwards to a deprecated overload with the default binding
 * component. All paths end in inflateInternal or the inherited three-argument bind.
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
import androidx.recyclerview.widget.RecyclerView;
import com.lormetia.soda.R;
import com.lormetia.soda.view.EmptyLayout;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data binding base for R.layout.my_episode_activity: the views that have an id, filled by MyEpisodeActivityBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class MyEpisodeActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyLayout emptyLayout;

  @NonNull
  public final QsLoadingView loadingView;

  /**
   * The six view arguments come in the order of bindings slots 1 to 6 in the implementation.
   */
  protected MyEpisodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBack,
      TextView titleText,
      SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      EmptyLayout emptyLayout,
      QsLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.titleText = titleText;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
  }

  @NonNull
  public static MyEpisodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards the default component; the deprecated overload below does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyEpisodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root serves only as a source of layout parameters.
    return ViewDataBinding.<MyEpisodeActivityBinding>inflateInternal(inflater, R.layout.my_episode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MyEpisodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the deprecated two-argument overload, whose second parameter is Object; that
    // overload inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyEpisodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes are not applied until the view is added
    // somewhere.
    return ViewDataBinding.<MyEpisodeActivityBinding>inflateInternal(inflater, R.layout.my_episode_activity, null, false, component);
  }

  public static MyEpisodeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyEpisodeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Three arguments select the inherited ViewDataBinding.bind(Object, View, int), not these
    // static overloads.
    return (MyEpisodeActivityBinding)bind(component, view, R.layout.my_episode_activity);
  }
}
