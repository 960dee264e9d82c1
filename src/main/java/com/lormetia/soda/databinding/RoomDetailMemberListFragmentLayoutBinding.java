/*
 * Exposes the member list layout's SmartRefreshLayout and RecyclerView as public final fields.
 * Callers obtain it through the static inflate methods, which use
 * R.layout.room_detail_member_list_fragment_layout, or through bind for an existing root view.
 * Overloads without a component fetch DataBindingUtil.getDefaultComponent and forward to the
 * overload that takes one. The concrete Impl subclass finds both views in the inflated tree and
 * passes them to the protected constructor.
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

public abstract class RoomDetailMemberListFragmentLayoutBinding extends ViewDataBinding {
  /**
   * The field is named refreshLayout, matching its id; the RecyclerView field below is named
   * recyclerView although its layout id is recycler_view.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * refreshLayout and recyclerView must be passed in slot order 1 then 2, matching the Impl's
   * casts. _localFieldCount is 0 because nothing is observed.
   */
  protected RoomDetailMemberListFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RoomDetailMemberListFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMemberListFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMemberListFragmentLayoutBinding>inflateInternal(inflater, R.layout.room_detail_member_list_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMemberListFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMemberListFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMemberListFragmentLayoutBinding>inflateInternal(inflater, R.layout.room_detail_member_list_fragment_layout, null, false, component);
  }

  public static RoomDetailMemberListFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMemberListFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailMemberListFragmentLayoutBinding)bind(component, view, R.layout.room_detail_member_list_fragment_layout);
  }
}
