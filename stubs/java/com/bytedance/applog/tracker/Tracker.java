// Stand-in for ByteDance AppLog's Tracker (a service not rebuilt here): the auto-track hooks the code calls on clicks, touches and page loads; they record nothing.
// The touch and page-load hooks are named by the calls they sit in (dispatchTouchEvent, onPageStarted, onPageFinished).
package com.bytedance.applog.tracker;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class Tracker {
    private Tracker() {
    }

    /** Click hook, called first in onClick. */
    public static void onClick(View view) {
    }

    /** Touch hook, called from dispatchTouchEvent. */
    public static void dispatchTouchEvent(MotionEvent event) {
    }

    /** WebViewClient.onPageStarted hook. */
    public static void onPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
    }

    /** WebViewClient.onPageFinished hook. */
    public static void onPageFinished(WebViewClient client, WebView view, String url) {
    }
}
