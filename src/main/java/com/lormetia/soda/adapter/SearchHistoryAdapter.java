/*
 * Shows a list of search-history strings, one row per position. Each bound row stores its position
 * as the view tag and gets an ItemClickHandler that reports that position to the listener set
 * through setItemClickListener.
 */
package com.lormetia.soda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lormetia.soda.R;

public class SearchHistoryAdapter extends BaseAdapter<String> {

    private Context context;
    /**
     * Package-private so ItemClickHandler can read it directly; it stays null until
     * setItemClickListener runs.
     */
    ItemClickListener itemClickListener;

    public SearchHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false));
    }

    public class ViewHolder extends BaseViewHolder<String> {

        private TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(int position, String item) {
            // Takes the text from getItems() at position, not from the item parameter.
            titleView.setText(getItems().get(position));
            // ItemClickHandler casts this tag back to int to learn which row was clicked.
            itemView.setTag(position);
            // Each bind creates a new handler, replacing the row's previous click listener.
            itemView.setOnClickListener(new ItemClickHandler(SearchHistoryAdapter.this));
        }

    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
