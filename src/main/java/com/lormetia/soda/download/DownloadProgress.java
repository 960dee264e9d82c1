/*
 * Immutable snapshot that DownloadManager builds after every chunk it writes.
 */
package com.lormetia.soda.download;

/**
 * 下载进度：已下载与总字节数，以及两者得出的百分比。
 */
public class DownloadProgress {
    private final String url;
    private final long downloaded;
    private final long total;

    public DownloadProgress(String url, long downloaded, long total) {
        this.url = url;
        this.downloaded = downloaded;
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** Total size in bytes; 0 while the server has not said. */
    public long getTotal() {
        return total;
    }

    /** Percent done, 0..100. */
    public int getProgress() {
        // Multiplies before dividing so small fractions are kept: 512 of 2048 bytes gives 51200 /
        // 2048 = 25. min caps the result at 100, and a total of 0 or less gives 0.
        return total <= 0 ? 0 : (int) Math.min(100, downloaded * 100 / total);
    }
}
