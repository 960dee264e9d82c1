/*
 * Holds process-wide app state in one lazily created singleton: the Application reference, a debug
 * flag, channel and source labels, login and user identifiers, and several UI and consent flags.
 * init must run before getApplication or getInstance, which both throw IllegalStateException until
 * then. Later init calls return early and keep the first Application and debug value. init also
 * installs no-op RxJava error handlers. startBackgroundService uses the stored Application to
 * start a service and routes any failure to CrashReporter.
 */
package com.lormetia.soda.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class AppInfo {

    private String source;
    private String channel;
    private String mediaId;
    private String token;
    /**
     * ready and privacyAgreed start true and googleEnabled starts false. Until the setters run,
     * isReadyForChannel therefore passes and isGoogleChannelEnabled fails.
     */
    private boolean ready = true;
    private boolean googleEnabled = false;
    private boolean privacyAgreed = true;

    private static AppInfo instance;
    private static Application application;

    private String userId = null;
    private boolean forceUpdate = false;
    private boolean debug;
    private boolean loggedIn;
    private boolean nightMode = false;
    public boolean splashShown = false;
    public boolean firstLaunch = false;
    private boolean inBackground = false;

    /**
     * From API 26 (O) the service is started as a foreground service, and below that as a plain
     * service. Any exception is logged, wrapped as a suppressed cause of a new Throwable and
     * reported instead of rethrown. That includes the IllegalStateException from getApplication
     * before init.
     */
    public static void startBackgroundService(Intent intent) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                getApplication().startForegroundService(intent);
            } else {
                getApplication().startService(intent);
            }
        } catch (Exception exception) {
            Log.d("TAG", "startService: 在后台启动服务失败");
            Throwable throwable = new Throwable("在后台启动服务");
            throwable.addSuppressed(exception);
            CrashReporter.reportException(throwable);
        }
    }

    public static void init(@NonNull Application application, boolean debug) {
        // The early return makes init idempotent: a second call with another Application or debug
        // flag changes nothing.
        if (AppInfo.instance != null) {
            return;
        }
        AppInfo.application = application;
        AppInfo.instance = new AppInfo();
        AppInfo.instance.setDebug(debug);
        AppInfo.instance.initSdk(application);
    }

    public static Application getApplication() {
        if (AppInfo.application == null) {
            throw new IllegalStateException("未初始化 createAppWrapper() 方法");
        }
        return AppInfo.application;
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("未初始化 createAppWrapper() 方法");
        }
        return instance;
    }

    private void initSdk(Application application) {
        registerCrashHandler();
    }

    // 忽略未处理的 RxJava 异常
    private void registerCrashHandler() {
        // Replacing the global handlers means errors RxJava cannot deliver to a subscriber are
        // dropped silently instead of reaching the thread's uncaught exception handler. This
        // covers both the version 2 and version 3 plugin classes.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        // The same for RxJava 3, which the app's API calls use.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(throwable -> { });
    }

    /**
     * Unlike getInstance, this returns false before init instead of throwing, so it can be called
     * at any point during startup.
     */
    public static boolean isDebug() {
        return instance != null && instance.debug;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGoogleEnabled(boolean googleEnabled) {
        this.googleEnabled = googleEnabled;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Reads the same field as getSource; both return whatever setSource stored.
     */
    public String getSourceName() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getSource() {
        return source;
    }

    /**
     * TextUtils.equals is null-safe, so a null channel yields false. Both the channel string match
     * and the googleEnabled flag are required.
     */
    public boolean isGoogleChannelEnabled() {
        return TextUtils.equals(channel, "google") && googleEnabled;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    /**
     * Any other channel, including null, counts as ready; only for the one checked channel does
     * the ready flag decide. Because ready defaults to true, this stays true until setReady(false)
     * is called.
     */
    public boolean isReadyForChannel() {
        return !TextUtils.equals(channel, "tenxun") || ready;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
