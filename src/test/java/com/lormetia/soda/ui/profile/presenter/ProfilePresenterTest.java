/*
 * Checks ProfilePresenter.rewardUser for a user with no balance. One login supplies the creator's
 * id and a second login makes the rewarder the current user. The creator goes into the presenter's
 * user live data, and the two callbacks record a refusal or fail the test on success. The test
 * waits for the refusal and checks that no reward order exists on the server.
 */
package com.lormetia.soda.ui.profile.presenter;

import static com.lormetia.soda.TestSupport.await;
import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormetia.soda.entity.User;
import com.lormetia.soda.net.SodaApi2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewarding a creator needs a balance: without a paid recharge the server refuses and the profile is told to ask for a recharge. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePresenterTest {
    @Test
    public void aRewardWithoutAPaidRechargeIsRefused() {
        User creator = new User();
        // The creator logs in only to get a real user id. The login after it makes the rewarder
        // the one whose requests follow.
        creator.setUser_id(login("13700000802").getUser().getUser_id());
        login("13700000803");

        ProfilePresenter presenter = new ProfilePresenter();
        // rewardUser rewards the user held in this live data, so it is set before the call.
        presenter.getUserLiveData().setValue(creator);
        AtomicReference<Integer> refused = new AtomicReference<>();
        presenter.setBalanceNotEnoughCallback(amount -> {
            refused.set(amount);
            // The callback returns null to satisfy its declared return type from Java.
            return null;
        });
        presenter.setRewardSuccessCallback(amount -> {
            // If the reward went through, this callback would throw and fail the test.
            throw new AssertionError("a reward went through without a balance");
        });
        presenter.rewardUser(5);

        waitUntil(() -> refused.get() != null);
        // The refusal passes back the amount asked for, 5 here.
        assertEquals(Integer.valueOf(5), refused.get());
        // The rewarder's reward order list is still empty, so the server recorded no order.
        assertTrue(await(SodaApi2.getPersonRewardOrders(0L, 20)).getList().isEmpty());
    }
}
