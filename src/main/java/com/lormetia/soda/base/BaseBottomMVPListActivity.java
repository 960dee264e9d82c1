/*
 * Gives an MVP list activity a full-screen bottom-sheet presentation. The first setContentView
 * lazily inflates a container from getLayoutId() and places the caller's content inside its
 * design_bottom_sheet view, which a BottomSheetBehavior moves. Dragging the sheet hidden, tapping
 * touch_outside, an accessibility dismiss or back all lead to finish(), which vibrates through
 * reportFinish and then sets a custom transition.
 */
package com.lormetia.soda.base;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.lormetia.soda.R;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.utils.VibrationHelper;

import java.lang.reflect.Field;

public abstract class BaseBottomMVPListActivity<P extends BaseListPresenter, T, D extends BaseRecyclerAdapter> extends BaseMVPListActivity<P, T, D> {
    private FrameLayout container;
    /**
     * Private and assigned only in initBottomSheet, so onBackPressed depends on setContentView
     * having run first.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Read once for setHideable when the container is built, then on every outside tap or
     * accessibility request.
     */
    boolean cancelable = true;
    private boolean closeOnTouchOutside = true;
    private boolean closeOnTouchOutsideResolved;

    public BaseBottomMVPListActivity() {
    }

    /**
     * Idempotent: only the first call inflates, and the layout needs a design_bottom_sheet view
     * for BottomSheetBehavior.from.
     */
    private FrameLayout initBottomSheet() {
        if (this.container == null) {
            this.container = (FrameLayout)View.inflate(this, this.getLayoutId(), null);
            this.behavior = BottomSheetBehavior.from(this.container.findViewById(R.id.design_bottom_sheet));

            try {
                // Reflectively sets the library's private HIDE_THRESHOLD to 0.2; a missing or
                // inaccessible field is only printed, leaving the library default in effect.
                Field hideThreshold = BottomSheetBehavior.class.getDeclaredField("HIDE_THRESHOLD");
                hideThreshold.setAccessible(true);
                hideThreshold.set(this.behavior, 0.2F);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }

            this.behavior.addBottomSheetCallback(this.bottomSheetCallback);

            // With cancelable false the sheet is not hideable, so dragging cannot reach
            // STATE_HIDDEN and finish the activity.
            this.behavior.setHideable(this.cancelable);
        }

        return this.container;
    }

    @NonNull
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // A hidden sheet finishes the activity.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                finish();
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Returns the container for the superclass setContentView. When no view is given, content is
     * inflated from layoutResID against the coordinator for its layout params but left unattached.
     * Example: setContentView(view) passes id 0, so the view is added as is at MATCH_PARENT with
     * getTopMargin() as its top margin; setContentView(view, params) keeps the caller's params and
     * skips getTopMargin().
     */
    private View setupContentView(@LayoutRes int layoutResID, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
        this.initBottomSheet();
        CoordinatorLayout coordinator = this.container.findViewById(R.id.coordinator);
        if (layoutResID != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResID, coordinator, false);
        }

        FrameLayout bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
        ViewGroup.MarginLayoutParams lp;
        if (params == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = this.getTopMargin();
            bottomSheet.addView(view, lp);
        } else {
            bottomSheet.addView(view, params);
        }

        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tracker.onClick(v);
                // The theme's windowCloseOnTouchOutside, true when unset, can block the close even
                // while cancelable; Tracker still receives every tap.
                if (cancelable && isCloseOnTouchOutside()) {
                    finish();
                }

            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    // ACTION_DISMISS is offered only while cancelable.
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    finish();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        // Returning true swallows touches on the sheet's empty area, keeping them from reaching
        // touch_outside underneath.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return this.container;
    }

    /**
     * The first call reads the attribute from the theme, defaulting to true, and recycles the
     * TypedArray; later calls return the cached result.
     */
    boolean isCloseOnTouchOutside() {
        if (!this.closeOnTouchOutsideResolved) {
            TypedArray a = this.obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            this.closeOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            this.closeOnTouchOutsideResolved = true;
        }

        return this.closeOnTouchOutside;
    }

    /**
     * Runs before every finish; subclasses may override it to replace the click vibration.
     */
    protected void reportFinish() {
        VibrationHelper.vibrate(VibrationHelper.clickPattern);
    }

    /**
     * overridePendingTransition must follow super.finish() so the two animation resources replace
     * the default exit.
     */
    @Override
    public void finish() {
        this.reportFinish();
        super.finish();
        this.overridePendingTransition(2130772012, 2130772013);
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        if (window != null) {
            // Both must precede super.onCreate.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Translucent status with a fullscreen layout lets content draw under the status bar,
            // the light flag gives dark status icons, and the window is sized to fill the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        super.onCreate(savedInstanceState);
    }

    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(this.setupContentView(layoutResID, null, null));
    }

    public void setContentView(View view) {
        super.setContentView(this.setupContentView(0, view, null));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.setupContentView(0, view, params));
    }

    /**
     * Overrides must keep the coordinator, design_bottom_sheet and touch_outside ids that
     * setupContentView and initBottomSheet look up.
     */
    protected int getLayoutId() {
        return 2131624300;
    }

    protected int getTopMargin() {
        return 0;
    }

    /**
     * Ignores the error, so nothing is shown unless a subclass overrides this.
     */
    public void showNetWorkErrorView(Throwable e) {
    }
}
