package com.lormetia.soda.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lormetia.soda.entity.Podcast;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.SpCache;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** The API client against the backend stand-in: phone login, the errors the observers handle, paging, and where requests go. */
@RunWith(RobolectricTestRunner.class)
public class SodaApi2Test {
    private static final String PHONE = "13800000000";
    private BackendServer server;

    @Before
    public void setUp() {
        SpCache.Companion.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        String host = "127.0.0.1:" + server.port();
        SodaApi2.setApiHosts(host, host);
    }

    @Test
    public void phoneLoginWithTheSentCodeSavesTheToken() {
        SodaApi2.sendVerifyCode("86", PHONE).blockingFirst();
        String code = server.store().pendingCode("86", PHONE);
        UserInfo info = SodaApi2.phoneLogin("86", PHONE, code).blockingFirst();
        assertNotNull(info.getToken());
        assertEquals(info.getToken(), SpCache.get("token", ""));
    }

    @Test
    public void aWrongCodeBecomesQSExceptionWithTheServersMessage() {
        SodaApi2.sendVerifyCode("86", PHONE).blockingFirst();
        String code = server.store().pendingCode("86", PHONE);
        String wrong = code.endsWith("0") ? code.substring(0, code.length() - 1) + "1" : code.substring(0, code.length() - 1) + "0";
        QSException e = expectQSException(() -> SodaApi2.phoneLogin("86", PHONE, wrong).blockingFirst());
        assertEquals(40011, e.getCode());
        assertFalse(e.getMessage().isEmpty());
    }

    @Test
    public void withoutATokenTheServerAnswers401() {
        SpCache.Companion.remove("token");
        QSException e = expectQSException(() -> SodaApi2.getUserDetail("0").blockingFirst());
        assertEquals(401, e.getCode());
    }

    @Test
    public void aPagedListParsesIntoPageBeanWithHasMore() {
        SodaApi2.sendVerifyCode("86", PHONE).blockingFirst();
        SodaApi2.phoneLogin("86", PHONE, server.store().pendingCode("86", PHONE)).blockingFirst();
        PageBean<ArrayList<Podcast>> first = SodaApi2.getSubscribedPodcasts("10001", 1, 0L).blockingFirst();
        assertEquals(1, first.getList().size());
        assertTrue(first.getHas_more());
        PageBean<ArrayList<Podcast>> second = SodaApi2.getSubscribedPodcasts("10001", 1, first.getLast_score()).blockingFirst();
        assertEquals(1, second.getList().size());
        assertFalse(second.getHas_more());
        assertNotEquals(first.getList().get(0).getPodcast_id(), second.getList().get(0).getPodcast_id());
    }

    @Test
    public void setApiHostsChangesWhereRequestsGo() {
        SodaApi2.setApiHosts("127.0.0.1:1", "127.0.0.1:1");
        try {
            SodaApi2.sendVerifyCode("86", PHONE).blockingFirst();
            fail("a request to a closed port went through");
        } catch (RuntimeException expected) {
            // no server listens there
        }
    }

    private static QSException expectQSException(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof QSException)) {
                cause = cause.getCause();
            }
            if (cause != null) {
                return (QSException) cause;
            }
            throw e;
        }
        throw new AssertionError("no error");
    }
}
