/*
 * Exposes the ten views of the draft box screen as final fields: the top bar buttons, the
 * refreshable list with its empty and loading views, and the bottom bar with select-all and
 * delete. Inflating or binding goes through R.layout.draft_box_activity, and ViewDataBinding
 * creates DraftBoxActivityBindingImpl. That subclass casts each mapped view and passes them in a
 * fixed order to the protected constructor. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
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
import com.lormetia.soda.R;
import com.lormetia.soda.view.EmptyLayout;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data binding base for R.layout.draft_box_activity: the views that have an id, filled by DraftBoxActivityBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class DraftBoxActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView selectButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * refreshLayout is a SmartRefreshLayout from an outside library. The layout must declare that
   * exact class at this id, or the subclass's cast fails.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * emptyLayout and loadingView are this app's own view classes, typed here so callers can use
   * their methods without casting.
   */
  @NonNull
  public final EmptyLayout emptyLayout;

  @NonNull
  public final QsLoadingView loadingView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView selectAllButton;

  @NonNull
  public final TextView deleteButton;

  /**
   * Parameter order must match slots 1 to 10 in DraftBoxActivityBindingImpl. Five parameters are
   * TextViews, so swapping any two of them there would compile and bind the wrong button.
   */
  protected DraftBoxActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBack,
      TextView selectButton,
      TextView cancelButton,
      SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      EmptyLayout emptyLayout,
      QsLoadingView loadingView,
      LinearLayout bottomBar,
      TextView selectAllButton,
      TextView deleteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.selectButton = selectButton;
    this.cancelButton = cancelButton;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
    this.bottomBar = bottomBar;
    this.selectAllButton = selectAllButton;
    this.deleteButton = deleteButton;
  }

  @NonNull
  public static DraftBoxActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root, the tree gets root's layout params. With attachToRoot true, it is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftBoxActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DraftBoxActivityBinding>inflateInternal(inflater, R.layout.draft_box_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DraftBoxActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftBoxActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // For a screen, this detached form is the usual one. The caller then passes getRoot() to
    // setContentView itself.
    return ViewDataBinding.<DraftBoxActivityBinding>inflateInternal(inflater, R.layout.draft_box_activity, null, false, component);
  }

  public static DraftBoxActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftBoxActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a draft_box_activity tree, since the binding is built for that
    // layout id.
    return (DraftBoxActivityBinding)bind(component, view, R.layout.draft_box_activity);
  }
}
