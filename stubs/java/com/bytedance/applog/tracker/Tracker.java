// Stand-in for ByteDance AppLog's Tracker (a service not rebuilt here): the click hook records nothing.
package com.bytedance.applog.tracker;

import android.view.View;

public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
    }
}
