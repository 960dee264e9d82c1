/*
 * Runs a fragment screen through a presenter. Each newly built view gets a fresh presenter, and
 * any earlier presenter is torn down first. The subclass's data loading starts only after the host
 * activity is created. Visible time is reported to Umeng analytics as a named page. Loading,
 * toasts and empty-data changes arrive from presenters through the MvpView methods, and
 * updateEmptyState is the hook subclasses fill in.
 */
package com.lormetia.soda.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lormetia.soda.utils.LoadingDialogUtils;
import com.lormetia.soda.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment base for screens driven by a presenter of type P.
 *
 * The layout is inflated and the presenter made in onCreateView; data loading starts in
 * onActivityCreated and the presenter is detached in onDestroy.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment implements MvpView {
   protected P presenter;
   /**
    * The page name reported to analytics. Every instance of the same subclass reports under this
    * one name.
    */
   protected final String pageName = this.getClass().getSimpleName();

   @LayoutRes
   protected abstract int getLayoutId();

   /**
    * Null leaves the fragment without a presenter, for example when no context is available.
    */
   @Nullable
   protected abstract P createPresenter();

   /**
    * Runs in onActivityCreated, once the view and the presenter exist.
    */
   protected abstract void loadData();

   /**
    * Hook for the inflated layout, called in onCreateView after the presenter is made.
    */
   protected void initRefreshViews(View contentView) {
   }

   /**
    * Called by showDataEmptyView with its flag; subclasses show or hide their empty view here.
    */
   protected void updateEmptyState(boolean isEmpty) {
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(this.getLayoutId(), container, false);
      // onCreateView can run again for the same fragment when its view is rebuilt. The earlier
      // presenter is torn down first, with the same three calls as onDestroy, so only one
      // presenter is attached at a time.
      if (this.presenter != null) {
         this.presenter.setAttached(false);
         this.presenter.onDetached();
         this.presenter.detach();
      }
      this.presenter = this.createPresenter();
      if (this.presenter != null) {
         this.presenter.setAttached(true);
      }
      // The hook gets the view only after the presenter exists, so listeners set up here can call
      // it.
      this.initRefreshViews(view);
      return view;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.loadData();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Paired with onPageEnd in onPause, and both use pageName.
      MobclickAgent.onPageStart(this.pageName);
   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd(this.pageName);
   }

   @Override
   public void onDestroy() {
      if (this.presenter != null) {
         this.presenter.setAttached(false);
         this.presenter.onDetached();
         this.presenter.detach();
      }
      super.onDestroy();
   }

   /**
    * Ends a running refresh or load-more; nothing to end here, list fragments override it.
    */
   public void finishRefresh() {
   }

   /**
    * The list views' name for finishRefresh.
    */
   public void hideLoading() {
      this.finishRefresh();
   }

   /**
    * The host activity, or null while the fragment is not attached.
    */
   @Override
   public Activity getIActivity() {
      return this.getActivity();
   }

   @Override
   public void showLoading() {
      // Uses the fragment's context. dismissLoading closes whatever the shared instance is
      // showing, whichever screen opened it.
      LoadingDialogUtils.getInstance().show(this.getContext());
   }

   @Override
   public void dismissLoading() {
      LoadingDialogUtils.getInstance().dismiss();
   }

   /**
    * The presenters' messages, as a short toast through utils.ToastUtils.
    */
   @Override
   public void showShortMsg(@NonNull String msg) {
      ToastUtils.showShort(this.getActivity(), msg);
   }

   @Override
   public void showNetWorkErrorView(@NonNull Throwable e) {
   }

   @Override
   public void showDataEmptyView(boolean isEmpty) {
      // Presenters call this MvpView name, and subclasses react by overriding updateEmptyState.
      this.updateEmptyState(isEmpty);
   }
}
