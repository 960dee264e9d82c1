/*
 * Gives a BaseViewModel the same error and loading handling as BasePresenterObserver.
 * Subscriptions go into the model's getCompletable() composite, and loading is toggled with
 * showLoading(true) and showLoading(false). Toasts and the error view are requested from the model
 * directly rather than through a view. Subclasses supply onNext.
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

public abstract class BaseViewModelObserver<T> implements Observer<T> {
   protected BaseViewModel viewModel;
   private boolean showLoading = false;
   private boolean showToast = true;

   public BaseViewModelObserver(@NonNull BaseViewModel viewModel) {
      this(viewModel, false);
   }

   public BaseViewModelObserver(@NonNull BaseViewModel viewModel, boolean showLoading) {
      this(viewModel, showLoading, true);
   }

   public BaseViewModelObserver(@NonNull BaseViewModel viewModel, boolean showLoading, boolean showToast) {
      this.viewModel = viewModel;
      this.showLoading = showLoading;
      this.showToast = showToast;
   }

   /**
    * Unlike the presenter variant there is no view type check; only the showToast flag gates the
    * message.
    */
   private void showToast(String msg) {
      if (this.showToast) {
         this.viewModel.showShortMsg(msg);
      }

   }

   /**
    * Requests the network error view only while the model reports isEmpty, so data already on
    * screen is not replaced.
    */
   public void showErrorView(Throwable e) {
      BaseViewModel model = this.viewModel;
      if (model.isEmpty) {
         model.showNetWorkErrorView(e);
      }

   }

   @Override
   public void onComplete() {
      if (this.showLoading) {
         this.viewModel.showLoading(false);
      }

   }

   /**
    * Returning true suppresses the toast and the 401 redirect, but by then the error view has
    * already been requested.
    */
   protected boolean shouldSkipError() {
      return false;
   }

   @Override
   @UiThread
   public void onError(Throwable e) {
      e.printStackTrace();

      if (this.showLoading) {
         this.viewModel.showLoading(false);
      }

      // Runs before the showToast and shouldSkipError checks, so the error view is requested even
      // when toasts are off.
      this.showErrorView(e);
      if (this.showToast) {
         if (!this.shouldSkipError()) {
            if (e instanceof QSException) {
               QSException qsException = (QSException)e;
               // Example: a 401 with checkLogin() false sets the login state, opens the login
               // screen with the model's mContext and returns. A 401 while logged in toasts the
               // login-expired message, and any other code toasts the exception's message.
               if (qsException.getCode() == 401) {
                  SodaApi2.Companion api = SodaApi2.Companion;
                  if (!api.checkLogin()) {
                     api.setLoggedInState(true);
                     LoginActivity.Launcher.launch(this.viewModel.mContext, true);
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
               if (exceptionV4.getCode() == 401) {
                  SodaApi2.Companion api = SodaApi2.Companion;
                  if (!api.checkLogin()) {
                     api.setLoggedInState(true);
                     LoginActivity.Launcher.launch(this.viewModel.mContext, true);
                     return;
                  }
               }

               if (exceptionV4.getCode() == 401) {
                  this.showToast("登录状态失效，请重新登录");
               } else {
                  this.showToast(e.getMessage());
               }
            } else if (!(e instanceof SocketTimeoutException) && !(e instanceof UnknownHostException)) {
               // Timeouts and unknown hosts get the poor-network toast; every other error gets
               // this generic loading-error toast.
               this.showToast("数据加载错误");
            } else {
               this.showToast("网络不给力");
            }
         }
      }

   }

   @Override
   public void onSubscribe(Disposable d) {
      this.viewModel.getCompletable().add(d);
      if (this.showLoading) {
         this.viewModel.showLoading(true);
      }

   }
}
