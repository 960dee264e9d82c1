/*
 * Shows a row of thumbnails for a list of media files, marking videos with an icon and giving the
 * selected file a different background from the rest. The caller owns the list and the selection.
 * addItem and removeItem change the list and refresh the rows, and setSelectedFile swaps the
 * highlighted file and redraws every row. Row taps are passed on to the listener with the row's
 * position.
 */
package com.example.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.ImageResIds;
import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.OnItemClickListener;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.utils.ImageLoader;

import java.util.List;

public class MediaCheckAdapter extends RecyclerView.Adapter<MediaCheckAdapter.CheckViewHolder> {
    private Context context;
    private List<MediaSelectorFile> files;
    /**
     * Compared with each row by filePath rather than by object identity, so a different object
     * with the same path is still highlighted.
     */
    private MediaSelectorFile selectedFile;

    private OnItemClickListener listener;

    public MediaCheckAdapter(@NonNull Context context, @NonNull List<MediaSelectorFile> files) {
        this.context = context;
        this.files = files;
    }

    public void addItem(@NonNull MediaSelectorFile file) {
        files.add(file);
        // indexOf returns the first equal element, which is the new last slot unless an earlier
        // element equals the file.
        notifyItemInserted(files.indexOf(file));
    }

    public void setSelectedFile(MediaSelectorFile file) {
        selectedFile = file;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public void removeItem(int position) {
        files.remove(position);
        // A full refresh rebinds every remaining row, so each click listener picks up its shifted
        // position instead of the one captured at its earlier bind.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckViewHolder(
                LayoutInflater.from(context).inflate(LayoutIds.checkItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CheckViewHolder holder, final int position) {
        holder.checkIcon.setVisibility(files.get(position).isVideo ? View.VISIBLE : View.GONE);

        ImageLoader.load(context, files.get(position).filePath, holder.thumbnail);

        // A row whose path matches the selected file gets the placeholder background, and every
        // other row gets the error background.
        holder.thumbnail.setBackgroundResource(
                selectedFile.filePath.equals(files.get(position).filePath)
                        ? ImageResIds.placeholderImage
                        : ImageResIds.errorImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.tracker.Tracker.onClick(v);
                if (listener != null) {
                    // The position is the one from this bind, so the listener gets the row index
                    // as of the row's last binding.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class CheckViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView checkIcon;

        CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            thumbnail = itemView.findViewById(MediaIds.checkThumbnail);
            checkIcon = itemView.findViewById(MediaIds.checkIcon);
        }
    }
}
