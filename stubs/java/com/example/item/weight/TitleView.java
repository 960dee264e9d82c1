// Stand-in for the com.example.item TitleView (not served by Maven Central): a title bar whose title is also its "sure" button.
package com.example.item.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A bar holding one TextView at its end, which callers fill with text or a compound drawable
 * (such as a check mark); tapping it is the "sure" click.
 */
public class TitleView extends FrameLayout {
    public final TextView titleText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setPadding(padding, padding, padding, padding);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnSureViewClickListener(final OnSureViewClickListener listener) {
        titleText.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureViewClick(v);
            }
        });
    }

    public interface OnSureViewClickListener {
        void onSureViewClick(@NonNull View contentView);
    }
}
