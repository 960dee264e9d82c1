/*
 * Drives the media grid, where each entry is either a camera tile or a file tile. File tiles show
 * a thumbnail, a selection number, a dimming mask and, for videos, a duration. Selection state
 * lives in a list shared with the caller, and the adapter only reads it, deriving each tile's
 * number from that list's order. Taps on the number go through OnCheckChangeListener and taps on
 * the tile through OnItemClickListener. Options decide whether images show the number, and videos
 * are locked out while anything is selected.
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
import com.example.media.MediaSelector;
import com.example.media.OnItemClickListener;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.utils.DurationFormatter;
import com.example.media.utils.ImageLoader;

import java.util.List;

public class MediaFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MediaSelectorFile> files;
    private OnCheckChangeListener checkListener;
    /**
     * Order in this list is the selection order. A file's displayed number is its indexOf result
     * plus one, so MediaSelectorFile equality decides membership.
     */
    private List<MediaSelectorFile> selectedFiles;
    private OnItemClickListener itemClickListener;
    private MediaSelector.MediaOptions options;

    public MediaFileAdapter(@NonNull Context context, List<MediaSelectorFile> files, @NonNull List<MediaSelectorFile> selectedFiles, @NonNull MediaSelector.MediaOptions options) {
        this.context = context;
        this.files = files;
        this.selectedFiles = selectedFiles;
        this.options = options;
    }

    public void setFiles(List<MediaSelectorFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the camera tile and 1 a file tile, and both onCreateViewHolder and
        // onBindViewHolder branch on these values.
        return files.get(position).isShowCamera ? 0 : 1;
    }

    public void setCheckListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CameraViewHolder(
                    LayoutInflater.from(context).inflate(LayoutIds.cameraItemLayout, parent, false));
        }
        return new MediaViewHolder(
                LayoutInflater.from(context).inflate(LayoutIds.mediaItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Camera tiles get no binding beyond the item click listener set below.
        if (getItemViewType(position) != 0) {
            final MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            final MediaSelectorFile file = files.get(position);
            final int index = selectedFiles.indexOf(file);
            final boolean isChecked = index >= 0;

            if (isChecked) {
                // Example: the third file picked sits at index 2 and shows "3". Index is at least
                // 0 here, so the max never changes the result.
                mediaHolder.checkNumber.setText(String.valueOf(Math.max(index + 1, 1)));
            } else {
                mediaHolder.checkNumber.setText("");
            }

            ImageLoader.load(context, files.get(position).filePath, mediaHolder.thumbnail);

            mediaHolder.checkNumber.setBackground(isChecked
                    ? context.getResources().getDrawable(DrawableIds.checkedBackground)
                    : context.getResources().getDrawable(DrawableIds.uncheckedBackground));

            // The mask shows on a checked tile, and also on every video while the selection list
            // is non-empty, which matches the click rule below that ignores such videos.
            mediaHolder.checkMask.setVisibility(
                    isChecked ? View.VISIBLE : (files.get(position).isVideo && (selectedFiles.size() != 0) ? View.VISIBLE : View.GONE));

            if (files.get(position).isVideo) {
                mediaHolder.checkNumber.setVisibility(View.GONE);
                mediaHolder.durationLayout.setVisibility(View.VISIBLE);
                mediaHolder.durationText.setText(DurationFormatter.format(files.get(position).videoDuration));
            } else {
                mediaHolder.durationLayout.setVisibility(View.GONE);
                // Images hide the number when the options request crop or allow at most one file.
                mediaHolder.checkNumber.setVisibility((options.isCrop || options.maxChooseMedia == 1) ? View.GONE : View.VISIBLE);
            }

            mediaHolder.checkNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.bytedance.applog.tracker.Tracker.onClick(v);
                    if (checkListener != null) {
                        // isChecked is the state at bind time, so true means the tap asks to
                        // deselect. The adapter does not change selectedFiles itself, and the tile
                        // only updates when it is bound again.
                        checkListener.onCheckChanged(isChecked, position);
                    }
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.tracker.Tracker.onClick(v);
                // A video entry passes the click on only when nothing is selected, while non-video
                // entries always do.
                if (!files.get(position).isVideo
                        || (files.get(position).isVideo && selectedFiles.size() == 0)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });
    }

    /**
     * Callback for taps on a tile's selection number, given the checked state from the tile's last
     * bind and its position.
     */
    public interface OnCheckChangeListener {
        /**
         * 选中/取消选中回调
         *
         * @param isChecked 是否选中
         */
        void onCheckChanged(boolean isChecked, int position);
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView checkNumber;
        private View checkMask;
        private TextView durationText;
        private RelativeLayout durationLayout;

        MediaViewHolder(@NonNull View itemView) {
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
