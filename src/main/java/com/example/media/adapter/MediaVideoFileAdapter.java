/*
 * Drives a grid where at most one file can be selected, tracked in this adapter's own selectedFile
 * rather than in a shared list. Entries are either camera tiles or file tiles. File tiles show a
 * thumbnail, a badge that reads "1" when selected, a mask on the selected tile and a duration for
 * videos. Tapping the badge toggles selectedFile and reports the change, and tapping a tile
 * reports its position regardless of selection.
 */
package com.example.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.DrawableIds;
import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.OnItemClickListener;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.utils.DurationFormatter;
import com.example.media.utils.ImageLoader;

import java.util.List;

public class MediaVideoFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The single selected file, compared with equals, where null means nothing is selected. It
     * starts as null and is changed only by badge taps.
     */
    private MediaSelectorFile selectedFile;
    private List<MediaSelectorFile> files;
    private OnSelectChangeListener selectListener;
    private OnItemClickListener itemClickListener;

    public MediaVideoFileAdapter(@NonNull Context context, List<MediaSelectorFile> files) {
        this.context = context;
        this.files = files;
    }

    public void setSelectListener(OnSelectChangeListener listener) {
        selectListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the camera tile and 1 a file tile, and both creation and binding branch on this
        // value.
        return files.get(position).isShowCamera ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CameraViewHolder(
                    LayoutInflater.from(context).inflate(LayoutIds.cameraItemLayout, parent, false));
        }
        return new VideoViewHolder(
                LayoutInflater.from(context).inflate(LayoutIds.mediaItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != 0) {
            // isChecked and file are captured by the badge listener, so they keep the values from
            // this bind.
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final MediaSelectorFile file = files.get(position);
            final boolean isChecked = file.equals(selectedFile);

            if (isChecked) {
                // Only one file can be selected, so a selected badge always shows 1.
                videoHolder.checkNumber.setText(String.valueOf(1));
            } else {
                videoHolder.checkNumber.setText("");
            }

            ImageLoader.load(context, files.get(position).filePath, videoHolder.thumbnail);

            videoHolder.checkNumber.setBackground(isChecked
                    ? context.getResources().getDrawable(DrawableIds.checkedBackground)
                    : context.getResources().getDrawable(DrawableIds.uncheckedBackground));

            videoHolder.checkMask.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            // The badge stays visible for every file type here, unlike the multi-select grid,
            // which hides it on videos.
            if (files.get(position).isVideo) {
                videoHolder.durationLayout.setVisibility(View.VISIBLE);
                videoHolder.durationText.setText(DurationFormatter.format(files.get(position).videoDuration));
            } else {
                videoHolder.durationLayout.setVisibility(View.GONE);
            }

            videoHolder.checkNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.bytedance.applog.tracker.Tracker.onClick(v);
                    // The toggle reads selectedFile at tap time: tapping the selected file clears
                    // it, and tapping another file replaces it. Example: with A selected, tapping
                    // B sets selectedFile to B and reports false for B. No rows are refreshed
                    // here, so A's mask and badge stay as they are until the rows are bound again.
                    if (file.equals(selectedFile)) {
                        selectedFile = null;
                    } else {
                        selectedFile = file;
                    }
                    if (selectListener != null) {
                        // The reported flag is the bind-time state, so true means the file was
                        // selected when this row was last bound.
                        selectListener.onSelectChanged(isChecked, position);
                    }
                }
            });
        }

        // Tile taps, camera tiles included, are always forwarded with the bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.tracker.Tracker.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Callback for badge taps, given the row's checked state at its last bind and its position.
     */
    public interface OnSelectChangeListener {
        /**
         * 选中/取消选中回调
         *
         * @param isSelected 是否选中
         */
        void onSelectChanged(boolean isSelected, int position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView checkNumber;
        private View checkMask;
        private TextView durationText;
        private RelativeLayout durationLayout;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            thumbnail = itemView.findViewById(MediaIds.thumbnail);
            checkNumber = itemView.findViewById(MediaIds.checkView);
            checkMask = itemView.findViewById(MediaIds.checkMask);
            durationLayout = itemView.findViewById(MediaIds.durationLayout);
            durationText = itemView.findViewById(MediaIds.durationText);
        }
    }

    class CameraViewHolder extends RecyclerView.ViewHolder {
        public CameraViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
