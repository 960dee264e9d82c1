/*
 * Gives typed, non-null access to the avatar, icon and nameText views of gift_select_member_item.
 * Instances come from the static inflate overloads, which create the views, or from bind, which
 * wraps views already inflated. The overloads without a component add DataBindingUtil's default
 * component and forward to the deprecated ones, which reach ViewDataBinding with
 * R.layout.gift_select_member_item.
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

public abstract class GiftSelectMemberItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * A subclass passes the views already cast in this order, and passes 0 local fields because
   * nothing is observed.
   */
  protected GiftSelectMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView avatar, android.widget.ImageView icon, android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.icon = icon;
    this.nameText = nameText;
  }

  @NonNull
  public static GiftSelectMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftSelectMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses both what is inflated and which binding class is created.
    return ViewDataBinding.<GiftSelectMemberItemBinding>inflateInternal(inflater, R.layout.gift_select_member_item, root, attachToRoot, component);
  }

  @NonNull
  public static GiftSelectMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftSelectMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is inflated with no parent and stays detached until the caller adds it.
    return ViewDataBinding.<GiftSelectMemberItemBinding>inflateInternal(inflater, R.layout.gift_select_member_item, null, false, component);
  }

  public static GiftSelectMemberItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftSelectMemberItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must belong to gift_select_member_item for the lookup by layout id to succeed.
    return (GiftSelectMemberItemBinding)bind(component, view, R.layout.gift_select_member_item);
  }
}
