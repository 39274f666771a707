package com.ixvenor.xcfc.net;

import static org.junit.Assert.assertEquals;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.model.XcfcUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The query the H5 pages get: who is asking (guest id or user id), whether logged in, and the
 * account type of a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class H5SuffixTest {

    private MainApp_ app;

    @Before
    public void setUp() throws Exception {
        // H5Helper_ is a process-wide singleton that keeps the MainApp_ of the test that made it;
        // Robolectric gives every test a new MainApp_, so the next getInstance_ must build it anew.
        Field instance = H5Helper_.class.getDeclaredField("instance_");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (MainApp_) RuntimeEnvironment.getApplication();
    }

    @Test
    public void guestSendsGuestIdNotLoggedIn() {
        app.setGuestId("g9");

        assertEquals("?id=g9&login=0&type=&dtype=android",
                H5Helper_.getInstance_(app).getH5Suffix());
    }

    @Test
    public void organisationUserSendsOwnIdLoggedInAsType2() {
        app.setGuestId("g9");
        XcfcUser org = new XcfcUser();
        org.setId("o77");
        app.setCurrUser(org);
        app.setOrg(true);

        assertEquals("?id=o77&login=1&type=2&dtype=android",
                H5Helper_.getInstance_(app).getH5Suffix());
    }
}
