/*
 * Base for presenters that hold their view weakly and collect Rx subscriptions in one
 * CompositeDisposable, which BasePresenterObserver adds to. detach releases both. getView never
 * returns null: when the reference is empty it returns a proxy whose methods return null, zero or
 * false.
 */
package com.lormetia.soda.base;

import android.content.Context;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BasePresenter<T> {
   protected static String className;
   protected CompositeDisposable disposables = new CompositeDisposable();
   protected Context context;
   private boolean attached;
   private WeakReference<T> viewRef;
   /**
    * Starts true, so an error before any data arrives shows the network error view;
    * BaseListPresenter updates it on each refresh.
    */
   public boolean isEmpty = true;

   public BasePresenter(Context context, T view) {
      this.context = context;
      this.viewRef = new WeakReference(view);
      // The field is static, so it holds the simple name of the most recently constructed
      // presenter.
      className = this.getClass().getSimpleName();
   }

   public CompositeDisposable getDisposables() {
      return this.disposables;
   }

   public T getView() {
      if (this.viewRef != null && this.viewRef.get() != null) {
         return this.viewRef.get();
      } else {
         // The view is gone: hand out a proxy of the view type instead
         Type genType = this.getClass().getGenericSuperclass();
         Type[] params = ((ParameterizedType)genType).getActualTypeArguments();
         Class<T> cls = (Class<T>) params[0];
         return ProxyFactory.createProxy(cls);
      }
   }

   void setAttached(boolean attached) {
      this.attached = attached;
   }

   protected void onDetached() {
   }

   public void detach() {
      this.context = null;
      this.disposables.dispose();
      this.disposables.clear();
      if (this.viewRef != null) {
         this.viewRef.clear();
         this.viewRef = null;
      }
   }
}
