/*
 * Runs each download as a cold Observable that streams the response body into a temp file on the
 * io scheduler and hands progress, completion or failure to the caller's observer on the main
 * thread. The running map, keyed by url, allows only one transfer per url and holds its OkHttp
 * Call so cancel can abort it. All files sit flat under dir. The helpers after download only build
 * File objects for names in that folder.
 */
package com.lormetia.soda.download;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：每个 url 下载到 {@code dir/fileName}，下载中写入 {@code fileName.tmp}，完成后改名。
 * 进度经 RxJava 在主线程交给观察者。
 */
public class DownloadManager {
    private static final String TEMP_SUFFIX = ".tmp";

    private final OkHttpClient client;
    private final String dir;
    private final Map<String, Call> running = new ConcurrentHashMap<>();

    public DownloadManager(@Nullable OkHttpClient client, String dir) {
        this.client = client != null ? client : new OkHttpClient();
        this.dir = dir;
        // The result is not checked; if the folder is missing, the temp file's FileOutputStream
        // throws and the download ends in onError.
        new File(dir).mkdirs();
    }

    public String getDownloadPath() {
        return dir;
    }

    /** Downloads [url] to [fileName]; [observer] gets the progress, then completes or fails. */
    public void download(final String url, final String fileName, final Observer<DownloadProgress> observer) {
        final Call call = client.newCall(new Request.Builder().url(url).build());
        // The Call is built before the check. When the url is already in running, this call
        // returns without subscribing, the new Call is never executed and its observer gets no
        // callback at all.
        if (running.putIfAbsent(url, call) != null) return;
        Observable.<DownloadProgress>create(emitter -> {
            File temp = new File(dir, fileName + TEMP_SUFFIX);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                // OkHttp reports -1 when the length is unknown, and DownloadProgress then reports
                // 0 percent throughout.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        DownloadProgress progress = new DownloadProgress(url, done, total);
                        // Emits only when the whole percent changes. A 1000-byte body read in one
                        // chunk emits a single 100, and an unknown length emits one 0 after the
                        // first chunk and nothing more.
                        if (progress.getProgress() != lastPercent) {
                            lastPercent = progress.getProgress();
                            emitter.onNext(progress);
                        }
                    }
                }
                File target = new File(dir, fileName);
                // The rename runs only after both streams are closed, so the target name never
                // holds a partial file.
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot rename " + temp);
                }
                emitter.onComplete();
            } catch (IOException e) {
                // Also reached through cancel: an aborted call makes execute or read throw
                // IOException, and the partial temp file is removed.
                temp.delete();
                if (!emitter.isDisposed()) emitter.tryOnError(e);
            } finally {
                // The two-argument remove deletes the entry only while it still maps to this call,
                // so a newer download of the same url keeps its entry.
                running.remove(url, call);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadProgress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(DownloadProgress progress) {
                        observer.onNext(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    public boolean isDownloading(String url) {
        return running.containsKey(url);
    }

    /** Stops the transfer of [url], if one runs. */
    public void cancel(String url) {
        Call call = running.remove(url);
        // Cancelling makes the worker's execute or read throw, so the temp file is deleted and the
        // observer gets onError unless it has disposed.
        if (call != null) call.cancel();
    }

    /** Forgets a failed transfer of [url] so it can be started again. */
    public void markFailed(String url) {
        // A transfer that already failed has removed its entry in its finally block, so this only
        // affects a url still in the map.
        cancel(url);
    }

    public File getFile(String fileName) {
        return new File(dir, fileName);
    }

    public String getAllFilePath(String fileName) {
        return getFile(fileName).getAbsolutePath();
    }

    public boolean isFileExists(String fileName) {
        return getFile(fileName).exists();
    }

    public boolean isDownloaded(String fileName) {
        // Only the final name is checked; a transfer in progress exists only as the .tmp file, so
        // it counts as not downloaded.
        return isFileExists(fileName);
    }

    public void deleteFile(String fileName) {
        getFile(fileName).delete();
    }

    public void deleteTempFile(String fileName) {
        new File(dir, fileName + TEMP_SUFFIX).delete();
    }
}
