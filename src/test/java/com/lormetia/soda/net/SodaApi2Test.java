/*
 * Exercises SodaApi2 against the local BackendServer, with SpCache initialised first so the client
 * can save and send the token. Most calls run through TestSupport.await, which wraps failures in
 * RuntimeException, and expectQSException unwraps them to the QSException holding the server's
 * code. The 401 test goes through BasePresenterObserver instead, to see it start LoginActivity
 * from the presenter's activity. One test points the hosts at an unused port, and the next setUp's
 * server() call points them back.
 */
package com.lormetia.soda.net;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.awaitError;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lormetia.soda.base.BasePresenter;
import com.lormetia.soda.base.BasePresenterObserver;
import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.ui.login.LoginActivity;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.SpCache;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** The API client against the backend stand-in: phone login, the errors the observers handle (401 opens login), paging, and where requests go. */
@RunWith(RobolectricTestRunner.class)
public class SodaApi2Test {
    private static final String PHONE = "13800000000";
    private BackendServer server;

    @Before
    public void setUp() {
        // SpCache is initialised before server() and every call, because login saves the token
        // there and requests carry it.
        SpCache.Companion.init(RuntimeEnvironment.getApplication());
        server = server();
    }

    @Test
    public void phoneLoginWithTheSentCodeSavesTheToken() {
        await(SodaApi2.sendVerifyCode("86", PHONE));
        String code = server.store().pendingCode("86", PHONE);
        UserInfo info = await(SodaApi2.phoneLogin("86", PHONE, code));
        assertNotNull(info.getToken());
        assertEquals(info.getToken(), SpCache.get("token", ""));
    }

    @Test
    public void aWrongCodeBecomesQSExceptionWithTheServersMessage() {
        await(SodaApi2.sendVerifyCode("86", PHONE));
        String code = server.store().pendingCode("86", PHONE);
        // Only the last digit changes: a code ending in 0 gets 1 and any other gets 0, so it
        // always differs and keeps its length. For example, 1230 becomes 1231 and 4567 becomes
        // 4560.
        String wrong = code.endsWith("0") ? code.substring(0, code.length() - 1) + "1" : code.substring(0, code.length() - 1) + "0";
        QSException e = expectQSException(() -> await(SodaApi2.phoneLogin("86", PHONE, wrong)));
        assertEquals(40011, e.getCode());
        // The error is a QSException with the server's code and a non-empty message, not a bare
        // network failure.
        assertFalse(e.getMessage().isEmpty());
    }

    @Test
    public void withoutATokenTheServerAnswers401() {
        // The token may be left in SpCache by an earlier test, so a test that needs none removes
        // it itself.
        SpCache.Companion.remove("token");
        QSException e = expectQSException(() -> await(SodaApi2.getUserDetail("0")));
        assertEquals(401, e.getCode());
    }

    @Test
    public void a401FromAV4CallOpensLogin() {
        SpCache.Companion.remove("token");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An anonymous subclass with the activity as both arguments gives the observer a presenter
        // whose activity can start LoginActivity.
        BasePresenter<Activity> presenter = new BasePresenter<Activity>(activity, activity) {};
        SodaApi2.fetchSubscribedPosts(null, null, 0L, 20).subscribe(new BasePresenterObserver<Object>(presenter) {
            // onSubscribe and onNext are overridden as no-ops, so only the observer's inherited
            // error handling is exercised.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object page) {
            }
        });
        // peekNextStartedActivity waits without consuming the intent, so the get below still finds
        // the LoginActivity intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPagedListParsesIntoPageBeanWithHasMore() {
        login(PHONE);
        PageBean<ArrayList<Podcast>> first = await(SodaApi2.getSubscribedPodcasts("10001", 1, 0L));
        assertEquals(1, first.getList().size());
        assertTrue(first.getHas_more());
        // The first page's last_score is passed as the third argument to fetch the next page; one
        // podcast per page with has_more false on the second means the user has exactly two.
        PageBean<ArrayList<Podcast>> second = await(SodaApi2.getSubscribedPodcasts("10001", 1, first.getLast_score()));
        assertEquals(1, second.getList().size());
        assertFalse(second.getHas_more());
        assertNotEquals(first.getList().get(0).getPodcast_id(), second.getList().get(0).getPodcast_id());
    }

    @Test
    public void setApiHostsChangesWhereRequestsGo() {
        SodaApi2.setApiHosts("127.0.0.1:1", "127.0.0.1:1");
        // awaitError fails the test if the call answers, so a reply would show that the hosts had
        // not changed.
        awaitError(SodaApi2.sendVerifyCode("86", PHONE)); // no server listens there
    }

    private static QSException expectQSException(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            Throwable cause = e;
            // await wraps the error, so the cause chain is walked to find the QSException; a
            // RuntimeException with none inside is rethrown as it is.
            while (cause != null && !(cause instanceof QSException)) {
                cause = cause.getCause();
            }
            if (cause != null) {
                return (QSException) cause;
            }
            throw e;
        }
        // Reached only when the call returned normally.
        throw new AssertionError("no error");
    }
}
