/*
 * This is an abstract data-binding base that holds seven views of an episode layout. Among them
 * are a custom payment-text view, a custom episode-state view and a TableLayout. A generated
 * subclass locates the views and passes them in through the constructor.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.view.ContentPaymentTextView;
import com.lormetia.soda.view.EpisodeStateView;

public abstract class SquareEpisodeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ContentPaymentTextView contentPaymentText;

  @NonNull
  public final EpisodeStateView episodeState;

  @NonNull
  public final TableLayout infoTable;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textPrimary;

  @NonNull
  public final TextView textSecondary;

  /**
   * The parameters run in a different order from the field declarations, and callers must follow
   * the parameter order. textPrimary and textSecondary share a type, so swapping them would still
   * compile but would bind the wrong views.
   */
  protected SquareEpisodeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentPaymentTextView contentPaymentText, EpisodeStateView episodeState, ImageView imageView,
      ConstraintLayout container, TextView textPrimary, TextView textSecondary,
      TableLayout infoTable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentPaymentText = contentPaymentText;
    this.episodeState = episodeState;
    this.imageView = imageView;
    this.container = container;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.infoTable = infoTable;
  }
}
