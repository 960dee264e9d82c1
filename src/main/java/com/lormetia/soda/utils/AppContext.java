/*
 * Holds one AppContext instance, plus static fields for the Application and the debug flag. init
 * must run first: it stores the Application that getApplication and startBackgroundService need,
 * sets both debug fields, applies a stored server choice and reads the channel. The instance
 * getters then serve the user id, nickname, channel and switches. The login and privacy flags are
 * read from SpCache on first access; every other field lives only in memory and goes back to its
 * default in a new process.
 */
package com.lormetia.soda.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import com.lormetia.soda.ui.setting.network.SettingNetworkActivity;

/**
 * The app-wide holder: the Application and the state of the running app (current user, channel,
 * switches from the server config and the account bindings).
 *
 * <p>The same value goes by several names, as the screens use them:
 * <ul>
 *     <li>the current user's id: {@code source}, {@code sourceName}, {@code userId};</li>
 *     <li>the current user's nickname: {@code token}, {@code nickname}, {@code userName}. This is
 *     not the auth token, which stays in SpCache under "token".</li>
 * </ul>
 * Both are held in memory and set by the screens at start and at login; they are null until then
 * and after logout.
 *
 * <p>{@code isLoggedIn} and {@code isPrivacyAgreed} start from the values stored in SpCache
 * ("OPERATE" and "USER_PRIVACY_POLICY"); the screens that change them store them there as well.
 */
public class AppContext {

    /**
     * Set by {@link #init}; null before.
     */
    public static Application application;

    /**
     * The debug flag, for callers that read it as a field. {@link #setDebug} and {@link #init}
     * keep both fields in step.
     */
    public static volatile boolean debug;
    public static volatile boolean isDebug;

    /**
     * Created when the class loads, so getInstance, instance() and the static isNightMode reach
     * the same object, and no call has to create it.
     */
    public static final AppContext instance = new AppContext();

    private static final String TAG = "AppContext";

    /**
     * One field backs all the id accessors, so setSource and setUserId overwrite each other.
     */
    private String source;
    /**
     * Both setToken and setNickname write this field; whichever ran last decides what all three
     * getters return.
     */
    private String nickname;
    /**
     * Set by init from the manifest and by nothing else in this class, so it stays null before
     * init or without the meta-data entry.
     */
    private String channel;
    private String mediaId;

    /**
     * Null until first read from SpCache, so nothing is read before the application has
     * initialised it.
     */
    private Boolean loggedIn;
    private Boolean privacyAgreed;

    /**
     * ready defaults to true, so the "tenxun" channel is ready until the server config says
     * otherwise.
     */
    private boolean ready = true;
    /**
     * This switch and the ones below start false in every process and are kept in memory only.
     */
    private boolean googleEnabled = false;
    private boolean forceUpdate = false;
    private boolean inBackground = false;
    private boolean nightMode = false;
    private boolean splashShown = false;
    private boolean firstLaunch = false;

    private AppContext() {
    }

    /**
     * Run once by the application at start, after SpCache.init. The stored server choice of the
     * network settings screen ("DEVELOPER": 1 beta, 2 production) sets the hosts and overrides
     * {@code debug}. The channel is read from the manifest meta-data "UMENG_CHANNEL".
     */
    public static void init(@NonNull Application application, boolean debug) {
        // Stored first, so getApplication already works for the steps below and for every later
        // caller.
        AppContext.application = application;
        instance.setDebug(debug);
        // A result of 0 means no server was chosen or SpCache could not be read; useServer is then
        // skipped and the debug flag passed in stands.
        int developer = readStored("DEVELOPER", 0);
        if (developer != 0) {
            SettingNetworkActivity.useServer(developer);
        }
        // Read last. A missing entry leaves channel null, which isReadyForChannel treats as ready
        // and isGoogleChannelEnabled treats as not enabled.
        instance.channel = readChannel(application);
    }

    public static Application getApplication() {
        // Throws instead of returning null, so a call made before init fails at its caller.
        if (application == null) {
            throw new IllegalStateException("AppContext.init() has not been called");
        }
        return application;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext instance() {
        return instance;
    }

    public static boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        AppContext.debug = debug;
        AppContext.isDebug = debug;
    }

