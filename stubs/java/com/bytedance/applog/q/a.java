// Stand-in for ByteDance AppLog (a service not rebuilt here): the auto-track hooks the code calls on clicks, touches and page loads; they record nothing.
package com.bytedance.applog.q;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class a {
    private a() {
    }

    /** Click hook, called first in onClick. */
    public static void f(View view) {
    }

    /** Touch hook, called from dispatchTouchEvent. */
    public static void b(MotionEvent event) {
    }

    /** WebViewClient.onPageStarted hook. */
    public static void m(WebViewClient client, WebView view, String url, Bitmap favicon) {
    }

    /** WebViewClient.onPageFinished hook. */
    public static void l(WebViewClient client, WebView view, String url) {
    }
}
