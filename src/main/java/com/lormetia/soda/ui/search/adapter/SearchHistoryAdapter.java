/*
 * Shows each SearchResultBean as one search-history row with its keyword, and reports taps by list
 * position. onCreateViewHolder inflates the row layout. bind fills in the text, stores the
 * position in the row's tag and attaches a click handler. That handler reads the tag and passes it
 * to the listener given to setOnItemClickListener. The listener must be set before any row can be
 * tapped, because the click path calls it directly.
 */
package com.lormetia.soda.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lormetia.soda.R;
import com.lormetia.soda.adapter.BaseAdapter;
import com.lormetia.soda.adapter.BaseViewHolder;
import com.lormetia.soda.ui.search.bean.SearchResultBean;

public class SearchHistoryAdapter extends BaseAdapter<SearchResultBean> {
    private OnItemClickListener itemClickListener;

    private Context context;

    public SearchHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @NonNull
    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchHistoryAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_history_list_item, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends BaseViewHolder<SearchResultBean> {
        private TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        /**
         * Passes the view to the click tracker first, then hands the position stored in the tag to
         * the listener.
         */
        private void onItemClicked(View view) {
            com.bytedance.applog.tracker.Tracker.onClick(view);
            // The tag holds the Integer set in bind, and the cast unboxes it.
            int position = (int) view.getTag();
            itemClickListener.onItemClick(position);
        }

        @Override
        public void bind(int position, SearchResultBean data) {
            // Null data leaves the row's text, tag and click handler as they were.
            if (data != null) {
                // The text is read from the adapter's own list at this position, not from the data
                // argument.
                titleView.setText(SearchHistoryAdapter.this.getData().get(position).getKeyword());
                itemView.setTag(position);
                itemView.setOnClickListener(v -> {
                    onItemClicked(v);
                });
            }
        }
    }
}
