/*
 * Gives the daily list episode item layout a typed binding that has no view fields. Both inflate
 * and bind go through ViewDataBinding with the default component and return the binding created
 * for R.layout.item_share_soda_daily_list_episode_item, cast to this type.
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

public abstract class ItemShareSodaDailyListEpisodeItemBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observables the base class watches, and the Impl passes 0.
   */
  protected ItemShareSodaDailyListEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemShareSodaDailyListEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemShareSodaDailyListEpisodeItemBinding>inflateInternal(inflater, R.layout.item_share_soda_daily_list_episode_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShareSodaDailyListEpisodeItemBinding bind(@NonNull View view) {
    return (ItemShareSodaDailyListEpisodeItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_share_soda_daily_list_episode_item);
  }
}
