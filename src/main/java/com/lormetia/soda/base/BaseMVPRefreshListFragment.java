/*
 * Fragment counterpart of the list activity. The adapter is created in onCreateView before the
 * superclass builds the view. initRefreshViews takes the content view, looks up the refresh
 * layout, recycler view, empty view and loading view, binds the adapter and layout manager, and
 * registers this fragment for refresh and load-more. It calls onViewReady last. The PageListView
 * callbacks replace or append the adapter's items, or end the refresh or load-more while hiding
 * emptyView and stopping loadingView.
 */
package com.lormetia.soda.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.view.QsLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseMVPRefreshListFragment<P extends BasePresenter, T, D extends BaseRecyclerAdapter> extends BaseMVPFragment<P> implements OnRefreshListener, OnLoadMoreListener, PageListView<T> {
   protected SmartRefreshLayout refreshLayout;
   protected RecyclerView recyclerView;
   protected View emptyView;
   protected QsLoadingView loadingView;
   protected D adapter;

   protected abstract D createAdapter();

   protected abstract RecyclerView.LayoutManager createLayoutManager();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Assigned before super.onCreateView, so any setup that runs inside that call already sees
      // the adapter.
      this.adapter = this.createAdapter();
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   /**
    * Hook for subclasses, called last in initRefreshViews, after the adapter, layout manager and
    * listeners are set.
    */
   protected void onViewReady(View rootView) {
   }

   @Override
   protected void initRefreshViews(View contentView) {
      this.refreshLayout = (SmartRefreshLayout) contentView.findViewById(2131428900);
      this.recyclerView = contentView.findViewById(2131428897);
      this.emptyView = contentView.findViewById(2131428349);
      this.loadingView = contentView.findViewById(2131428797);
      // Binds whatever createAdapter returned, null included, whenever the recycler view exists.
      if (this.recyclerView != null) {
         this.recyclerView.setAdapter(this.adapter);
         this.recyclerView.setLayoutManager(this.createLayoutManager());
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.setOnRefreshListener(this);
         this.refreshLayout.setOnLoadMoreListener(this);
         this.refreshLayout.setEnableRefresh(true);
         this.refreshLayout.setEnableLoadMore(true);
      }

      this.onViewReady(contentView);
   }

   @Override
   public void showList(List<? extends T> data) {
      if (this.adapter != null) {
         this.adapter.replaceItems(data);
      }

      // A non-null empty list passes true to showDataEmptyView; a null or non-empty list passes
      // false.
      this.showDataEmptyView(data != null && data.isEmpty());
   }

   @Override
   public void appendList(List<? extends T> list) {
      if (this.adapter != null) {
         this.adapter.addItems(list);
      }

   }

   @Override
   public void setLoadMoreEnabled(boolean enabled) {
      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
         // True clears the no-more-data flag so the footer can load again; false stops any further
         // load-more.
         this.refreshLayout.setNoMoreData(!enabled);
      }

      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }
   }

   @Override
   public void setRefreshEnabled(boolean enabled) {
      if (this.refreshLayout != null) {
         // Acts on the load-more footer: false ends it with no more data, while true ends it as a
         // success.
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
   public void finishRefresh() {
      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
         // Besides ending the refresh, this marks no more data, so load-more stays off until
         // setLoadMoreEnabled(true) is called.
         this.refreshLayout.setNoMoreData(true);
      }

      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }
   }

   @Override
   public void showEmpty() {
      if (this.refreshLayout != null) {
         // Ends load-more as failed without changing the no-more-data flag.
         this.refreshLayout.finishLoadMore(false);
      }

      if (emptyView != null){
         this.emptyView.setVisibility(View.GONE);
         loadingView.stopTicking();
      }
   }

}
