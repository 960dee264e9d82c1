/*
 * Runs the app's one-time setup in onCreate and keeps the Application in a static field, so code
 * without a Context of its own can reach one. The instance is set before any other setup step, and
 * the steps then run one after another on the calling thread. getInstance returns null, and
 * getContext throws, if either is called before onCreate has run.
 */
package com.lormetia.soda;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.lormetia.soda.manager.AppUriRouter;
import com.lormetia.soda.manager.BehaviorTracker;
import com.lormetia.soda.service.ActivityLifecycleObserver;
import com.lormetia.soda.service.AudioReceiver;
import com.lormetia.soda.ui.audio.QSAudioManager;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.utils.AppInfo;
import com.lormetia.soda.utils.SpCache;
import com.sankuai.waimai.router.Router;

/**
 * The application: sets up stored settings, the app context, the router with its generated inits,
 * the activity lifecycle observer, push, the feed-behaviour store, the audio manager and the audio
 * receiver (player buttons, headset, push links) before any screen starts.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException when called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and getContext already work inside every init call that
        // follows.
        instance = this;
        SpCache.Companion.init(this);
        AppContext.init(this, false);
        AppInfo.init(this, false);
        BehaviorTracker.init();
        Router.init(new AppUriRouter(this, "soda", ""));
        new ActivityLifecycleObserver().registerCallbacks(this);
        PushManager.getInstance().initialize(this);
        QSAudioManager.init();
        AudioReceiver.register();
    }
}
