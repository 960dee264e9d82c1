/*
 * Gives every presenter-driven screen one start-up order: optional edge-to-edge window setup, the
 * layout, the presenter, the subclass's view setup, the shared back button, then data loading. The
 * presenter field is filled in onCreate and handed back in onDestroy through three teardown calls.
 * Presenters talk back through the MvpView methods: a shared loading dialog, short toasts, and
 * hooks for refresh, errors and empty data that do nothing at this level. Resume and pause are
 * reported to Umeng analytics.
 */
package com.lormetia.soda.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormetia.soda.R;
import com.lormetia.soda.utils.LoadingDialogUtils;
import com.lormetia.soda.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity base for screens driven by a presenter of type P.
 *
 * The presenter comes from createPresenter, or a subclass assigns the presenter field itself. It
 * holds this activity weakly and is detached in onDestroy.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends RxAppCompatActivity implements MvpView {
   protected P presenter;
   /**
    * The simple name of the runtime subclass, not of this base class.
    */
   protected String className = this.getClass().getSimpleName();

   /**
    * The layout set in onCreate; 0 sets none.
    */
   @LayoutRes
   protected abstract int setContentView();

   /**
    * Runs in onCreate after the layout is set and the presenter made.
    */
   protected abstract void initView();

   /**
    * Runs in onCreate after initView.
    */
   protected abstract void initData();

   /**
    * Null by default: the screen then has no presenter unless it assigns one itself.
    */
   @Nullable
   protected P createPresenter() {
      return null;
   }

   /**
    * Whether the layout draws under a transparent status bar; the list screens with a header image
    * override one of these two.
    */
   protected boolean supportsPaging() {
      return false;
   }

   protected boolean isLoadMoreEnabled() {
      return false;
   }

   /**
    * What the back button of the layout (R.id.btn_back) does: finishes the screen.
    */
   protected void preventBack() {
      this.finish();
   }

   /**
    * Called at the start of onCreate, before super.onCreate; subclasses may call it earlier. The
    * window is changed only when supportsPaging or isLoadMoreEnabled is true, or when the
    * activity is immersive (Activity.isImmersive).
    */
   protected void initFullWindow() {
      // Returns early, so ordinary screens keep the default status bar. Any one of the three
      // conditions is enough to switch to the transparent, under-the-bar layout.
      if (!this.isImmersive() && !this.supportsPaging() && !this.isLoadMoreEnabled()) {
         return;
      }
      // The translucent flag is cleared first so that the transparent colour set next takes
      // effect. The layout flags then let content extend behind the status bar, with stable
      // insets.
      this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      this.getWindow().setStatusBarColor(Color.TRANSPARENT);
      this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      // Runs before super.onCreate and before any layout is set, so the window flags are already
      // in place when the content is first laid out.
      this.initFullWindow();
      super.onCreate(savedInstanceState);
      // The no-argument setContentView is this class's abstract layout hook. The call two lines
      // below is the framework overload that takes the id.
      int layoutId = this.setContentView();
      if (layoutId != 0) {
         this.setContentView(layoutId);
      }
      // Made before initView, so the views can hand work to the presenter right away.
      this.presenter = this.createPresenter();
      // A null presenter is allowed, and every later use of the field checks for null.
      if (this.presenter != null) {
         this.presenter.setAttached(true);
      }
      this.initView();
      // This is wired after initView, so it replaces any click listener that a subclass put on
      // btn_back there. To change the behaviour, override preventBack instead. Layouts without
      // that id are skipped.
      View back = this.findViewById(R.id.btn_back);
      if (back != null) {
         back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               preventBack();
            }
         });
      }
      this.initData();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Paired with the onPause report below, so analytics sees each span during which this screen
      // is in front.
      MobclickAgent.onResume(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   /**
    * Detaches whichever presenter the field holds then, including one a subclass assigned.
    */
   @Override
   protected void onDestroy() {
      // The three calls always run in this order. The field still points at the same presenter
      // afterwards.
      if (this.presenter != null) {
         this.presenter.setAttached(false);
         this.presenter.onDetached();
         this.presenter.detach();
      }
      super.onDestroy();
   }

   /**
    * Ends a running refresh or load-more; nothing to end here, list screens override it.
    */
   public void finishRefresh() {
   }

   /**
    * The list views' name for finishRefresh.
    */
   public void hideLoading() {
      this.finishRefresh();
   }

   @NonNull
   @Override
   public Activity getIActivity() {
      return this;
   }

   @Override
   public void showLoading() {
      // Goes through the shared LoadingDialogUtils instance. dismissLoading takes no context and
      // closes whatever that instance is showing.
      LoadingDialogUtils.getInstance().show(this);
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
      ToastUtils.showShort(this, msg);
   }

   /**
    * Network errors and empty data change nothing on screen unless a subclass overrides these two
    * methods.
    */
   @Override
   public void showNetWorkErrorView(@NonNull Throwable e) {
   }

   @Override
   public void showDataEmptyView(boolean isEmpty) {
   }
}
