/*
 * Lets a bottom sheet dialog use a sheet layout of its own while keeping material's handling of
 * swipe-to-hide, outside taps and accessibility dismiss. When getLayoutId is non-zero, each
 * setContentView puts the content into that layout, which is inflated once together with its
 * behavior. The whole layout then goes to the dialog's delegate; with a zero id, every call goes
 * straight to BottomSheetDialog. setCancelable and setCanceledOnTouchOutside keep the flags here
 * in step with the dialog's own, and onStart applies the subclass hooks to whichever behavior is
 * in use.
 */
package com.lormetia.soda.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lormetia.soda.R;

/**
 * Bottom sheet dialog base. The sheet opens fully expanded unless isFullScreen says otherwise;
 * peekHeight and isDraggable shape it further.
 *
 * With a layout id from getLayoutId or getLayoutRes the sheet sits in that layout instead of
 * material's own; getBehavior then returns the behavior of that layout's sheet.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
   /**
    * The inflated sheet layout, made once by ensureContainer and reused by every later
    * setContentView.
    */
   private FrameLayout container;
   /**
    * Behavior of the sheet view inside container; null until ensureContainer runs, and never set
    * when material's layout is in use.
    */
   private BottomSheetBehavior<FrameLayout> sheetBehavior;
   /**
    * Mirrors setCancelable, and decides whether swipe, outside tap and accessibility dismiss may
    * cancel the dialog.
    */
   private boolean sheetCancelable = true;
   /**
    * Cached outside-tap setting; it only counts once closeOnTouchOutsideSet is true.
    */
   private boolean closeOnTouchOutside = true;
   /**
    * Becomes true once closeOnTouchOutside holds a real value, read from the theme or given by
    * setCanceledOnTouchOutside.
    */
   private boolean closeOnTouchOutsideSet;

   @NonNull
   private final BottomSheetBehavior.BottomSheetCallback hideCallback = new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
         if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            cancel();
         }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      }
   };

   public BaseBottomSheetDialog(@NonNull Context context) {
      super(context);
   }

   public BaseBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
      super(context, theme);
   }

   /**
    * A layout holding the sheet: a FrameLayout with coordinator, touch_outside and
    * design_bottom_sheet, as material's design_bottom_sheet_dialog. 0 keeps material's own.
    */
   @LayoutRes
   protected int getLayoutId() {
      return this.getLayoutRes();
   }

   /**
    * Another name for getLayoutId, read only through it.
    */
   @LayoutRes
   protected int getLayoutRes() {
      return 0;
   }

   /**
    * Whether the sheet opens fully expanded; false opens it collapsed, at peekHeight.
    */
   protected boolean isFullScreen() {
      return true;
   }

   /**
    * Height of the collapsed sheet in pixels; 0 keeps the behavior's own.
    */
   protected int peekHeight() {
      return 0;
   }

   /**
    * False stops the sheet from being dragged.
    */
   protected boolean isDraggable() {
      return true;
   }

   private boolean usesOwnLayout() {
      // Every branch below depends on this: a non-zero id means this class manages the sheet
      // layout.
      return this.getLayoutId() != 0;
   }

   @NonNull
   @Override
   public BottomSheetBehavior<FrameLayout> getBehavior() {
      // Material's own behavior when no layout id is given; ensureContainer is never called then.
      if (!this.usesOwnLayout()) {
         return super.getBehavior();
      }
      // Inflates the layout on first use, so the behavior exists even before any setContentView.
      this.ensureContainer();
      return this.sheetBehavior;
   }

   private FrameLayout ensureContainer() {
      if (this.container == null) {
         // The cast needs a FrameLayout root. The layout must also hold a design_bottom_sheet view
         // inside a CoordinatorLayout, or BottomSheetBehavior.from fails.
         this.container = (FrameLayout) View.inflate(this.getContext(), this.getLayoutId(), null);
         FrameLayout bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
         this.sheetBehavior = BottomSheetBehavior.from(bottomSheet);
         this.sheetBehavior.addBottomSheetCallback(this.hideCallback);
         // Takes the cancelable flag as it stands now; later setCancelable calls update it as
         // well.
         this.sheetBehavior.setHideable(this.sheetCancelable);
      }
      return this.container;
   }

   /**
    * Puts the content into the sheet of the layout from getLayoutId and wires outside taps and
    * accessibility dismiss to cancel, as material does for its own layout.
    */
   private View wrapInOwnLayout(@LayoutRes int layoutResId, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
      this.ensureContainer();
      CoordinatorLayout coordinator = this.container.findViewById(R.id.coordinator);
      // A layout id is inflated against the coordinator so that its root's layout attributes are
      // read, but the view is attached to the sheet below.
      if (layoutResId != 0 && view == null) {
         view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
      }
      FrameLayout bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
      // Emptied first, so a second setContentView replaces the content instead of stacking it.
      bottomSheet.removeAllViews();
      // Without params, addView keeps any layout params the view already has, such as those from
      // the inflation above.
      if (params == null) {
         bottomSheet.addView(view);
      } else {
         bottomSheet.addView(view, params);
      }
      // Set again on each setContentView, and the newest listener replaces the earlier one.
      coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // All three must hold: the dialog is cancelable, it is showing, and outside taps are
            // allowed by setCanceledOnTouchOutside or, before that call, by the theme.
            if (sheetCancelable && isShowing() && closesOnTouchOutside()) {
               cancel();
            }
         }
      });
      ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
         @Override
         public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The flag is read each time the node info is built, so a later setCancelable shows up
            // the next time accessibility asks.
            if (sheetCancelable) {
               info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
               info.setDismissable(true);
            } else {
               info.setDismissable(false);
            }
         }

         @Override
         public boolean performAccessibilityAction(View host, int action, Bundle args) {
            // Any other action, or a dismiss while not cancelable, goes to the default handling.
            if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && sheetCancelable) {
               cancel();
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
      // The whole container, not the content view, becomes the dialog's view.
      return this.container;
   }

   /**
    * Follows setCanceledOnTouchOutside once called, and the theme's windowCloseOnTouchOutside
    * before that.
    */
   private boolean closesOnTouchOutside() {
      if (!this.closeOnTouchOutsideSet) {
         // Read from the dialog context's theme on first use; true when the theme leaves it unset.
         TypedArray a = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
         this.closeOnTouchOutside = a.getBoolean(0, true);
         a.recycle();
         this.closeOnTouchOutsideSet = true;
      }
      return this.closeOnTouchOutside;
   }

   @Override
   public void setContentView(@LayoutRes int layoutResID) {
      if (this.usesOwnLayout()) {
         // Going through the delegate skips BottomSheetDialog's own wrapping, which would
         // otherwise put the container inside material's sheet as well.
         this.getDelegate().setContentView(this.wrapInOwnLayout(layoutResID, null, null));
      } else {
         super.setContentView(layoutResID);
      }
   }

   @Override
   public void setContentView(View view) {
      if (this.usesOwnLayout()) {
         this.getDelegate().setContentView(this.wrapInOwnLayout(0, view, null));
      } else {
         super.setContentView(view);
      }
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      if (this.usesOwnLayout()) {
         this.getDelegate().setContentView(this.wrapInOwnLayout(0, view, params));
      } else {
         super.setContentView(view, params);
      }
   }

   @Override
   public void setCancelable(boolean cancelable) {
      // super keeps the dialog's own cancel handling, and the sheet's hideable follows the same
      // value.
      super.setCancelable(cancelable);
      this.sheetCancelable = cancelable;
      // Before ensureContainer runs there is no behavior yet; it reads sheetCancelable when it is
      // made.
      if (this.sheetBehavior != null) {
         this.sheetBehavior.setHideable(cancelable);
      }
   }

   @Override
   public void setCanceledOnTouchOutside(boolean cancel) {
      super.setCanceledOnTouchOutside(cancel);
      // Only true turns cancelable on; false leaves sheetCancelable as it was, the same rule
      // Dialog applies to its own flag.
      if (cancel) {
         this.sheetCancelable = true;
      }
      this.closeOnTouchOutside = cancel;
      // Marking it set stops closesOnTouchOutside from later overwriting it with the theme value.
      this.closeOnTouchOutsideSet = true;
   }

   /**
    * Applies the hooks each time the dialog is shown, after the subclass has set its content. A
    * sheet left hidden by a swipe comes back collapsed, or expanded when isFullScreen.
    */
   @Override
   protected void onStart() {
      super.onStart();
      // Taken through getBehavior, so it is material's behavior or the one from the dialog's own
      // layout.
      BottomSheetBehavior<FrameLayout> behavior = this.getBehavior();
      int peekHeight = this.peekHeight();
      if (peekHeight > 0) {
         behavior.setPeekHeight(peekHeight);
      }
      // Only a false is applied, so a subclass that turned dragging off on the behavior keeps it
      // off.
      if (!this.isDraggable()) {
         behavior.setDraggable(false);
      }
      // Set on every show, so a sheet the user collapsed opens expanded again the next time.
      if (this.isFullScreen()) {
         behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      } else if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
         behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }
   }
}
