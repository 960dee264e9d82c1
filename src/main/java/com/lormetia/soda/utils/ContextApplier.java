/*
 * RxJava mapping function that passes each item, together with the stored Context, to
 * ImageCacheUtils.applyContext and then emits the same object.
 */
package com.lormetia.soda.utils;

import android.content.Context;

import io.reactivex.rxjava3.functions.Function;

public final class ContextApplier implements Function {
   public final Context context;
   public ContextApplier(Context context) {
      this.context = context;
   }

   @Override
   public final Object apply(Object t) throws Throwable {
      ImageCacheUtils.applyContext(this.context, t);
      return t;
   }
}
