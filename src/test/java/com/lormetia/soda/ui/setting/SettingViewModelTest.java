package com.lormetia.soda.ui.setting;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetia.soda.net.SodaApi2;
import com.lormetia.soda.ui.profile.presenter.UserInfo;
import com.lormetia.soda.utils.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Log out: the push client id is unbound from the user on the server and the saved token and user are gone. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewModelTest {
    private static final String PHONE = "13800000000";

    @Test
    public void logoutUnbindsThePushClientAndForgetsTheUser() {
        BackendServer server = server();
        UserInfo info = login(PHONE);
        SpCache.put("user", info.getUser());
        SpCache.put("CID", "cid-logout-test");
        await(SodaApi2.bindUserClientId("cid-logout-test"));
        assertTrue(server.store().clientIds("10001").contains("cid-logout-test"));

        new SettingViewModel().logout();
        waitUntil(() -> SpCache.get("token", "").isEmpty());

        assertFalse(server.store().clientIds("10001").contains("cid-logout-test"));
        assertEquals("", SpCache.get("token", ""));
        assertEquals("", SpCache.get("user", ""));
    }
}