    /**
     * Starts a service; from O on the service must call startForeground soon after. A failure,
     * for example when the app may not start services from the background, is reported to the
     * crash reporter instead of being thrown.
     */
    public static void startBackgroundService(Intent intent) {
        try {
            // From Android O on, startService called from the background can throw, so
            // startForegroundService is used there instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplication().startForegroundService(intent);
            } else {
                getApplication().startService(intent);
            }
        } catch (Exception exception) {
            Log.d(TAG, "startBackgroundService failed", exception);
            // The report names this method, and the original failure travels along as a suppressed
            // exception.
            Throwable throwable = new Throwable("startBackgroundService");
            throwable.addSuppressed(exception);
            CrashReporter.reportException(throwable);
        }
    }

    // Current user's id

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return source;
    }

    public String getUserId() {
        return source;
    }

    public void setUserId(String userId) {
        this.source = userId;
    }

    // Current user's nickname

    public String getToken() {
        return nickname;
    }

    public void setToken(String token) {
        this.nickname = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return nickname;
    }

    // Install channel and device id

    public String getChannel() {
        return channel;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * For whatever obtains the device's advertising id; nothing else sets it.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Only the "tenxun" channel depends on the server's download switch; every other channel,
     * null included, is always ready.
     */
    public boolean isReadyForChannel() {
        // For example, channel "tenxun" with ready set false gives false, and a later
        // setReady(true) turns it true.
        return !TextUtils.equals(channel, "tenxun") || ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * True only on the "google" channel with the server switch on.
     */
    public boolean isGoogleChannelEnabled() {
        // TextUtils.equals accepts null, so a null channel gives false here without a separate
        // check.
        return TextUtils.equals(channel, "google") && googleEnabled;
    }

    public boolean isGoogleEnabled() {
        return googleEnabled;
    }

    public boolean getGoogleEnabled() {
        return googleEnabled;
    }

    public void setGoogleEnabled(boolean googleEnabled) {
        this.googleEnabled = googleEnabled;
    }

    // Switches

    public boolean isLoggedIn() {
        // The first call reads SpCache and keeps the answer. Later calls and setLoggedIn touch
        // memory only, so a value stored elsewhere afterwards is not seen until a new process
        // starts.
        if (loggedIn == null) {
            loggedIn = readStored("OPERATE", false);
        }
        return loggedIn;
    }

    /**
     * Held in memory only; the caller stores it under "OPERATE" when it should outlive the
     * process.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isPrivacyAgreed() {
        if (privacyAgreed == null) {
            // The fallback here is true. With nothing stored, the first call yields true and keeps
            // it; setPrivacyAgreed(false) then changes only the value in memory.
            privacyAgreed = readStored("USER_PRIVACY_POLICY", true);
        }
        return privacyAgreed;
    }

    public boolean getPrivacyAgreed() {
        return isPrivacyAgreed();
    }

    /**
     * Held in memory only; the login screen stores the choice under "USER_PRIVACY_POLICY".
     */
    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean getInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    /**
     * Static, unlike the other getters, and reads the single instance, so it agrees with
     * setNightMode on that instance.
     */
    public static boolean isNightMode() {
        return instance.nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public boolean getSplashShown() {
        return splashShown;
    }

    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean getFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    /**
     * Reads a value through SpCache, or gives the fallback when SpCache has not been initialised
     * yet or the stored text does not parse.
     */
    private static <T> T readStored(String key, T fallback) {
        try {
            // The type of fallback fixes T, so readStored("OPERATE", false) expects a Boolean
            // back. Only RuntimeException is caught, so an Error from SpCache still propagates.
            return SpCache.get(key, fallback);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String readChannel(Application application) {
        try {
            // GET_META_DATA is required; without it info.metaData comes back null.
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    // String.valueOf also covers a channel written as a number in the manifest,
                    // which the Bundle holds as an Integer rather than a String.
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The trace is printed and null is returned, the same result as missing meta-data.
            e.printStackTrace();
        }
        return null;
    }
}
