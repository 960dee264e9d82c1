/*
 * Pages through media files full screen in a ViewPager, with one zoomable PhotoView per file.
 * Video pages are inflated from a layout that adds a play button. Photo taps go to OnTapListener,
 * and play button taps go to OnPlayClickListener with the page position. After
 * notifyDataSetChanged, existing pages report POSITION_NONE for a while so the pager rebuilds
 * them, and a page transformer shrinks pages horizontally as they slide off center.
 */
package com.example.media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.utils.ImageLoader;
import com.example.media.utils.ScreenUtils;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PreviewAdapter extends PagerAdapter {
    /**
     * Holds the play button of the most recently instantiated video page, which may not be the
     * visible page because the pager creates neighbouring pages ahead of time.
     */
    public ImageView playButton;
    /**
     * Number of getItemPosition calls left that should report POSITION_NONE. It is set to the page
     * count on each refresh.
     */
    private int pendingRefreshCount;
    private List<MediaSelectorFile> files;
    private OnTapListener tapListener;
    private OnPlayClickListener itemClickListener;

    public PreviewAdapter(List<MediaSelectorFile> files) {
        this.files = files;
    }

    private void attachTapListener(@NonNull PhotoView photoView) {
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onTap(view);
                }
            }
        });
    }

    public void setItemClickListener(OnPlayClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Both branches of the inner test give POSITION_NONE, so while the counter is positive
        // each call decrements it and reports the page as gone. Example: with 3 files, the first 3
        // calls after a refresh return POSITION_NONE, and later calls fall back to the superclass.
        return pendingRefreshCount > 0 ? --pendingRefreshCount != 0 ? POSITION_NONE : POSITION_NONE : super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        if (files.get(position).isVideo) {
            View view = LayoutInflater.from(container.getContext()).inflate(LayoutIds.previewVideoLayout, container, false);
            container.addView(view);
            PhotoView photoView = view.findViewById(MediaIds.photoView);
            playButton = view.findViewById(MediaIds.playButton);
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();
            lp.width = ScreenUtils.getScreenWidth(container.getContext());
            lp.height = ScreenUtils.getScreenHeight(container.getContext());
            photoView.setLayoutParams(lp);
            ImageLoader.display(container.getContext(), files.get(position).filePath, photoView, false);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.bytedance.applog.tracker.Tracker.onClick(v);
                    if (itemClickListener != null) {
                        itemClickListener.onPlayClick(v, position);
                    }
                }
            });

            attachTapListener(photoView);
            return view;
        } else {
            PhotoView photoView = new PhotoView(container.getContext());
            // The view is added before its params are read because addView assigns default layout
            // params to a view that has none; otherwise getLayoutParams below would return null.
            container.addView(photoView);
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();
            lp.width = ScreenUtils.getScreenWidth(container.getContext());
            lp.height = ScreenUtils.getScreenHeight(container.getContext());
            photoView.setLayoutParams(lp);
            ImageLoader.display(container.getContext(), files.get(position).filePath, photoView, false);

            attachTapListener(photoView);
            return photoView;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before the superclass call because that call makes the pager query
        // getItemPosition for its pages.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its root view, as returned by instantiateItem.
        return view == object;
    }

    public interface OnPlayClickListener {
        void onPlayClick(View view, int position);
    }

    public interface OnTapListener {
        void onTap(View view);
    }

    public static class PreviewPageTransformer implements ViewPager.PageTransformer {
        private ViewPager pager;

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (pager == null) {
                pager = (ViewPager) page.getParent();
            }
            // Shrinks the page's width by 8% for each page-width of distance from the scroll
            // position. Example: a page one full width away gets scale 0.92, and the current page
            // gets 1.
            float scale = 1.0f - Math.abs((page.getLeft() - pager.getScrollX()) * 0.08f / pager.getMeasuredWidth());
            if (scale > 0) {
                page.setScaleX(scale);
            }
        }
    }
}
