/*
 * Exposes the SmartRefreshLayout refreshLayout and the RecyclerView episodeList from
 * room_detail_music_hot_episode_list_layout, along with the static factories that create a binding
 * for that layout. All inflate overloads pass this layout's id to ViewDataBinding.inflateInternal.
 * The bind overloads wrap a view tree that has already been inflated. The deprecated overloads
 * accept an explicit component, and the others use DataBindingUtil.getDefaultComponent(). The
 * subclass constructor sets the fields once.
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

public abstract class RoomDetailMusicHotEpisodeListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView episodeList;

  /**
   * refreshLayout and episodeList arrive in the same order as subclass slots 1 and 2. Keeping
   * those orders in step prevents cast failures.
   */
  protected RoomDetailMusicHotEpisodeListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView episodeList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.episodeList = episodeList;
  }

  @NonNull
  public static RoomDetailMusicHotEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only to compute layout params for the inflated
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicHotEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The resource id ties this class to a single layout; any other layout id would produce a
    // binding of a different type.
    return ViewDataBinding.<RoomDetailMusicHotEpisodeListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_hot_episode_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicHotEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicHotEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root.
    return ViewDataBinding.<RoomDetailMusicHotEpisodeListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_hot_episode_list_layout, null, false, component);
  }

  public static RoomDetailMusicHotEpisodeListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicHotEpisodeListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated room_detail_music_hot_episode_list_layout.
    return (RoomDetailMusicHotEpisodeListLayoutBinding)bind(component, view, R.layout.room_detail_music_hot_episode_list_layout);
  }
}
