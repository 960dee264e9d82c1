/*
 * This is an abstract data-binding base for a row that holds a FrameLayout container and two
 * TextViews. A generated subclass locates these views and passes them to the constructor. The
 * static bind method looks up the binding of an already inflated view, using the default component
 * and the sound_effect_item layout id.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

public abstract class SoundEffectItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Gives the component, root and observed-field count to ViewDataBinding first, then keeps the
   * three views.
   */
  protected SoundEffectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /** Binds a row inflated from sound_effect_item.xml, as BindViewHolder asks of its binding. */
  public static SoundEffectItemBinding bind(@NonNull View view) {
    return (SoundEffectItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.sound_effect_item);
  }
}
