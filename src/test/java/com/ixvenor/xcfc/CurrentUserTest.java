package com.ixvenor.xcfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvenor.xcfc.model.XcfcUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The logged-in user is kept in the CurrentUserSp preferences by MainApp.setCurrUser, so a new
 * start of the app finds it again; setCurrUser(null) (log out) wipes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class CurrentUserTest {

    @Test
    public void currentUserOutlivesARestartUntilLoggedOut() {
        MainApp_ app = (MainApp_) RuntimeEnvironment.getApplication();
        XcfcUser user = new XcfcUser();
        user.setId("b1001");
        user.setName("张三");
        user.setMphone("13800000000");
        user.setOrgType("1");
        user.setCompanyLogo("logo/b1001.png");
        app.setCurrUser(user);

        XcfcUser restored = restart(app).getCurrUser();
        assertEquals("b1001", restored.getId());
        assertEquals("张三", restored.getName());
        assertEquals("13800000000", restored.getMphone());
        assertEquals("1", restored.getOrgType());
        assertEquals("logo/b1001.png", restored.getCompanyLogo());

        app.setCurrUser(null);
        assertNull(app.getCurrUser());
        assertNull(restart(app).getCurrUser());
    }

    /** A new MainApp_ on the same storage, as after the process was killed and started again. */
    private static MainApp_ restart(MainApp_ app) {
        MainApp_ fresh = new MainApp_();
        fresh.attachBaseContext(app.getBaseContext());
        fresh.onCreate();
        MainApp_.setForTesting(app);
        return fresh;
    }
}
