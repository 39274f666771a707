/*
 * Tests that a logged-in broker's points pages and customer pages, and a guest's points page, load
 * the expected H5 URLs and follow their links to the right screens. Each test starts the screen,
 * reads the URL its WebView loaded, fetches that page and checks its text. Links are followed by
 * passing them to the WebView's client. ShopTest imports the two static helpers, loadedUrl and
 * follow.
 */
package com.ixvenor.xcfc.activity;

import static com.ixvenor.xcfc.AppFlow.fetch;
import static com.ixvenor.xcfc.AppFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.ixvenor.xcfc.AppFlow;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The points pages (my points, earn points) and the customer pages, each an H5 page in a WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class PointsTest {

    /**
     * The query expected for the logged-in broker 10001, with login=1 and type=1; the points pages
     * add a token after it.
     */
    private static final String BROKER = "?id=10001&login=1&type=1&dtype=android";

    static String loadedUrl(Activity screen, int webViewId) {
        // This is only the last URL given to the WebView; the page is not rendered, so the tests
        // fetch its HTML separately.
        return Shadows.shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Follows the page's first link starting with the given marker, as the WebView would. */
    static void follow(Activity screen, int webViewId, String page, String marker) {
        // The marker is quoted, so its dots and ? match literally. For example,
        // href="shouldlogin:900950.com?a=1&amp;b=2" captures shouldlogin:900950.com?a=1&amp;b=2.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(marker) + "[^\"]*)\"").matcher(page);
        // The failure message carries the whole page, so a missing link shows the HTML that lacked
        // it.
        assertTrue(marker + " in " + page, link.find());
        WebView web = (WebView) screen.findViewById(webViewId);
        // The WebView does not navigate here, so the app's own client is called; &amp; is
        // unescaped first, turning ?a=1&amp;b=2 into ?a=1&b=2.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
    }

    @Test
    public void pointsPagesShowTheBrokersPoints() throws Exception {
        MainActivity main = MessageTest.loggedInMain("13800000001");
        // Read after logging in, so the expected URLs can end in this session's token.
        String token = MainApp_.getInstance().getToken();
        MessageTest.mineLink(main, "myintegral:bridge.example");
        String url = loadedUrl(next(main, MyNewIntegralActivity_.class), R.id.wv_content);
        // For a token t1 this is H5_PREFIX +
        // mine/myscore.html?id=10001&login=1&type=1&dtype=android&token=t1.
        assertEquals(Constant.H5_PREFIX + "mine/myscore.html" + BROKER + "&token=" + token, url);
        assertTrue(fetch(url).contains("积分：120"));

        // Earning points is opened from the main screen, not from the my-points screen.
        main.findViewById(R.id.rl_earn_integral).performClick();
        url = loadedUrl(next(main, ScoreNewEarnActivity_.class), R.id.wv_content);
        assertEquals(Constant.H5_PREFIX + "score.html" + BROKER + "&token=" + token, url);
        assertTrue(fetch(url).contains("积分：120"));
        // another session's token is not this broker's: the page asks for a login
        assertTrue(fetch(url.replace(token, "expired")).contains("shouldlogin:900950.com"));
    }

    @Test
    public void customerLinkOpensTheCustomersDetail() throws Exception {
        MainActivity main = MessageTest.loggedInMain("13800000001");
        MessageTest.mineLink(main, "mycustomer:bridge.example");
        Activity customers = next(main, MyNewCustomerActivity_.class);
        String url = loadedUrl(customers, R.id.wv_content);
        // Unlike the points pages, the customer list URL carries no token.
        assertEquals(Constant.H5_PREFIX + "mine/customers.html" + BROKER, url);
        String page = fetch(url);
        // One name must appear and another must not, so a page listing every customer fails.
        assertTrue(page.contains("赵女士") && !page.contains("刘洋"));

        follow(customers, R.id.wv_content, page, "customerdetail:900950.com?customerId=11601");
        url = loadedUrl(next(customers, MyNewCustomerDetailActivity_.class), R.id.wv_content);
        // The detail link already has a query, so the broker's fields follow customerId after &
        // rather than starting with ?.
        assertEquals(Constant.H5_PREFIX + "mine/customer_info.html?customerId=11601&id=10001&login=1&type=1&dtype=android", url);
        // Matches one run of markup, so the phone, building and state must appear in this order
        // with these line breaks.
        assertTrue(fetch(url).contains("<p id=\"clientPhone\">13700000011</p>\n<p id=\"buildingName\">金陵滨江花园</p>\n<p id=\"state\">已到访"));
    }

    @Test
    public void aGuestIsSentToLogin() throws Exception {
        // No log-in, so the app runs as a guest.
        AppFlow.main();
        // nothing opens my points for a guest: started by intent
        Activity points = Robolectric.buildActivity(MyNewIntegralActivity_.class).setup().get();
        // A guest's points URL has no token, and the page it gets carries the login link.
        String page = fetch(loadedUrl(points, R.id.wv_content));
        follow(points, R.id.wv_content, page, "shouldlogin:900950.com");
        next(points, LoginActivity_.class);
    }
}
