/*
 * Adds paging to the presenter base for list screens. A network Observable of PageBean is composed
 * with pagingTransformer, which moves delivery to the Android main thread and runs each page
 * through PageResultMapper into handlePage. handlePage copies the paging fields from the list
 * response, then either replaces the view's list on a refresh or appends to it on load-more. It
 * also sets isEmpty, which BasePresenterObserver reads when deciding on an error view. Observers
 * add their subscriptions to listDisposables through the overridden getDisposables, and detach
 * disposes them and drops the view reference.
 */
package com.lormetia.soda.base;

import android.content.Context;

import com.lormetia.soda.net.PageBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPresenter<T extends PageListView>  extends BasePresenter<T>{
   protected static String simpleName;
   private WeakReference<T> listViewRef;
   private boolean listAttached;
   protected CompositeDisposable listDisposables = new CompositeDisposable();
   protected Context listContext;
   protected int page = 1;
   public long lastRequestTime = 0L;

   protected <D> void appendData(List<D> data) {
      if (this.getView() != null){
         this.getView().appendList(data);
      }

   }

   protected <D> void replaceData(List<D> data) {
      // A null or empty refresh result makes isEmpty true, so a later request error shows the
      // network error view only while nothing is listed.
      this.isEmpty = data == null || data.isEmpty();
      if (this.getView() != null){
         this.getView().showList(data);
      }


   }

   public PageBean processPage(boolean refresh, PageBean pageBean) {
      return this.handlePage(refresh, pageBean);
   }

   public BaseListPresenter(Context context, T view) {
      super(context,view);
      this.listContext = context;
      this.listViewRef = new WeakReference(view);
      simpleName = this.getClass().getSimpleName();
   }


   @Override
   public CompositeDisposable getDisposables() {
      return this.listDisposables;
   }

   @Override
   public T getView() {
      if (this.listViewRef != null && this.listViewRef.get() != null) {
         return this.listViewRef.get();
      } else {
         // The view is gone: hand out a proxy of the view type instead
         Type genType = this.getClass().getGenericSuperclass();
         // The concrete presenter must directly extend this class with its view interface as the
         // first type argument, or one of these casts fails; the proxy it builds answers every
         // call with null, zero or false.
         Type[] params = ((ParameterizedType)genType).getActualTypeArguments();
         return (T) ProxyFactory.createProxy((Class)params[0]);
      }
   }

   @Override
   void setAttached(boolean attached) {
      this.listAttached = attached;
   }

   @Override
   protected void onDetached() {
   }
   private PageBean handlePage(boolean refresh, PageBean pageBean) {
      if (pageBean.getListResponse() != null) {
         pageBean.setHas_more(pageBean.getListResponse().getHasMore());
         pageBean.setLast_score(pageBean.getListResponse().getLastScore());
      }

      // Worked case: a refresh with a null list sends an empty list to showList, so isEmpty
      // becomes true and has_more is forced to false; a load-more page with a null list appends
      // nothing and also ends paging.
      if (refresh) {
         if (pageBean.getList() != null) {
            this.replaceData((List) pageBean.getList());
         } else {
            this.replaceData(new ArrayList());
            pageBean.setHas_more(false);
         }
      } else if (pageBean.getList() != null) {
         this.appendData((List) pageBean.getList());
      } else {
         this.appendData(new ArrayList());
         pageBean.setHas_more(false);
      }

      return pageBean;
   }

   // Hands each page to the view on the main thread before passing it on
   private ObservableSource applyPaging(boolean refresh, Observable upstream) {
      return upstream.observeOn(AndroidSchedulers.mainThread()).map(new PageResultMapper(this, refresh));
   }

   @Override
   public void detach() {
      this.listContext = null;
      // Once disposed, the composite disposes anything added later, so an observer that subscribes
      // after detach is cancelled at once.
      this.listDisposables.dispose();
      this.listDisposables.clear();
      if (this.listViewRef != null) {
         this.listViewRef.clear();
         this.listViewRef = null;
      }

   }

   public <D> ObservableTransformer<PageBean<ArrayList<D>>, PageBean> pagingTransformer(final boolean refresh) {
      return (upstream) ->

         applyPaging(refresh, upstream)

      ;
   }
}
