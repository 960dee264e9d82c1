/*
 * Keeps the item list of a RecyclerView adapter and offers many names for the same four
 * operations: replace, append, put in front and read. Every change ends in notifyDataSetChanged,
 * so rows are redrawn as a whole and no per-item animations run. getItemCount is the list size, so
 * a subclass that shows extra rows must override it, and it then gets null from getItem for
 * positions past the list.
 */
package com.lormetia.soda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one list of items of type T, with view holders of type VH.
 *
 * The list is kept as one ArrayList that is never replaced: the set methods clear it and copy
 * the given items in, the add methods append to it, and the get methods hand out the list
 * itself, so changing what they return changes the adapter's data.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
   /**
    * May be null when the adapter is built without a context; rows are inflated from the parent's
    * context, not from this one.
    */
   protected Context mContext;
   /**
    * Public and final: code may change it directly, but must then notify the adapter itself, since
    * only the methods here do that.
    */
   public final ArrayList<T> mDatas = new ArrayList<>();

   public BaseRecyclerAdapter(Context context) {
      this.mContext = context;
   }

   public BaseRecyclerAdapter() {
      this(null);
   }

   public Context getContext() {
      return this.mContext;
   }

   /**
    * The same context as getContext.
    */
   public Context getActivity() {
      return this.mContext;
   }

   @Override
   public int getItemCount() {
      return this.mDatas.size();
   }

   /**
    * Null when position is outside the list.
    */
   @Nullable
   public T getItem(int position) {
      // Example: with three items, getItem(2) gives the last item, while getItem(3) and
      // getItem(-1) both give null.
      return position >= 0 && position < this.mDatas.size() ? this.mDatas.get(position) : null;
   }

   /**
    * Each getter from here to getMDataSet differs only in name and returns mDatas.
    */
   public ArrayList<T> getDataList() {
      return this.mDatas;
   }

   public ArrayList<T> getData() {
      return this.mDatas;
   }

   public ArrayList<T> getDatas() {
      return this.mDatas;
   }

   public ArrayList<T> getItems() {
      return this.mDatas;
   }

   public ArrayList<T> getList() {
      return this.mDatas;
   }

   public ArrayList<T> getMDataSet() {
      return this.mDatas;
   }

   /**
    * Replaces the list with the given items and redraws all rows. Null empties the list.
    */
   public void replaceItems(@Nullable List<? extends T> items) {
      // Copied first, so handing back the adapter's own list keeps its items.
      List<T> copy = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
      // After the clear, only the copied items remain, so null or an empty list leaves zero rows.
      this.mDatas.clear();
      this.mDatas.addAll(copy);
      // The old and new lists are not compared, so every row is redrawn.
      this.notifyDataSetChanged();
   }

   /**
    * Each setter from here to setEpisodes is another name for replaceItems and behaves the same on
    * null.
    */
   public void setDataList(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void setData(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void setItems(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void setList(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void refreshData(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void updateData(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void updateList(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   public void setEpisodes(@Nullable List<? extends T> items) {
      this.replaceItems(items);
   }

   /**
    * Appends the items after the current ones. Null or empty adds nothing. All rows are redrawn,
    * since subclasses may place header rows before the list.
    */
   public void addItems(@Nullable List<? extends T> items) {
      if (items == null || items.isEmpty()) {
         return;
      }
      // Copied before appending, so later changes to the caller's list do not reach the adapter.
      // Example: addItems(getData()) on two items leaves four, the same two repeated.
      this.mDatas.addAll(new ArrayList<T>(items));
      this.notifyDataSetChanged();
   }

   /**
    * Each of the three adders here is another name for addItems.
    */
   public void addDataList(@Nullable List<? extends T> items) {
      this.addItems(items);
   }

   public void addData(@Nullable List<? extends T> items) {
      this.addItems(items);
   }

   public void addAll(@Nullable List<? extends T> items) {
      this.addItems(items);
   }

   /**
    * Puts one item before all others, as the list's first row.
    */
   public void addHeader(T item) {
      // Every existing item moves down one position. A null item is stored as is and is later
      // bound as a null row.
      this.mDatas.add(0, item);
      this.notifyDataSetChanged();
   }

   /**
    * Inflates a row layout with the parent's context, sized by the parent but not attached.
    */
   protected View inflateView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
      // Giving the parent with attachToRoot false lets the row's layout attributes be read against
      // the parent's LayoutParams type, while RecyclerView does the attaching itself.
      return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
   }

   /**
    * inflate and getView are other names for inflateView.
    */
   protected View inflate(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
      return this.inflateView(parent, layoutId);
   }

   protected View getView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
      return this.inflateView(parent, layoutId);
   }

   /**
    * Click on the row at an adapter position.
    */
   public interface OnItemClickListener {
      void onItemClick(int position);
   }

   /**
    * Row click that toggles the subscription of the row's item; a click is passed on as
    * toggleSubscribe.
    */
   public interface OnSubscribeClickListener extends OnItemClickListener {
      /**
       * Gets the adapter position of the clicked row; an implementer needs to supply only this
       * method.
       */
      void toggleSubscribe(int position);

      /**
       * An implementer that overrides onItemClick stops clicks from reaching toggleSubscribe.
       */
      @Override
      default void onItemClick(int position) {
         this.toggleSubscribe(position);
      }
   }
}
