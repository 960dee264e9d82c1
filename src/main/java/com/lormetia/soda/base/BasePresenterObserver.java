/*
 * Observer base that ties an Rx request to a presenter. onSubscribe registers the subscription
 * with the presenter's composite so that detach cancels it, and can show a loading indicator.
 * onComplete and onError hide that indicator, and onError also turns the error into user feedback.
 * Subclasses supply onNext. Every view call goes through getView and runs only when the view
 * implements MvpView.
 */
package com.lormetia.soda.base;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.lormetia.soda.net.QSException;
import com.lormetia.soda.net.QSExceptionV4;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.login.LoginActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BasePresenterObserver<T> implements Observer<T> {
   protected BasePresenter presenter;
   private boolean showLoading = false;
   private boolean showToast = true;

   public BasePresenterObserver(@NonNull BasePresenter presenter) {
      this(presenter, false);
   }

   public BasePresenterObserver(@NonNull BasePresenter presenter, boolean showLoading) {
      this(presenter, showLoading, true);
   }

   public BasePresenterObserver(@NonNull BasePresenter presenter, boolean showLoading, boolean showToast) {
      this.presenter = presenter;
      this.showLoading = showLoading;
      this.showToast = showToast;
   }

   private void showToast(String msg) {
      if (this.showToast && this.presenter.getView() instanceof MvpView) {
         ((MvpView)this.presenter.getView()).showShortMsg(msg);
      }

   }

   /**
    * Shows the network error view only while the presenter's isEmpty is true, so a failed
    * load-more over a filled list keeps the list.
    */
   protected void showErrorView(Throwable e) {
      if (this.presenter.getView() instanceof MvpView) {
         BasePresenter presenter = this.presenter;
         if (presenter.isEmpty) {
            ((MvpView)presenter.getView()).showNetWorkErrorView(e);
         }
      }

   }

   @Override
   public void onComplete() {
      if (this.showLoading && this.presenter.getView() instanceof MvpView) {
         ((MvpView)this.presenter.getView()).dismissLoading();
      }

   }

   /**
    * Subclasses return true to suppress the error view and every toast for an error; the loading
    * indicator is still dismissed.
    */
   protected boolean shouldSkipError() {
      return false;
   }

   @Override
   @UiThread
   public void onError(Throwable e) {
      e.printStackTrace();

      if (this.showLoading && this.presenter.getView() instanceof MvpView) {
         ((MvpView)this.presenter.getView()).dismissLoading();
      }

      // With showToast false, the error view and the login redirect are skipped too, since both
      // sit inside this block.
      if (this.showToast) {
         if (!this.shouldSkipError()) {
            this.showErrorView(e);
            if (e instanceof QSException) {
               QSException qsException = (QSException)e;
               // A 401 while checkLogin() is false sets the logged-in state, opens the login
               // screen and returns without a toast. A 401 while checkLogin() is true shows the
               // login-expired message, and any other code, such as 500, toasts e.getMessage().
               if (qsException.getCode() == 401) {
                  SodaApi2.Companion api = SodaApi2.Companion;
                  if (!api.checkLogin()) {
                     api.setLoggedInState(true);
                     LoginActivity.Launcher.launch(this.presenter.context, true);
                     return;
                  }
               }

               if (qsException.getCode() == 401) {
                  this.showToast("登录状态失效，请重新登录");
               } else {
                  this.showToast(e.getMessage());
               }
            } else if (e instanceof QSExceptionV4) {
               QSExceptionV4 exceptionV4 = (QSExceptionV4)e;
               // The second server error type follows the same 401 rule as the first.
               if (exceptionV4.getCode() == 401) {
                  SodaApi2.Companion api = SodaApi2.Companion;
                  if (!api.checkLogin()) {
                     api.setLoggedInState(true);
                     LoginActivity.Launcher.launch(this.presenter.context, true);
                     return;
                  }
               }

               if (exceptionV4.getCode() == 401) {
                  this.showToast("登录状态失效，请重新登录");
               } else {
                  this.showToast(e.getMessage());
               }
            } else if (!(e instanceof SocketTimeoutException) && !(e instanceof UnknownHostException)) {
               // Any error other than a timeout or an unknown host gets the generic data-loading
               // message; those two get the poor-network message below.
               this.showToast("数据加载错误");
            } else {
               this.showToast("网络不给力");
            }
         }
      }

   }

   @Override
   public void onSubscribe(Disposable d) {
      this.presenter.getDisposables().add(d);
      if (this.showLoading && this.presenter.getView() instanceof MvpView) {
         ((MvpView)this.presenter.getView()).showLoading();
      }

   }
}
