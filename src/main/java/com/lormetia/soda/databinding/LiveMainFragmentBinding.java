/*
 * Wraps R.layout.live_main_fragment with final references to its nine id-bearing views: two
 * LinearLayouts, an ImageView, two RecyclerViews, a TextView, a SmartRefreshLayout, an EmptyLayout
 * and a QsLoadingView. Static inflate and bind entry points fill in DataBindingUtil's default
 * component when none is given. They then call ViewDataBinding's inflateInternal or bind with
 * R.layout.live_main_fragment. LiveMainFragmentBindingImpl creates the instance and passes the
 * views in slot order.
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

public abstract class LiveMainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.LinearLayout userRoomLayout;

  @NonNull
  public final android.widget.ImageView userAvatar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView followRoomList;

  @NonNull
  public final android.widget.TextView createRoom;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.lormetia.soda.view.EmptyLayout emptyLayout;

  @NonNull
  public final com.lormetia.soda.view.QsLoadingView loadingView;

  /**
   * Parameter order follows the slot table in LiveMainFragmentBindingImpl, contentLayout at 1
   * through loadingView at 9. Adding a view changes this signature and that table together.
   */
  protected LiveMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout contentLayout, android.widget.LinearLayout userRoomLayout, android.widget.ImageView userAvatar, androidx.recyclerview.widget.RecyclerView followRoomList, android.widget.TextView createRoom, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView, com.lormetia.soda.view.EmptyLayout emptyLayout, com.lormetia.soda.view.QsLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.userRoomLayout = userRoomLayout;
    this.userAvatar = userAvatar;
    this.followRoomList = followRoomList;
    this.createRoom = createRoom;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
  }

  /**
   * attachToRoot true adds the tree to root; false with a non-null root keeps it detached but uses
   * root for layout params.
   */
  @NonNull
  public static LiveMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through unchanged to inflateInternal along with the layout id.
    return ViewDataBinding.<LiveMainFragmentBinding>inflateInternal(inflater, R.layout.live_main_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach; the returned root has to be added to a container by the
   * caller.
   */
  @NonNull
  public static LiveMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LiveMainFragmentBinding>inflateInternal(inflater, R.layout.live_main_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating again, using the default
   * component.
   */
  public static LiveMainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning this layout's binding for the view and layout id.
    return (LiveMainFragmentBinding)bind(component, view, R.layout.live_main_fragment);
  }
}
