/*
 * Exposes the four views of gift_item as final fields and offers the usual ways to obtain the
 * binding. The inflate overloads create the view tree from R.layout.gift_item, and the bind
 * overloads wrap a view that already exists. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones, which make the actual
 * ViewDataBinding call.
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

public abstract class GiftItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView firstImage;

  @NonNull
  public final android.widget.TextView firstText;

  @NonNull
  public final android.widget.ImageView secondImage;

  @NonNull
  public final android.widget.TextView secondText;

  /**
   * Stores the views in the order a subclass casts them. _localFieldCount is 0 from the subclass
   * because nothing is observed.
   */
  protected GiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView firstImage, android.widget.TextView firstText, android.widget.ImageView secondImage, android.widget.TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
  }

  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and the choice of concrete binding both key on R.layout.gift_item.
    return ViewDataBinding.<GiftItemBinding>inflateInternal(inflater, R.layout.gift_item, root, attachToRoot, component);
  }

  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The view is inflated with no parent and left detached.
    return ViewDataBinding.<GiftItemBinding>inflateInternal(inflater, R.layout.gift_item, null, false, component);
  }

  public static GiftItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GiftItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed here must come from gift_item, because the lookup uses that layout id.
    return (GiftItemBinding)bind(component, view, R.layout.gift_item);
  }
}
