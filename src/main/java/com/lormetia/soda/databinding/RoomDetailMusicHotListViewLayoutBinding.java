/*
 * Exposes the titleText TextView, the SmartRefreshLayout refreshLayout and the RecyclerView
 * hotList from room_detail_music_hot_list_view_layout, along with the static factories that create
 * a binding for that layout. The inflate overloads reach ViewDataBinding.inflateInternal with this
 * layout's id. The bind overloads wrap a view tree that has already been inflated. The overloads
 * without a component argument only supply DataBindingUtil.getDefaultComponent(). The subclass
 * constructor assigns the three public fields once.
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

public abstract class RoomDetailMusicHotListViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView hotList;

  /**
   * The parameter order titleText, refreshLayout, hotList matches subclass slots 1, 2 and 3.
   * Changing one order without the other would put the wrong view into a field or make a cast
   * fail.
   */
  protected RoomDetailMusicHotListViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView hotList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.refreshLayout = refreshLayout;
    this.hotList = hotList;
  }

  @NonNull
  public static RoomDetailMusicHotListViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot set to true, the tree is added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicHotListViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload and the one without a parent share the layout id, and that id selects which
    // concrete binding is built.
    return ViewDataBinding.<RoomDetailMusicHotListViewLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_hot_list_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicHotListViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicHotListViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root that has no parent layout params.
    return ViewDataBinding.<RoomDetailMusicHotListViewLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_hot_list_view_layout, null, false, component);
  }

  public static RoomDetailMusicHotListViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicHotListViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated room_detail_music_hot_list_view_layout so the
    // mapper can match it.
    return (RoomDetailMusicHotListViewLayoutBinding)bind(component, view, R.layout.room_detail_music_hot_list_view_layout);
  }
}
