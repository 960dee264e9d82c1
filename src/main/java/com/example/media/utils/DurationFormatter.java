/*
 * Turns a duration in milliseconds into minutes and zero-padded seconds.
 */
package com.example.media.utils;

import java.util.Locale;

/**
 * 视频时长文字：毫秒转成 "m:ss"。
 */
public class DurationFormatter {

    public static String format(long durationMs) {
        // 125000 ms becomes 125 seconds, shown as "2:05". Minutes do not wrap, so 3725000 ms gives
        // "62:05", and a negative duration gives "0:00".
        long seconds = Math.max(0, durationMs / 1000);
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
