/*
 * Full-screen popup that lists media folders in a RecyclerView over a tappable mask, sliding in on
 * open and out on close. The constructor builds the window and adapter once, then wires the
 * listeners. show records the anchor, positions the window and slides the content in. Mask taps
 * and folder taps both close through dismiss, which slides the mask back up and dismisses the
 * window only when that animation ends or is cancelled. A folder tap first forwards its position
 * to the registered listener.
 */
package com.example.media.weight;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.ThemeColorRes;
import com.example.media.adapter.MediaFolderAdapter;
import com.example.media.bean.MediaSelectorFolder;
import com.example.media.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderPopup {

    private Context context;
    private PopupWindow popupWindow;
    private MediaFolderAdapter folderAdapter;
    private List<MediaSelectorFolder> folders;
    private RecyclerView recyclerView;
    private View maskView;
    private OnItemClickListener itemClickListener;

    // anchor view 锚点
    private View anchorView;

    /**
     * A null folder list is replaced with an empty list before the adapter is built from it;
     * initPopup must run before initListeners, because the listeners attach to the mask view and
     * adapter that initPopup creates.
     */
    public FolderPopup(@NonNull Context context, @Nullable List<MediaSelectorFolder> folders) {
        this.folders = folders != null ? folders : new ArrayList<MediaSelectorFolder>();
        this.context = context;
        initPopup();
        initListeners();
    }

    private void initPopup() {

        // Guards against rebuilding the window; the constructor is the only caller, so this branch
        // runs once per instance.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, ThemeColorRes.popupBackground)));
            // Lets the window extend beyond the screen bounds instead of being clipped to them.
            popupWindow.setClippingEnabled(false);

            View contentView = LayoutInflater.from(context).inflate(LayoutIds.folderPopup, null, false);
            recyclerView = contentView.findViewById(MediaIds.folderList);
            maskView = contentView.findViewById(MediaIds.mask);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            folderAdapter = new MediaFolderAdapter(folders);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(folderAdapter);
            popupWindow.setContentView(contentView);
        }
    }


    private void initListeners() {
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.tracker.Tracker.onClick(v);
                dismiss();
            }
        });

        // Forwards the tapped position to the outer listener if one is set, and closes the popup
        // either way.
        folderAdapter.setItemClickListener(new com.example.media.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                dismiss();
            }
        });
    }


    /**
     * Slides the mask view vertically for 300 ms at constant speed; the distance is the screen
     * height minus the converted anchor height, entering from that far above down to 0 and leaving
     * from 0 back up. Because it reads anchorView, show must have run before dismiss.
     */
    private void startAnimation(boolean isEnter) {
        final boolean isShow = isEnter;
        ObjectAnimator animator = null;
        if (isEnter) {
            //入场动画
            float popViewHight = ScreenUtils.getScreenHeight(context) -
                    ScreenUtils.dpToPx(context, anchorView.getHeight());
            animator = ObjectAnimator.ofFloat(maskView, "translationY", -popViewHight, 0);

        } else {
            // 退场动画
            float popViewHight = ScreenUtils.getScreenHeight(context) -
                    ScreenUtils.dpToPx(context, anchorView.getHeight());
            animator = ObjectAnimator.ofFloat(maskView, "translationY", 0, -popViewHight );
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();
        // Only the closing animation dismisses the window, on both normal end and cancel, so an
        // exit that is cut short still closes the popup.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isShow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    public void dismiss() {
        startAnimation(false);
    }

    /**
     * Exposes the underlying window to callers that need its own API.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Scrolls the list back to the top, reads the anchor's visible bounds in screen coordinates,
     * shows the window bottom-aligned with a y offset of minus that bottom edge, then starts the
     * enter animation.
     */
    public void show(@NonNull View anchorView) {
        this.anchorView = anchorView;
        Rect location1 = new Rect();
        recyclerView.scrollToPosition(0);
        anchorView.getGlobalVisibleRect(location1);
        popupWindow.showAtLocation(anchorView,
                Gravity.BOTTOM, 0, -location1.bottom);
        startAnimation(true);
    }


    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, int position);
    }

}
