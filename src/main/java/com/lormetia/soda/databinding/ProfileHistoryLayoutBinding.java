/*
 * Declares typed handles for a history section: three image stacks, three count texts and four
 * linear layouts. The handles are set once by the protected constructor, which forwards the local
 * field count to ViewDataBinding; the subclass passes 0 because it observes nothing.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.view.ImageStackView;

public abstract class ProfileHistoryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageStackView firstStack;

  @NonNull
  public final ImageStackView secondStack;

  @NonNull
  public final ImageStackView thirdStack;

  /**
   * The subclass fills this from slot 0, so it is the section's root view.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView firstCountText;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView secondCountText;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView thirdCountText;

  @NonNull
  public final LinearLayout fourthLayout;

  /**
   * The subclass supplies every view already cast, so this only stores them after the superclass
   * call.
   */
  protected ProfileHistoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageStackView firstStack, ImageStackView secondStack, ImageStackView thirdStack,
      LinearLayout firstLayout, TextView firstCountText, LinearLayout secondLayout,
      TextView secondCountText, LinearLayout thirdLayout, TextView thirdCountText,
      LinearLayout fourthLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstStack = firstStack;
    this.secondStack = secondStack;
    this.thirdStack = thirdStack;
    this.firstLayout = firstLayout;
    this.firstCountText = firstCountText;
    this.secondLayout = secondLayout;
    this.secondCountText = secondCountText;
    this.thirdLayout = thirdLayout;
    this.thirdCountText = thirdCountText;
    this.fourthLayout = fourthLayout;
  }
}
