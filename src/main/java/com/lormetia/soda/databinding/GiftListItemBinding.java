/*
 * Holds the nine views of gift_list_item, with giftListItemLayout included among them, as final
 * non-null fields. Static inflate overloads build a new view tree from R.layout.gift_list_item,
 * and bind overloads wrap a tree that is already inflated. The overloads without a component
 * supply DataBindingUtil's default component and delegate to the deprecated ones, which call
 * ViewDataBinding with this layout id.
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

public abstract class GiftListItemBinding extends ViewDataBinding {
  /**
   * Unlike most fields, this one holds the layout's root view rather than a child found by id.
   */
  @NonNull
  public final android.widget.LinearLayout giftListItemLayout;

  @NonNull
  public final android.widget.TextView firstText;

  @NonNull
  public final android.widget.ImageView firstImage;

  @NonNull
  public final android.widget.ImageView secondImage;

  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.TextView thirdText;

  @NonNull
  public final android.widget.ImageView thirdImage;

  @NonNull
  public final android.widget.ImageView fourthImage;

  @NonNull
  public final android.widget.TextView secondText;

  /**
   * The parameters come in the subclass's slot order, with the root first and then slots 1 to 8.
   * This differs from the order of the field declarations.
   */
  protected GiftListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout giftListItemLayout, android.widget.TextView firstText, android.widget.ImageView firstImage, android.widget.ImageView secondImage, android.widget.ImageView avatar, android.widget.TextView thirdText, android.widget.ImageView thirdImage, android.widget.ImageView fourthImage, android.widget.TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftListItemLayout = giftListItemLayout;
    this.firstText = firstText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.avatar = avatar;
    this.thirdText = thirdText;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.secondText = secondText;
  }

  @NonNull
  public static GiftListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.gift_list_item and returns the binding that ViewDataBinding selects for
    // that id.
    return ViewDataBinding.<GiftListItemBinding>inflateInternal(inflater, R.layout.gift_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static GiftListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the root view.
    return ViewDataBinding.<GiftListItemBinding>inflateInternal(inflater, R.layout.gift_list_item, null, false, component);
  }

  public static GiftListItemBinding bind(@NonNull View view) {
    // Avoids a second inflation when the view tree already exists.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from gift_list_item, because the lookup uses this layout id before the
    // cast.
    return (GiftListItemBinding)bind(component, view, R.layout.gift_list_item);
  }
}
