/*
 * Binding base for R.layout.episode_list_view_item with no view fields, so callers reach the tree
 * only through the root held by ViewDataBinding. Both entry points use the default binding
 * component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

public abstract class EpisodeListViewItemBinding extends ViewDataBinding {
  protected EpisodeListViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static EpisodeListViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<EpisodeListViewItemBinding>inflateInternal(inflater, R.layout.episode_list_view_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EpisodeListViewItemBinding bind(@NonNull View view) {
    // The cast assumes the view comes from episode_list_view_item, so that the binding found for
    // it is an EpisodeListViewItemBinding.
    return (EpisodeListViewItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.episode_list_view_item);
  }
}
