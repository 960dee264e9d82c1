/*
 * A modal two-button confirmation dialog built from a fixed layout. The constructor inflates the
 * views, makes the dialog non-cancelable and routes both button clicks to onClick. Setters fill in
 * the title, message and button labels; an empty string either hides a view or keeps the layout's
 * text. onClick dismisses the dialog when the hosting Activity allows it, then forwards the click
 * to the registered DialogClickListener, if one is set.
 */
package com.lormetia.soda.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.media.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private DialogClickListener listener;

    private TextView messageView;
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;

    public ConfirmDialog(Context context) {
        // requestWindowFeature must come before setContentView, which is why it runs here, before
        // initViews inflates the layout.
        super(context, 2132082938);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        this.negativeButton.setOnClickListener(this);
        this.positiveButton.setOnClickListener(this);
    }

    private void initViews() {
        setContentView(2131624013);
        // The dialog starts out dismissible neither by back press nor by an outside touch;
        // setDismissible changes both together.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(androidx.transition.R.id.message);
        negativeButton = (Button) findViewById(2131427586);
        positiveButton = (Button) findViewById(2131427647);
    }

    public void setDismissible(boolean dismissible) {
        this.setCancelable(dismissible);
        this.setCanceledOnTouchOutside(dismissible);
    }

    public interface DialogClickListener {
        void onPositiveClick(View v);

        void onNegativeClick(View v);
    }

    /**
     * Both callbacks do nothing, for callers that must pass a listener but need no reaction.
     */
    public static class EmptyDialogClickListener implements DialogClickListener {

        @Override
        public void onPositiveClick(View v) {

        }

        @Override
        public void onNegativeClick(View v) {

        }
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empty or null messages are ignored, keeping whatever text the view already shows.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    /**
     * An empty or null title hides the title view. A non-empty one also makes it visible again
     * after an earlier hide.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text hides the negative button, leaving a single-button dialog; a later non-empty call
     * sets the text but does not make the button visible again.
     */
    public void setNegativeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.negativeButton.setText(text);
        } else {
            this.negativeButton.setVisibility(View.GONE);
        }
    }

    public void setPositiveText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.positiveButton.setText(text);
        }
    }

    public void setPositiveTextColor(int textColor) {
        this.positiveButton.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the applog Tracker before it is handled.
        com.bytedance.applog.tracker.Tracker.onClick(v);
        switch (v.getId()) {
            case 2131427586:
                // The dialog is dismissed only when its context is an Activity that is not
                // finishing, so with any other context the click leaves the dialog on screen. The
                // listener is called in both cases.
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    if (ConfirmDialog.this.isShowing())
                        ConfirmDialog.this.dismiss();
                }
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
                break;
            case 2131427647:
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    if (ConfirmDialog.this.isShowing())
                        ConfirmDialog.this.dismiss();
                }
                if (listener != null) {
                    listener.onPositiveClick(v);
                }
                break;
        }
    }
}
