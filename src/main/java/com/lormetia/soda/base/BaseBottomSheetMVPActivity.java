/*
 * Gives a presenter-driven activity the look of a bottom sheet. The window is made translucent and
 * full screen, and every setContentView puts the content inside the sheet of getLayoutId's layout
 * before handing the whole layout to the activity. That layout and its BottomSheetBehavior are
 * made once, on the first setContentView or getBottomSheetBehavior call, and shared after that.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lormetia.soda.R;

/**
 * Presenter-driven activity whose layout sits in a draggable bottom sheet. Hiding the sheet, a
 * tap outside it or an accessibility dismiss finishes the activity, as long as it is cancelable.
 */
public abstract class BaseBottomSheetMVPActivity<P extends BasePresenter> extends BaseMVPActivity<P> {
   /**
    * The inflated sheet layout; null until initBottomSheet runs.
    */
   private FrameLayout container;
   private BottomSheetBehavior<FrameLayout> behavior;
   /**
    * Theme value cache; it only counts once closeOnTouchOutsideResolved is true.
    */
   private boolean closeOnTouchOutside = true;
   private boolean closeOnTouchOutsideResolved;

   @NonNull
   private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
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
    * Whether the sheet may be swiped away, closed by an outside tap or dismissed by
    * accessibility. Null counts as true.
    */
   @Nullable
   protected Boolean isCancelable() {
      return true;
   }

   /**
    * Space left above the content inside the sheet, in pixels, when the content is set without
    * layout params.
    */
   protected int getTopOffset() {
      return 0;
   }

   /**
    * The layout holding the sheet: a FrameLayout with coordinator, touch_outside and
    * design_bottom_sheet, as material's own bottom sheet dialog layout.
    */
   @LayoutRes
   protected int getLayoutId() {
      return R.layout.design_bottom_sheet_dialog;
   }

   private boolean cancelable() {
      // Example: null and TRUE both give true; only Boolean.FALSE gives false.
      return !Boolean.FALSE.equals(this.isCancelable());
   }

   /**
    * Inflates the sheet layout once and keeps it, so later setContentView calls reuse the same
    * container and behavior.
    */
   private FrameLayout initBottomSheet() {
      if (this.container == null) {
         // The cast throws ClassCastException unless the layout's root is a FrameLayout.
         this.container = (FrameLayout) View.inflate(this, this.getLayoutId(), null);
         FrameLayout bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
         this.behavior = BottomSheetBehavior.from(bottomSheet);
         this.behavior.addBottomSheetCallback(this.bottomSheetCallback);
         // isCancelable is read once here, so a later change in what it returns does not reach
         // hideable.
         this.behavior.setHideable(this.cancelable());
      }
      return this.container;
   }

   /**
    * Lazily creates the sheet, so subclasses can reach the behavior before the layout is set.
    */
   @NonNull
   public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
      this.initBottomSheet();
      return this.behavior;
   }

   private View setupContentView(@LayoutRes int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
      this.initBottomSheet();
      CoordinatorLayout coordinator = this.container.findViewById(R.id.coordinator);
      // A layout id is inflated against the coordinator so that its root's layout attributes are
      // read, but the view is attached to the sheet below.
      if (layoutResId != 0 && view == null) {
         view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
      }
      FrameLayout bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
      // Example: with getTopOffset at 120, the content fills the sheet with 120 px of space above
      // it. Params passed in are used unchanged, and the offset is not applied.
      if (params == null) {
         ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         lp.topMargin = this.getTopOffset();
         bottomSheet.addView(view, lp);
      } else {
         bottomSheet.addView(view, params);
      }
      // Finishing needs both isCancelable and the theme's close-on-touch-outside setting.
      coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (cancelable() && isCloseOnTouchOutside()) {
               finish();
            }
         }
      });
      ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
         @Override
         public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Read each time the node info is built, so it follows the current isCancelable.
            if (cancelable()) {
               info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
               info.setDismissable(true);
            } else {
               info.setDismissable(false);
            }
         }

         @Override
         public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable()) {
               finish();
               return true;
            }
            return super.performAccessibilityAction(host, action, args);
         }
      });
      // Touches on the sheet stop there, so they never reach the outside view below it.
      bottomSheet.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            return true;
         }
      });
      // The whole container, not the content view, becomes the activity's content.
      return this.container;
   }

   /**
    * The theme's windowCloseOnTouchOutside, read once; true when the theme does not set it.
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
    * Window flags go before super.onCreate, so the layout draws under the translucent status bar.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      Window window = this.getWindow();
      if (window != null) {
         // LAYOUT_FULLSCREEN lets the layout reach behind the status bar, and LIGHT_STATUS_BAR
         // asks for dark status bar icons.
         window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         // The window spans the screen, so the outside area around the sheet covers everything
         // else.
         window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
      super.onCreate(savedInstanceState);
   }

   /**
    * Hides the sheet after the default handling, so it slides away as the activity finishes.
    */
   @Override
   public void onBackPressed() {
      super.onBackPressed();
      // Goes through getBottomSheetBehavior, which builds the sheet if no content was set yet.
      this.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
   }

   @Override
   public void setContentView(@LayoutRes int layoutResID) {
      // The activity's content view is the whole sheet layout, not the subclass's own layout.
      super.setContentView(this.setupContentView(layoutResID, null, null));
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(this.setupContentView(0, view, null));
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(this.setupContentView(0, view, params));
   }
}
