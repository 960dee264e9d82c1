/*
 * Holds the helpers the Robolectric tests share. server() starts BackendServer and redirects
 * SodaApi2 to it, and login and loginAsCurrentUser build on that. await and awaitError turn an
 * RxJava Observable into a value by subscribing and then pumping the main looper through waitUntil
 * and settle. Answers are posted to the main looper, so they only arrive while it is idled, which
 * is why every wait loops over settle instead of blocking. The view helpers lay views out at a
 * fixed phone size before reading texts, because collectTexts skips views with no size.
 */
package com.lormetia.soda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.soda.liveservice.RtcManager;
import com.lormetia.soda.liveservice.RtmManager;
import com.lormetia.soda.manager.RoomManager;
import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.AppContext;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/** What the tests share: the backend stand-in, a logged-in user, and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in (once a JVM) and points the app's API hosts at it, as SettingNetworkActivity does. */
    public static BackendServer server() {
        BackendServer server = BackendServer.start();
        // Both API hosts get the same host and port, so every request SodaApi2 makes goes to the
        // one local server.
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
        return server;
    }

    /** Logs the phone's user (region 86) in with the code the stand-in texted, as the login screen does. */
    public static UserInfo login(String phone) {
        BackendServer server = server();
        await(SodaApi2.sendVerifyCode("86", phone));
        // The code is read from the server's store, so the send must have finished first, which
        // the await above guarantees.
        return await(SodaApi2.phoneLogin("86", phone, server.store().pendingCode("86", phone)));
    }

    /** Logs the phone's user in and makes them the app's current user, as login and the splash leave them: saved, and AppContext's user. */
    public static UserInfo loginAsCurrentUser(String phone) {
        UserInfo info = login(phone);
        info.getUser_info().save();
        AppContext.getInstance().setSource(info.getUser_info().getUser_id());
        return info;
    }

    /** Runs the main looper until the condition holds, or about ten seconds have passed. */
    public static void waitUntil(BooleanSupplier done) {
        // 500 rounds of settle(20) give the cap: 500 × 20 ms = 10 s of sleep plus looper time. The
        // condition is checked before each round, so a condition that already holds returns
        // without idling, and a timeout returns silently.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle(20);
        }
    }

    /** Runs the main looper for about ms milliseconds, letting background work post back. */
    public static void settle(long ms) {
        // Idling before the sleep runs what is already queued, and idling after it picks up what
        // background threads posted meanwhile; even settle(0) idles twice.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subscribes as the screens do and runs the main looper until the answer arrives there; an error is thrown. */
    public static <T> T await(Observable<T> call) {
        Object result = outcome(call);
        if (result instanceof Throwable) {
            // Wrapping the error in a RuntimeException lets callers throw without declaring it;
            // QSException has to be dug out of the cause chain again.
            throw new RuntimeException((Throwable) result);
        }
        @SuppressWarnings("unchecked")
        T answer = (T) result;
        return answer;
    }

    /** The error the call ends with; fails when it answers. */
    public static Throwable awaitError(Observable<?> call) {
        Object result = outcome(call);
        if (!(result instanceof Throwable)) {
            throw new AssertionError("expected an error, got " + result);
        }
        return (Throwable) result;
    }

    private static Object outcome(Observable<?> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The item and the error share one slot and are told apart later with instanceof; RxJava 3
        // emits no nulls, so null means there is no answer yet.
        call.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        // waitUntil gives up quietly after its ten seconds, so an unanswered call becomes a test
        // failure here.
        if (result.get() == null) {
            throw new AssertionError("no answer within the wait");
        }
        return result.get();
    }

    /** Leaves the live room joined, and lets its channels' leaving (on an IO thread) end before another join. */
    public static void leaveLiveRoom() {
        RoomManager.INSTANCE.leaveRoom();
        // the RTM logout, the last of that leaving, clears RtmManager's channel
        waitUntil(() -> !RtcManager.INSTANCE.isJoined() && rtmChannelLeft());
        // The extra 200 ms lets leave work still queued after both flags change finish before the
        // next join.
        settle(200);
    }

    private static boolean rtmChannelLeft() {
        try {
            Field channel = RtmManager.class.getDeclaredField("rtmChannel");
            channel.setAccessible(true);
            // rtmChannel is read as a static field (get with null), and a missing field fails the
            // test with an AssertionError instead of passing.
            return channel.get(null) == null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the user sees on a screen or dialog: laid out at a phone's 1080 x 1920, each shown text view's text. */
    public static List<String> shownTexts(View root) {
        // EXACTLY specs force the root to 1080 × 1920 whatever its layout params, so its children
        // get real sizes and pass collectTexts' size check.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /** The row of a list, laid out at a phone's width, that shows [text]; null if none does. */
    public static View rowShowing(ViewGroup list, String text) {
        // A height spec of 0 means UNSPECIFIED, so the list measures its rows at their full
        // height; the layout still uses 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // shownTexts measures and lays out each row again at 1080 × 1920 before reading its
            // texts.
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE, GONE or zero-sized view is pruned along with its whole subtree, so text
        // inside a hidden parent is never reported.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // TextViews with empty text are skipped, so blank labels never appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
