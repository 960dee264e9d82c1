/*
 * Base activity for a refreshable list. It builds its adapter, points a SmartRefreshLayout's
 * refresh and load-more callbacks at itself, and implements the PageListView callbacks that the
 * list presenter calls after each page. showList replaces the adapter's items and toggles the
 * empty-data view, and appendList adds items. The remaining callbacks end the refresh or load-more
 * animation, hide emptyView and stop loadingView.
 */
package com.lormetia.soda.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseMVPListActivity<P extends BaseListPresenter, T, D extends BaseRecyclerAdapter> extends BaseMVPActivity<P> implements OnRefreshListener, OnLoadMoreListener, PageListView<T> {
   protected SmartRefreshLayout refreshLayout;
   protected D adapter;
   protected RecyclerView recyclerView;
   protected View emptyView;
   protected QsLoadingView loadingView;

   protected abstract D createAdapter();

   protected abstract RecyclerView.LayoutManager createLayoutManager();

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      // The adapter is assigned before super.onCreate so that anything super.onCreate triggers
      // already finds it; initView binds it only when both it and the recycler view exist.
      this.adapter = this.createAdapter();
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void initView() {
      // Each lookup yields null when the layout has no such view; the code below checks
      // refreshLayout, recyclerView, adapter and emptyView before using them.
      this.recyclerView = findViewById(2131428897);
      this.refreshLayout = (SmartRefreshLayout) this.findViewById(2131428900);
      this.emptyView = this.findViewById(2131428349);
      this.loadingView = findViewById(2131428797);
      if (this.recyclerView != null && this.adapter != null) {
         this.recyclerView.setAdapter(this.adapter);
         this.recyclerView.setLayoutManager(this.createLayoutManager());
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.setOnRefreshListener(this);
         this.refreshLayout.setOnLoadMoreListener(this);
         this.refreshLayout.setEnableRefresh(true);
         this.refreshLayout.setEnableLoadMore(true);
      }

   }

   @Override
   public void finishRefresh() {
      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
         // A finished refresh also marks no more data, so load-more stays off until the flag is
         // reset, for example by setLoadMoreEnabled(true).
         this.refreshLayout.setNoMoreData(true);
      }

      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }

   }

   @Override
   public void showList(List<? extends T> data) {
      if (this.adapter != null) {
         this.adapter.replaceItems(data);
      }

      // Only a non-null empty list passes true to showDataEmptyView; a null or non-empty list
      // passes false.
      this.showDataEmptyView(data != null && data.isEmpty());
   }

   @Override
   public void appendList(List<? extends T> list) {
      if (this.adapter != null) {
         this.adapter.addItems(list);
      }

   }

   @Override
   public void showEmpty() {
      if (this.refreshLayout != null) {
         // finishLoadMore(false) ends the load-more animation as failed.
         this.refreshLayout.finishLoadMore(false);
      }


      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }

   }


   @Override
   public void setRefreshEnabled(boolean enabled) {
      if (this.refreshLayout != null) {
         // Controls the load-more footer: false ends it with no more data, while true ends it as
         // successful.
         if (!enabled) {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
         } else {
            this.refreshLayout.finishLoadMore(true);
         }
      }

      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }
   }

   @Override
   public void setLoadMoreEnabled(boolean enabled) {
      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
         // Ends the refresh and sets no-more-data to the inverse of enabled, so true lets
         // load-more run again.
         this.refreshLayout.setNoMoreData(!enabled);
      }

      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }
   }
}
