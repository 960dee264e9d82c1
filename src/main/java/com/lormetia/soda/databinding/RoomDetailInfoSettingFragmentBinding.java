/*
 * Exposes nine views of the room setting layout as public final fields. Three name, notice and
 * type rows each pair a LinearLayout with a TextView, and the tab, delete and submit rows have a
 * layout only. Instances come from the static inflate or bind methods, never from direct
 * construction. The overloads without a component use DataBindingUtil.getDefaultComponent and
 * forward to the overload that takes one. All of them resolve against
 * R.layout.room_detail_info_setting_fragment.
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

public abstract class RoomDetailInfoSettingFragmentBinding extends ViewDataBinding {
  /**
   * Holds the row container; the text shown in it lives in roomNameText. The notice and type rows
   * follow the same layout-plus-text pairing.
   */
  @NonNull
  public final android.widget.LinearLayout roomNameLayout;

  @NonNull
  public final android.widget.TextView roomNameText;

  @NonNull
  public final android.widget.LinearLayout roomNoticeLayout;

  @NonNull
  public final android.widget.TextView roomNoticeText;

  @NonNull
  public final android.widget.LinearLayout roomTypeLayout;

  @NonNull
  public final android.widget.TextView roomTypeText;

  /**
   * The tab, delete and submit rows have no separate TextView field, so only the row container is
   * reachable from code.
   */
  @NonNull
  public final android.widget.LinearLayout roomTabLayout;

  @NonNull
  public final android.widget.LinearLayout deleteLayout;

  @NonNull
  public final android.widget.LinearLayout submitLayout;

  /**
   * Argument order must match the cast order in the Impl constructor, slots 1 through 9. Swapping
   * two LinearLayout arguments would compile but bind the wrong rows.
   */
  protected RoomDetailInfoSettingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout roomNameLayout, android.widget.TextView roomNameText, android.widget.LinearLayout roomNoticeLayout, android.widget.TextView roomNoticeText, android.widget.LinearLayout roomTypeLayout, android.widget.TextView roomTypeText, android.widget.LinearLayout roomTabLayout, android.widget.LinearLayout deleteLayout, android.widget.LinearLayout submitLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomNameLayout = roomNameLayout;
    this.roomNameText = roomNameText;
    this.roomNoticeLayout = roomNoticeLayout;
    this.roomNoticeText = roomNoticeText;
    this.roomTypeLayout = roomTypeLayout;
    this.roomTypeText = roomTypeText;
    this.roomTabLayout = roomTabLayout;
    this.deleteLayout = deleteLayout;
    this.submitLayout = submitLayout;
  }

  @NonNull
  public static RoomDetailInfoSettingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailInfoSettingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailInfoSettingFragmentBinding>inflateInternal(inflater, R.layout.room_detail_info_setting_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailInfoSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailInfoSettingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailInfoSettingFragmentBinding>inflateInternal(inflater, R.layout.room_detail_info_setting_fragment, null, false, component);
  }

  public static RoomDetailInfoSettingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailInfoSettingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailInfoSettingFragmentBinding)bind(component, view, R.layout.room_detail_info_setting_fragment);
  }
}
