/*
 * Tests the building detail screen end to end under Robolectric. Each test starts the app through
 * BuildingTabTest.main and taps the first home-tab row to open the detail. It then drives the
 * detail's buttons, list rows and dialogs, and checks the results against the server state that
 * StubServer holds. detail() is the shared entry point and CommentFlowTest also uses it. row(),
 * text(), map() and clickText() turn screen elements into values or taps. LocationClient.position
 * is static, so tests that set it clear it in a finally block once the app has read it.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.BuildingTabTest.main;
import static com.ixvenor.xcfc.BuildingTabTest.shown;
import static com.ixvenor.xcfc.BuildingTabTest.state;
import static com.ixvenor.xcfc.BuildingTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixvenor.xcfc.activity.BaiduDituActivity_;
import com.ixvenor.xcfc.activity.BuildingDetailActivity_;
import com.ixvenor.xcfc.activity.ImageBuildingHuActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.MortgageCalculatorActivity_;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.stubserver.StubState;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.fasterxml.jackson.databind.node.ObjectNode;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Building detail, its pictures, map and mortgage calculator, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class BuildingDetailTest {

    /** The detail of the first building of 常州, opened from the home tab as a guest. */
    static Activity detail() throws Exception {
        // The saved city id goes in before launch, so the home list holds that city's buildings.
        // The list must be non-empty before a row can be clicked.
        Activity main = main("7001");
        ListView list = main.findViewById(R.id.lv_buildings);
        waitFor(() -> !shown(list).isEmpty());
        // performItemClick with a null view goes straight to the list's item click listener for
        // position 0. That listener starts the detail activity, which next() then builds from the
        // captured intent.
        list.performItemClick(null, 0, 0);
        Activity detail = next(main, BuildingDetailActivity_.class);
        TextView recommended = detail.findViewById(R.id.tv_recommanded_num);
        ListView contents = detail.findViewById(R.id.lv_contents);
        Object cached = contents.getAdapter(); // bound from the cache on a second open
        // Both conditions are needed. A recommend count of "3" marks the server reply, and a
        // changed adapter shows the contents were rebound after it. Together they keep a second
        // open, which first shows cached rows, from returning early.
        waitFor(() -> "3".equals(recommended.getText().toString()) && contents.getAdapter() != cached);
        return detail;
    }

    /**
     * Reads a view's current text. The cast fails if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view from the adapter rather than from the ListView's children, so rows not
     * laid out on screen can still be checked. The tests read row 0 for the price block, row 2 for
     * house-type pictures and row 3 for the map.
     */
    static View row(Activity detail, int position) {
        ListView contents = detail.findViewById(R.id.lv_contents);
        return contents.getAdapter().getView(position, null, contents);
    }

    /**
     * The expected price line wraps the range in the two string resources, so it follows resource
     * text. The comment count is compared with the server's own count for source 7101, type 0.
     */
    @Test
    public void detailShowsTheServerBuildingDialsAndRecommends() throws Exception {
        Activity detail = detail();
        assertEquals("龙城天街", text(detail, R.id.tv_name));
        assertEquals("[天宁区]", text(detail, R.id.tv_block));
        assertEquals(detail.getString(R.string.hint_total_price) + "150-200" + detail.getString(R.string.str_square_total_unit),
                text(detail, R.id.tv_price));
        // with no average price the first block shows the total price range
        assertEquals("150-200" + detail.getString(R.string.str_square_total_unit),
                ((TextView) row(detail, 0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("(" + CommentFlowTest.serverComments("7101", "0").size() + ")", text(detail, R.id.comment_count_text));

        // The phone button must start an ACTION_DIAL intent. That intent only opens the dialer
        // with the number filled in.
        detail.findViewById(R.id.btn_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0519-88007101", dial.getData().toString());

        // Recommend must close the detail and start the main screen. After idling, the main pager
        // must be on page index 2.
        detail.findViewById(R.id.btn_recommand).performClick();
        assertEquals(true, detail.isFinishing());
        Activity main = next(detail, MainActivity_.class);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((BaseViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void reopenedDetailAdvancesItsBannerOncePerFiveSeconds() throws Exception {
        // The first detail is finished and a second one opened. This way the banner is checked on
        // a screen that bound cached data before the server's.
        detail().finish();
        Activity cached = detail(); // bound from the cache, then again from the server
        ViewPager banner = cached.findViewById(R.id.vp_banner_build_pic);
        int shown = banner.getCurrentItem();
        // Moving the looper clock forward 5 s runs the posted banner step once. With three
        // pictures the index wraps, e.g. from 2 to (2 + 1) % 3 = 0.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals((shown + 1) % 3, banner.getCurrentItem());
    }

    @Test
    public void houseTypePicturesSwipe() throws Exception {
        // Taps the first picture in row 2's house-type strip. The picture screen shows the type's
        // title and a 1-based page counter, so pager index 2 must read 3/3.
        Activity detail = detail();
        ((ViewGroup) row(detail, 2).findViewById(R.id.ll_hustyle_pic)).getChildAt(0).performClick();
        Activity pictures = next(detail, ImageBuildingHuActivity_.class);
        assertEquals("三室两厅", text(pictures, R.id.tv_title));
        assertEquals("1/3", text(pictures, R.id.txt_page));
        ((ViewPager) pictures.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", text(pictures, R.id.txt_page));
    }

    @Test
    public void mapPlacesTheBuildingAndOpensNavigation() throws Exception {
        BDLocation here = new BDLocation(); // the home tab keeps the located position for navigation
        here.setCity("常州市");
        here.setLatitude(31.78);
        here.setLongitude(119.95);
        // The position must be set before detail() runs, because launching reads it. The finally
        // block clears the static so later tests start with no location.
        LocationClient.position = here;
        Activity detail;
        try {
            detail = detail();
        } finally {
            LocationClient.position = null;
        }
        // The marker's coordinates come from the server's record for the building, not from the
        // located position set above.
        Activity map = map(detail);
        Marker marker = ((MapView) map.findViewById(R.id.bmap_view)).getMap().getMarkers().get(0);
        assertEquals(31.80, marker.getPosition().latitude, 1e-9);
        assertEquals(119.97, marker.getPosition().longitude, 1e-9);

        // Installing both navigation packages in Robolectric's package manager makes them findable
        // by name for the next map screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(
                packageInfo("com.autonavi.minimap"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(
                packageInfo("com.baidu.BaiduMap"));
        Activity again = map(detail()); // it looks for the navigation apps when it opens
        // The navigation button shows a dialog of choices. clickText finds an option by its label
        // anywhere in the dialog's view tree.
        again.findViewById(R.id.tv_commission_rule).performClick();
        ShadowLooper.idleMainLooper();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用百度地图导航");
        Intent navigation = shadowOf(again).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        String route = navigation.getData().toString();
        // The route must carry the located position as origin and the building as destination,
        // each followed by a '|'. The URI is passed as the failure message.
        assertEquals(route, true, route.contains("origin=latlng:31.78,119.95|") && route.contains("destination=latlng:31.80,119.97|"));

        again.findViewById(R.id.tv_commission_rule).performClick();
        ShadowLooper.idleMainLooper();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用高德地图导航");
        // getNextStartedActivity consumes each intent, so this reads the intent from the second
        // dialog, not the first.
        navigation = shadowOf(again).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertEquals("androidamap://navi?sourceApplication=xcfc&lat=31.80&lon=119.97&dev=1&style=0",
                navigation.getData().toString());
    }

    /**
     * Taps the map icon in contents row 3 and builds the map screen that tap started.
     */
    static Activity map(Activity detail) {
        row(detail, 3).findViewById(R.id.iv_map).performClick();
        return next(detail, BaiduDituActivity_.class);
    }

    /**
     * Fills in the package name on both the PackageInfo and its ApplicationInfo, so the package
     * can be found by name once installed.
     */
    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string, which includes
     * buttons. A match returns its performClick result. If that is false, the caller's loop goes
     * on to later siblings, and a leaf that is not a TextView yields false.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mortgageCalculatorLoadsTheServerPageForTheBuilding() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.jsq).performClick();
        Activity calculator = next(detail, MortgageCalculatorActivity_.class);
        // The page URL is the server's wxURL setting plus the building id and the guest id the app
        // holds for a visitor who has not logged in.
        assertEquals(state().settings().get("wxURL").asText() + "?sourceId=7101&brokerId="
                        + MainApp_.getInstance().getGuestId(),
                shadowOf((WebView) calculator.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Counts rows of a server table that belong to building 7101 and whose named field equals
     * value. It iterates while holding the state's monitor, the same lock
     * CommentFlowTest.serverComments takes.
     */
    static int count(String table, String key, String value) {
        StubState state = state();
        int n = 0;
        synchronized (state) {
            for (ObjectNode record : state.table(table)) {
                n += "7101".equals(record.path("sourceId").asText()) && value.equals(record.path(key).asText()) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void guestLogsInToCollectThenLikesAndSharesForPoints() throws Exception {
        Activity detail = detail();
        // Collecting as a guest must open the login screen first.
        detail.findViewById(R.id.iv_favourite).performClick();
        Activity login = next(detail, LoginActivity_.class);
        AppFlow.logIn(login, false, "13807400001", "123456");
        // receiveResult hands the login screen's result code back to the detail, so the detail can
        // go on with the collect.
        shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        // The check reads the server table rather than the icon, which shows the collect reached
        // the server for broker 7401.
        waitFor(() -> count("collects", "brokerId", "7401") == 1);
        assertEquals(1, count("collects", "brokerId", "7401"));
        // The second tap waits until the icon is enabled again. That tap must remove the collect
        // record.
        waitFor(() -> detail.findViewById(R.id.iv_favourite).isEnabled());
        detail.findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> count("collects", "brokerId", "7401") == 0);
        assertEquals(0, count("collects", "brokerId", "7401"));

        // Counting likes before and after keeps the test independent of existing likes. For
        // example, 4 before must read "(5)" after the first tap and "(4)" after the second.
        int likes = count("likes", "sourceType", "0");
        detail.findViewById(R.id.rl_like).performClick();
        waitFor(() -> text(detail, R.id.like_count_text).equals("(" + (likes + 1) + ")"));
        assertEquals(likes + 1, count("likes", "sourceType", "0"));
        detail.findViewById(R.id.rl_like).performClick();
        waitFor(() -> text(detail, R.id.like_count_text).equals("(" + likes + ")"));
        assertEquals(likes, count("likes", "sourceType", "0"));

        // With the WeChat package installed, grid item 0 must be the Wechat platform, whose share
        // parameters must hold the building's share URL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        detail.findViewById(R.id.iv_share).performClick();
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        platforms.performItemClick(null, 0, 0);
        assertEquals(Constant.SHARE_BUILD_URL + "7101",
                ShareSDK.getPlatform(detail, Wechat.NAME).getShareParams().getUrl());
        // The completed share must add exactly one pointJournal row for broker 7401 on this
        // building.
        waitFor(() -> count("pointJournal", "brokerId", "7401") == 1);
        assertEquals(1, count("pointJournal", "brokerId", "7401"));
    }
}
