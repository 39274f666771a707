/*
 * Tests the points shop opened from the home tab: the guest is sent to log in, and the login
 * result then leads to the shop or to a refusal. shopAfterLogin performs that step for a given
 * phone. The shop tests edit StubServer's shared state under its lock, to end a session or to
 * change a password. They then check that the expired link renews the token and reloads the shop,
 * or leaves both unchanged when renewal fails. The password is restored in a finally block so the
 * state is left as the other tests expect.
 */
package com.ixvenor.xcfc.activity;

import static com.ixvenor.xcfc.AppFlow.fetch;
import static com.ixvenor.xcfc.AppFlow.logIn;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static com.ixvenor.xcfc.activity.PointsTest.follow;
import static com.ixvenor.xcfc.activity.PointsTest.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvenor.xcfc.AppFlow;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points shop, from the home tab: a guest logs in first, then the shop opens with the session token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class ShopTest {

    private static MainActivity shopAfterLogin(String phone) throws Exception {
        MainActivity main = (MainActivity) AppFlow.main();
        main.findViewById(R.id.rl_integral_shop).performClick();
        // peek leaves the intent queued, so next can still take the login screen while the intent
        // is kept for the result below.
        Intent toLogin = Shadows.shadowOf(main).peekNextStartedActivity();
        logIn(next(main, LoginActivity_.class), false, phone, "123456");
        // Hands main the login result for that request with code 5204 and no data; from there main
        // opens the shop or shows the certification toast.
        Shadows.shadowOf(main).receiveResult(toLogin, 5204, null);
        return main;
    }

    @Test
    public void shopShowsRulesRenewsAnExpiredSessionAndCloses() throws Exception {
        MainActivity main = shopAfterLogin("13800000001");
        Activity shop = next(main, IntegralShopActivity_.class);
        String token = MainApp_.getInstance().getToken();
        // The first load puts token before source.
        assertEquals(Constant.JFDH_URL + "?token=" + token + "&source=1001", loadedUrl(shop, R.id.wvIntegral));
        String page = fetch(loadedUrl(shop, R.id.wvIntegral));
        assertTrue(page.contains("张伟 积分：120"));

        // A plain https link, which loads in the same WebView instead of opening a screen.
        follow(shop, R.id.wvIntegral, page, "https://apps.broker.example:4433/broker/jifen/integralRule.html");
        assertTrue(fetch(loadedUrl(shop, R.id.wvIntegral)).contains("分享：5积分"));
        shop.findViewById(R.id.iv_back).performClick(); // back leaves the rules, not the shop
        assertFalse(shop.isFinishing());
        // Back on the rules page returns within the WebView: the shop keeps running and no other
        // screen starts.
        assertNull(Shadows.shadowOf(shop).getNextStartedActivity());

        StubState state = StubServer.start().state();
        synchronized (state) { // the server ends the session
            // Removing the token row makes the page fetched below carry the expired link.
            state.table("tokens").remove(state.find("tokens", token));
        }
        page = fetch(Constant.JFDH_URL + "?token=" + token + "&source=1001");
        follow(shop, R.id.wvIntegral, page, "http://shop.example/integralMall/expried.htm");
        // The renewal finishes later, so the test waits until the app holds a different token.
        settleUntil(() -> !token.equals(MainApp_.getInstance().getToken()));
        String renewed = MainApp_.getInstance().getToken();
        // The reload puts source before token, the reverse of the first load, so the exact order
        // is checked.
        assertEquals(Constant.JFDH_URL + "?source=1001&token=" + renewed, loadedUrl(shop, R.id.wvIntegral));
        page = fetch(loadedUrl(shop, R.id.wvIntegral));
        assertTrue(page.contains("张伟 积分：120"));

        // The close link finishes the shop screen.
        follow(shop, R.id.wvIntegral, page, "http://shop.example/integralMall/close.htm");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aSessionThatCannotBeRenewedKeepsItsToken() throws Exception {
        MainActivity main = shopAfterLogin("13800000001");
        Activity shop = next(main, IntegralShopActivity_.class);
        String token = MainApp_.getInstance().getToken();
        String shown = loadedUrl(shop, R.id.wvIntegral);
        StubState state = StubServer.start().state();
        synchronized (state) { // the session ends, and the password was changed on another phone
            state.table("tokens").remove(state.find("tokens", token));
            // With the password changed, renewing with the stored one fails.
            state.broker("10001").put("password", "654321");
        }
        try {
            follow(shop, R.id.wvIntegral, fetch(shown), "http://shop.example/integralMall/expried.htm");
            // Waits until the latest dialog is no longer showing, then checks that the token and
            // the loaded URL are as they were.
            settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(token, MainApp_.getInstance().getToken());
            assertEquals(shown, loadedUrl(shop, R.id.wvIntegral));
        } finally {
            synchronized (state) {
                state.broker("10001").put("password", "123456");
            }
        }
    }

    @Test
    public void anUncertifiedBrokerIsStoppedBeforeTheShop() throws Exception {
        // This account must be uncertified on the server, so login ends in the toast instead of
        // the shop.
        MainActivity main = shopAfterLogin("13811700001");
        assertEquals("您实名认证了吗？先通过认证才能进入积分商城哦！", ShadowToast.getTextOfLatestToast());
        // The login intent was already taken in shopAfterLogin, so null here means no shop was
        // started.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
