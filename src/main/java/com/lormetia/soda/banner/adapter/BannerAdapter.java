/*
 * Keeps its own copy of the page items and maps each adapter position to an item by modulo, so a
 * count larger than the list wraps around it. onBindViewHolder passes subclasses the item, its
 * real index and the real size through onBindView.
 */
package com.lormetia.soda.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a Banner's pages: subclasses make a holder per page and bind the item at the real
 * position; getItemCount may exceed the item count so that the pages loop.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<T> mDatas = new ArrayList<>();

    public BannerAdapter(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
    }

    public void replaceItems(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public T getData(int position) {
        // With no items this returns null, so onBindView must accept null data.
        return mDatas.isEmpty() ? null : mDatas.get(getRealPosition(position));
    }

    public int getRealCount() {
        return mDatas.size();
    }

    public int getRealPosition(int position) {
        // With 3 items, position 7 maps to 7 % 3 = 1; an empty list gives 0 rather than dividing
        // by zero.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    @Override
    public int getItemCount() {
        return getRealCount();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindView(holder, getData(position), getRealPosition(position), getRealCount());
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);
}
