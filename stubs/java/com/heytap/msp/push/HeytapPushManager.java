// Stand-in for Heytap (OPPO) push (a service not rebuilt here): asking for the notification permission does nothing.
package com.heytap.msp.push;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    /**
     * The Heytap SDK asks the system for notification permission here, but this stub's body shows
     * no prompt.
     */
    public static void requestNotificationPermission() {
    }
}
