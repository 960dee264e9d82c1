/*
 * Hosts a view-model activity as a full-screen bottom sheet. setContentView wraps the caller's
 * content in a container from getLayoutId(), whose design_bottom_sheet view is moved by a
 * BottomSheetBehavior. The activity finishes when that sheet settles hidden or, while cancelable,
 * on an outside tap or accessibility dismiss. The container and behavior are built by whichever
 * runs first, setContentView or getBottomSheetBehavior, and are reused afterwards.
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

import java.lang.reflect.Field;

public abstract class BaseBottomSheetActivity<T extends BaseViewModel> extends BaseActivity<T> {
    private FrameLayout container;
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Fixed into setHideable when the container is built, while the click and accessibility
     * handlers read its current value.
     */
    boolean cancelable = true;
    private boolean closeOnTouchOutside = true;
    private boolean closeOnTouchOutsideResolved;

    /**
     * Only the first call inflates; the layout must hold a design_bottom_sheet view for
     * BottomSheetBehavior.from.
     */
    private FrameLayout initBottomSheet() {
        if (container == null) {
            container = (FrameLayout) View.inflate(this, getLayoutId(), null);
            behavior = BottomSheetBehavior.from(container.findViewById(R.id.design_bottom_sheet));
            try {
                // Sets the library's private HIDE_THRESHOLD to 0.3 by reflection; if the field is
                // missing or not accessible, the trace is printed and the library default remains.
                Field hideThreshold = BottomSheetBehavior.class.getDeclaredField("HIDE_THRESHOLD");
                hideThreshold.setAccessible(true);
                hideThreshold.set(behavior, 0.3f);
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
     * Wraps content for the setContentView overloads and returns the container. Example:
     * setContentView(id) inflates the layout against the coordinator without attaching it, then
     * adds it to the sheet at MATCH_PARENT both ways with getTopMargin() as its top margin; with
     * explicit params those are used instead and getTopMargin() is skipped.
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
                // Needs both cancelable and the theme's windowCloseOnTouchOutside, which defaults
                // to true; Tracker gets the tap regardless.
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
                // Dismiss requests are honoured only while cancelable; other actions go to the
                // default delegate.
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    finish();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Returning true consumes touches on the sheet's own area so they do not fall through to
        // touch_outside behind it.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return container;
    }

    /**
     * Never returns null because it builds the container when needed, so callers can configure the
     * behavior before setContentView, which then reuses the same instance.
     */
    @NonNull
    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        if (behavior == null) {
            initBottomSheet();
        }
        return behavior;
    }

    /**
     * The theme is queried on the first call only; the result, true when the attribute is unset,
     * is cached.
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

    /**
     * Every close path ends here; overridePendingTransition follows super.finish() so the two
     * animation resources apply to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130772012, 2130772013);
    }


    /**
     * behavior is null unless setContentView or getBottomSheetBehavior has already run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Window flags are applied before super.onCreate so content can lay out under a translucent
     * status bar with dark icons, in a window sized to the full screen.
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

    protected int getLayoutId() {
        return 2131624300;
    }

    /**
     * Top margin inside the sheet, used only for content added without explicit params.
     */
    protected int getTopMargin() {
        return 0;
    }
}
