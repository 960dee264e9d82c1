/*
 * Shows a list activity as a full-screen bottom sheet. Each setContentView call places the
 * caller's content inside a container inflated from getLayoutId(), whose design_bottom_sheet view
 * is moved by a BottomSheetBehavior. The activity finishes when the sheet settles hidden, when
 * touch_outside is tapped, or on an accessibility dismiss; the last two work only while cancelable
 * is true. Each finish first runs reportFinish and then sets a custom exit transition.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lormetia.soda.adapter.BaseRecyclerAdapter;
import com.lormetia.soda.utils.VibrationHelper;

import java.lang.reflect.Field;

public abstract class BaseBottomListActivity<P extends BaseListViewModel<T>, T, D extends BaseRecyclerAdapter<?, T>> extends BaseListActivity<P, T, D> {
    private FrameLayout container;
    /**
     * Null until the first setContentView builds the container, so onBackPressed must not run
     * before then; subclasses can use it to drive the sheet.
     */
    protected BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Passed to setHideable only when the container is first built, but read live by the
     * outside-tap and accessibility handlers, so later changes reach those handlers and not
     * drag-to-hide.
     */
    boolean cancelable = true;
    private boolean closeOnTouchOutside = true;
    private boolean closeOnTouchOutsideResolved;

    public BaseBottomListActivity() {
    }

    /**
     * Builds the container and behavior on the first call only; the inflated layout must hold a
     * view with id design_bottom_sheet.
     */
    private FrameLayout initBottomSheet() {
        if (container == null) {
            container = (FrameLayout) View.inflate(this, getLayoutId(), null);
            behavior = BottomSheetBehavior.from(container.findViewById(R.id.design_bottom_sheet));
            try {
                // Sets the library's private HIDE_THRESHOLD field to 0.2 by reflection; if the
                // field is missing or not accessible, the trace is printed and the library's own
                // value is kept.
                Field hideThreshold = BottomSheetBehavior.class.getDeclaredField("HIDE_THRESHOLD");
                hideThreshold.setAccessible(true);
                hideThreshold.set(behavior, 0.2f);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            behavior.addBottomSheetCallback(bottomSheetCallback);
            behavior.setHideable(cancelable);
        }
        return container;
    }

    @NonNull
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                finish();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };


    /**
     * Shared by all setContentView overloads; it returns the container they hand to the
     * superclass. A non-zero id with a null view is inflated with the coordinator as parent but
     * not attached. Example: setContentView(id) with getTopMargin() at 0 adds the inflated view to
     * the sheet at MATCH_PARENT by MATCH_PARENT with no top margin; explicit params replace that
     * default.
     */
    private View setupContentView(@LayoutRes int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
        initBottomSheet();
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
        if (params == null) {
            final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = getTopMargin();
            bottomSheet.addView(view, lp);
        } else {
            bottomSheet.addView(view, params);
        }
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.applog.tracker.Tracker.onClick(v);
                // Closes only when cancelable and the theme's windowCloseOnTouchOutside, which is
                // true when unset, both allow it; the tap reaches Tracker either way.
                if (cancelable && isCloseOnTouchOutside()) {
                    finish();
                }
            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    finish();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Consumes touches that reach the sheet itself so they do not fall through to views behind
        // it, such as touch_outside.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return container;
    }

    /**
     * Reads the theme attribute on the first call only, defaulting to true, and recycles the
     * TypedArray right after; later calls return the cached value.
     */
    boolean isCloseOnTouchOutside() {
        if (!closeOnTouchOutsideResolved) {
            TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            closeOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            closeOnTouchOutsideResolved = true;
        }
        return closeOnTouchOutside;
    }

    protected void reportFinish() {
        VibrationHelper.vibrate(VibrationHelper.clickPattern);
    }

    /**
     * Every close path ends here. The transition is set right after super.finish() so its
     * animation resources apply to this exit.
     */
    @Override
    public void finish() {
        reportFinish();
        super.finish();
        overridePendingTransition(2130772012, 2130772013);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Window setup runs before super.onCreate: content may lay out under a translucent status bar
     * with dark icons, and the window is sized to fill the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(setupContentView(layoutResID, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(setupContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(setupContentView(0, view, params));
    }

    /**
     * An override must still provide the coordinator, design_bottom_sheet and touch_outside views
     * that setupContentView looks up.
     */
    protected int getLayoutId() {
        return 2131624300;
    }

    protected int getTopMargin() {
        return 0;
    }
}
