/*
 * Lists media folders, each row showing a cover, a name, a file count and markers for the checked
 * folder and for all-video folders. Tapping a row first makes that folder the checked one,
 * refreshing all rows when the choice changes, and then informs the item click listener, so the
 * listener sees the new check state. The folder objects are changed in place, so their isCheck
 * flags are shared with whoever holds the list.
 */
package com.example.media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.MediaStrings;
import com.example.media.OnItemClickListener;
import com.example.media.bean.MediaSelectorFolder;
import com.example.media.utils.ImageLoader;

import java.util.List;

public class MediaFolderAdapter extends RecyclerView.Adapter<MediaFolderAdapter.FolderViewHolder> {
    private List<MediaSelectorFolder> folders;
    private OnItemClickListener itemClickListener;

    public MediaFolderAdapter(@Nullable List<MediaSelectorFolder> folders) {
        this.folders = folders;
    }

    /**
     * Leaves the tapped folder as the only checked one by setting its flag and clearing every
     * other set flag. Re-tapping the checked folder, or passing a position beyond the list,
     * returns without a refresh. The bounds check uses the parameter list while the writes go to
     * the field; the click handler passes the field, so both are the same list.
     */
    private void selectFolder(List<MediaSelectorFolder> folders, int position) {
        if (folders != null && folders.size() > position) {
            if (folders.get(position).isCheck) {
                return;
            }

            for (int i = 0; i < folders.size(); i++) {
                if (i == position) {
                    this.folders.get(position).isCheck = true;
                    continue;
                }
                if (this.folders.get(i).isCheck) {
                    this.folders.get(i).isCheck = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, final int position) {
        if (folders.get(position).firstFilePath != null) {
            ImageLoader.load(holder.itemView.getContext(), folders.get(position).firstFilePath, holder.cover);
        }
        // The count is the size of the folder's file list, passed as a string into the
        // folderCountFormat resource.
        holder.fileCount.setText(holder.itemView.getContext().getString(MediaStrings.folderCountFormat, String.valueOf(folders.get(position).fileData.size())));
        holder.folderName.setText(folders.get(position).folderName);
        holder.checkIcon.setVisibility(folders.get(position).isCheck ? View.VISIBLE : View.GONE);
        holder.videoIcon.setVisibility(folders.get(position).isAllVideo ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.tracker.Tracker.onClick(v);
                selectFolder(folders, position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used here because this adapter keeps no Context of its own.
        return new FolderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.folderItemLayout, parent, false));
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView folderName;
        private TextView fileCount;
        private ImageView checkIcon;
        private ImageView videoIcon;

        FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            cover = itemView.findViewById(MediaIds.cover);
            folderName = itemView.findViewById(MediaIds.folderName);
            fileCount = itemView.findViewById(MediaIds.fileCount);
            // The check marker is looked up by the same checkView id that the file grid layouts
            // use for their selection number.
            checkIcon = itemView.findViewById(MediaIds.checkView);
            videoIcon = itemView.findViewById(MediaIds.videoIcon);
        }
    }
}
