/*
 * Wraps R.layout.live_detail_notice_pop_layout, whose single id-bearing view is the TextView
 * liveRoomNoticeContent. The static inflate and bind methods fill in DataBindingUtil's default
 * component where none is given, and pass R.layout.live_detail_notice_pop_layout to
 * ViewDataBinding's inflateInternal or bind.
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

public abstract class LiveDetailNoticePopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView liveRoomNoticeContent;

  /**
   * LiveDetailNoticePopLayoutBindingImpl passes slot 1 of its mapped array as
   * liveRoomNoticeContent; the field is final and set only here.
   */
  protected LiveDetailNoticePopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView liveRoomNoticeContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveRoomNoticeContent = liveRoomNoticeContent;
  }

  /**
   * attachToRoot true adds the tree to root; false with a non-null root only borrows its layout
   * params.
   */
  @NonNull
  public static LiveDetailNoticePopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveDetailNoticePopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveDetailNoticePopLayoutBinding>inflateInternal(inflater, R.layout.live_detail_notice_pop_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static LiveDetailNoticePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveDetailNoticePopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LiveDetailNoticePopLayoutBinding>inflateInternal(inflater, R.layout.live_detail_notice_pop_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, instead of inflating a new tree.
   */
  public static LiveDetailNoticePopLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveDetailNoticePopLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns this layout's binding for the given view and layout
    // id.
    return (LiveDetailNoticePopLayoutBinding)bind(component, view, R.layout.live_detail_notice_pop_layout);
  }
}
