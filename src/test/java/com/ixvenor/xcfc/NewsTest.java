/*
 * Drives the app under Robolectric against a stub server started once for the class, and checks
 * the news tab, the news detail, the global search and the search result screens against the
 * records the server's StubState holds. Each test begins with newsTab, which writes two
 * preferences, launches the app and waits for the news list. Tests then move between screens with
 * AppFlow.next and wait for asynchronous loads with settleUntil. Screen-side helpers (shown,
 * names, text) read what a view shows, and server-side helpers (first, count) read the tables, so
 * each assertion compares the two. Reads and edits of the shared tables take the STATE lock.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.launch;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.BuildingDetailActivity_;
import com.ixvenor.xcfc.activity.GlobalSearchActivity_;
import com.ixvenor.xcfc.activity.InfoDetailActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.SearchBuildingActivity_;
import com.ixvenor.xcfc.activity.SearchInfoActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.model.SearchHistroy;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** News tab, news detail, global search and the search results, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class NewsTest {

    /**
     * Shared by every test in the class: tests read it for expected values, and one test edits a
     * table under its lock to make a server call fail.
     */
    private static final StubState STATE = StubServer.start().state();

    /** Starts the app in the given city and opens the news tab once its list is filled. */
    private static Activity newsTab(String cityId) throws Exception {
        // Both preferences are written before launch so the app reads them on its start; next then
        // expects MainActivity_ as the screen that follows.
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        new CitySP_(RuntimeEnvironment.getApplication()).cityId().put(cityId);
        Activity main = next(launch(), MainActivity_.class);
        // rl_info switches to the news tab, whose list fills asynchronously.
        main.findViewById(R.id.rl_info).performClick();
        // cached rows may show first: wait until every loading dialog has closed
        settleUntil(() -> shown(main).size() > 0 && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        return main;
    }

    private static List<XcfcNewInfo> shown(Activity screen) {
        AdapterView<?> list = screen.findViewById(R.id.lv_infoes);
        // A list with no adapter yet reads as empty, so settleUntil conditions can poll this
        // before the first load.
        return list.getAdapter() == null ? new ArrayList<>() : ((InfoNewListAdapter) list.getAdapter()).getInfoes();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // A real row view from the adapter is passed, so the item listener gets the arguments a
        // tap would give; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The names or titles a list shows. */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        // The adapter is checked on each pass, so a list with no adapter yet gives an empty list
        // rather than throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Result lists hold either buildings or news, and anything that is not an XcfcHouse is
            // cast to XcfcNewInfo.
            names.add(item instanceof XcfcHouse ? ((XcfcHouse) item).getName() : ((XcfcNewInfo) item).getTitle());
        }
        return names;
    }

    /** The names or titles of the first records, as the server holds them. */
    private static List<String> first(List<ObjectNode> records, int n) {
        List<String> names = new ArrayList<>();
        // Math.min keeps subList in range, so a large n means all records: with 14 records,
        // first(all, 99) returns all 14 names.
        for (ObjectNode record : records.subList(0, Math.min(n, records.size()))) {
            // News records carry a title and buildings a name, so the key is chosen per record to
            // match what names() reads from the list.
            names.add(record.path(record.has("title") ? "title" : "name").asText());
        }
        return names;
    }

    /** Opens the global search from the news tab and searches the keyword. */
    private static Activity search(Activity main, String keyword) {
        main.findViewById(R.id.iv_search).performClick();
        Activity search = next(main, GlobalSearchActivity_.class);
        EditText edit = search.findViewById(R.id.edt_search_content);
        edit.setText(keyword);
        // The search editor action runs the query as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** Scrolls a result list to its end, where it asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // The last row is selected and the main looper idled so the list lays out that position
        // before the listener hears that scrolling stopped.
        list.setSelection(list.getCount() - 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Covers the paged news list, the hot news pager and the reload that follows a city change.
     */
    @Test
    public void newsTabShowsTheCityNewsInPagesWithHotsAndFollowsACityChange() throws Exception {
        // The first page shows ten records, so it is compared with the server's first ten for the
        // city.
        Activity main = newsTab("320500");
        List<ObjectNode> all = STATE.queryNews("320500", null);
        assertEquals(first(all, 10), names(main.findViewById(R.id.lv_infoes)));
        ScrollView scroll = main.findViewById(R.id.sv_info);
        // Scrolling the ScrollView by its content's height reaches the bottom, and the test then
        // waits until the list holds every record the server has for the city.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settleUntil(() -> shown(main).size() == all.size());
        assertEquals(first(all, 99), names(main.findViewById(R.id.lv_infoes)));
        // The pager is looked up inside sv_info, because a lookup on the activity could find the
        // home tab's pager, which has the same id.
        View newsTab = main.findViewById(R.id.sv_info); // the home tab's pager has the same id
        android.support.v4.view.ViewPager hots = newsTab.findViewById(R.id.vp_publicity);
        settleUntil(() -> hots.getAdapter() != null);
        // At most three hot news items are shown, so a city with five hot records still expects 3.
        assertEquals(Math.min(3, STATE.hotNews("320500").size()), hots.getAdapter().getCount());

        main.findViewById(R.id.iv_map).performClick();
        Activity cities = next(main, SelectCityActivity_.class);
        GridView grid = cities.findViewById(R.id.gv_cities);
        settleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        clickItem(grid, 1);
        // The test takes the grid to list cities in the server's order, so position 1 is the
        // server's second city.
        String cityId = STATE.cities().get(1).get("id").asText();
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are handed to main.
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        List<String> cityNews = first(STATE.queryNews(cityId, null), 10);
        settleUntil(() -> cityNews.equals(names(main.findViewById(R.id.lv_infoes))));
        assertEquals(cityNews, names(main.findViewById(R.id.lv_infoes)));
    }

    /**
     * Checks the summary search screen and the history kept across search screens.
     */
    @Test
    public void globalSearchShowsThreeOfEachAndKeepsItsHistory() throws Exception {
        Activity main = newsTab("320500");
        Activity search = search(main, "星湾");
        AdapterView<?> buildings = search.findViewById(R.id.lv_building);
        AdapterView<?> infoes = search.findViewById(R.id.lv_info);
        settleUntil(() -> names(buildings).size() > 0 && names(infoes).size() > 0);
        // The summary screen shows at most three of each kind, so both lists are compared with the
        // first three server matches.
        assertEquals(first(STATE.queryBuildings("320500", null, "星湾", null, null, null), 3), names(buildings));
        assertEquals(first(STATE.queryNews("320500", "星湾"), 3), names(infoes));

        // Opening the search again shows the history, with the keyword just searched at position
        // 0.
        main.findViewById(R.id.iv_search).performClick();
        Activity again = next(main, GlobalSearchActivity_.class);
        AdapterView<?> history = again.findViewById(R.id.lv_histroy);
        assertEquals("星湾", ((SearchHistroy) history.getAdapter().getItem(0)).getName());
        // Clearing empties the shown list, and a search screen opened afterwards also shows none,
        // so the clear outlasts the screen.
        again.findViewById(R.id.bt_clear_histroy).performClick();
        assertEquals(0, history.getAdapter().getCount());
        main.findViewById(R.id.iv_search).performClick();
        assertEquals(0, ((AdapterView<?>) next(main, GlobalSearchActivity_.class).findViewById(R.id.lv_histroy)).getAdapter().getCount());
    }

    /**
     * Checks the full result screens: paging past the first ten rows and the intents their rows
     * open.
     */
    @Test
    public void searchResultsListEveryMatchInPagesAndOpenTheirDetails() throws Exception {
        Activity search = search(newsTab("320500"), "星湾");
        settleUntil(() -> names(search.findViewById(R.id.lv_info)).size() > 0);
        // Both "more" links are clicked on one search screen, and each next() picks up the
        // activity its own click started.
        search.findViewById(R.id.tv_more_info).performClick();
        Activity infoes = next(search, SearchInfoActivity_.class);
        search.findViewById(R.id.tv_more_building).performClick();
        Activity buildings = next(search, SearchBuildingActivity_.class);
        ListView infoList = infoes.findViewById(R.id.lv_infoes);
        ListView buildingList = buildings.findViewById(R.id.lv_buildings);
        // Each result screen first loads ten rows; scrolling to the end asks for the following
        // page.
        settleUntil(() -> infoList.getCount() == 10 && buildingList.getCount() == 10);
        scrollToEnd(infoList);
        scrollToEnd(buildingList);
        List<ObjectNode> news = STATE.queryNews("320500", "星湾");
        List<ObjectNode> houses = STATE.queryBuildings("320500", null, "星湾", null, null, null);
        settleUntil(() -> infoList.getCount() > 10 && buildingList.getCount() > 10);
        // Once the second page arrives, each list is expected to hold every server match.
        assertEquals(first(news, 99), names(infoList));
        assertEquals(first(houses, 99), names(buildingList));

        // Row 11 lies on the second page, so this checks rows added by paging: currIndex is the
        // row, and fakeInfoes holds the listed news ids in row order.
        clickItem(infoList, 11);
        Intent detail = shadowOf(infoes).getNextStartedActivity();
        assertEquals(InfoDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("currIndex", -1));
        assertEquals(news.get(11).get("id").asText(), detail.getStringArrayExtra("fakeInfoes")[11]);
        // Building row 10 is the first row of the second page, and its detail is opened by the
        // house id.
        clickItem(buildingList, 10);
        detail = shadowOf(buildings).getNextStartedActivity();
        assertEquals(BuildingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(houses.get(10).get("id").asText(), detail.getStringExtra("id"));
    }

    /**
     * Refused actions must leave the screens and the tables as the server holds them.
     */
    @Test
    public void refusalsLeaveTheScreensAsTheServerHoldsThem() throws Exception {
        Activity main = newsTab("320500");
        // Row 3 is opened while logged out, so the like and favourite below are refused or sent to
        // login.
        clickItem(main.findViewById(R.id.lv_infoes), 3);
        Activity detail = next(main, InfoDetailActivity_.class);
        String id = shown(main).get(3).getId();
        // The like count is shown in parentheses, so a leading "(" marks that the detail has its
        // figures.
        settleUntil(() -> text(detail, R.id.like_count_text).startsWith("("));
        String likes = text(detail, R.id.like_count_text);
        detail.findViewById(R.id.iv_like).performClick();
        settleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A refused like leaves the shown count unchanged.
        assertEquals(likes, text(detail, R.id.like_count_text));

        // The record is kept so it can be put back: with it removed while the login result is
        // delivered, the favourite that follows login fails on the server.
        ObjectNode news = STATE.find("news", id);
        detail.findViewById(R.id.iv_favourite).performClick();
        Activity login = next(detail, LoginActivity_.class);
        AppFlow.logIn(login, false, "13800000001", "123456");
        // The table is shared with the stub server, so it is changed under the STATE lock, as
        // every read here is.
        synchronized (STATE) {
            STATE.table("news").remove(news);
        }
        // The finally block puts the record back even if the wait times out, so the news table is
        // whole again for the rest of the class.
        try {
            shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
            // The favourite button becomes enabled again once the failed request has come back.
            settleUntil(() -> detail.findViewById(R.id.iv_favourite).isEnabled());
        } finally {
            synchronized (STATE) {
                STATE.table("news").add(news);
            }
        }
        ImageView favourite = detail.findViewById(R.id.iv_favourite);
        // The icon stays the not-collected drawable, and broker 10001, who logged in above, has no
        // collect row.
        assertEquals(R.drawable.icon_collect, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(0, count("collects", "brokerId", "10001", "sourceId", id));

        // A keyword with % matches nothing, so the summary shows an empty list and the
        // nothing-found mark, and the full screen shows no rows.
        Activity search = search(main, "星湾%");
        AdapterView<?> found = search.findViewById(R.id.lv_info);
        settleUntil(() -> found.getAdapter() != null);
        assertEquals(new ArrayList<>(), names(found));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nothing_mark).getVisibility());
        search.findViewById(R.id.tv_more_info).performClick();
        Activity infoes = next(search, SearchInfoActivity_.class);
        ListView results = infoes.findViewById(R.id.lv_infoes);
        settleUntil(() -> results.getAdapter() != null);
        assertEquals(0, results.getCount());
    }

    /**
     * Counts records whose two fields hold the given values; passing the same key and value twice
     * makes it a one-field count, as the like and comment totals below do.
     */
    private static int count(String table, String key, String value, String key2, String value2) {
        int n = 0;
        synchronized (STATE) {
            for (ObjectNode record : STATE.table(table)) {
                n += value.equals(record.path(key).asText()) && value2.equals(record.path(key2).asText()) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * A favourite tapped while logged out goes through after login; then like, unlike, share twice
     * and a swipe to the next news.
     */
    @Test
    public void loggedOutCollectGoesOnAfterLoginThenLikeAndShareOnce() throws Exception {
        Activity main = newsTab("320500");
        clickItem(main.findViewById(R.id.lv_infoes), 1);
        Activity detail = next(main, InfoDetailActivity_.class);
        // The id is read from the news tab's list, which stays behind the detail screen.
        String id = shown(main).get(1).getId();
        String title = STATE.find("news", id).get("title").asText();
        settleUntil(() -> title.equals(text(detail, R.id.txt_info_title)));
        assertEquals(title, text(detail, R.id.txt_info_title));

        // The favourite tap opens login, and once its result is delivered the collect is stored
        // with no second tap.
        detail.findViewById(R.id.iv_favourite).performClick();
        Activity login = next(detail, LoginActivity_.class);
        AppFlow.logIn(login, false, "13800000001", "123456");
        shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        settleUntil(() -> count("collects", "brokerId", "10001", "sourceId", id) == 1);
        assertEquals(1, count("collects", "brokerId", "10001", "sourceId", id));
        assertEquals("1", text(detail, R.id.tv_favourite));
        settleUntil(() -> detail.findViewById(R.id.iv_favourite).isEnabled());
        // A second tap, once the button is enabled again, removes the collect.
        detail.findViewById(R.id.iv_favourite).performClick();
        settleUntil(() -> count("collects", "brokerId", "10001", "sourceId", id) == 0);
        assertEquals(0, count("collects", "brokerId", "10001", "sourceId", id));


        // The shown like count is the number of likes on this news in parentheses, so 4 likes
        // shows "(4)".
        String likes = "(" + count("likes", "sourceId", id, "sourceId", id) + ")";
        assertEquals(likes, text(detail, R.id.like_count_text));
        detail.findViewById(R.id.iv_like).performClick();
        // Waiting for both the server row and a changed text avoids asserting between the two
        // updates.
        settleUntil(() -> count("likes", "sourceId", id, "userId", "10001") == 1 && !likes.equals(text(detail, R.id.like_count_text)));
        assertEquals("(" + count("likes", "sourceId", id, "sourceId", id) + ")", text(detail, R.id.like_count_text));
        // A second like tap removes this user's like, and the text returns to the starting count.
        detail.findViewById(R.id.iv_like).performClick();
        settleUntil(() -> likes.equals(text(detail, R.id.like_count_text)));
        assertEquals(0, count("likes", "sourceId", id, "userId", "10001"));

        // An installed package named com.tencent.mm lets the app find WeChat, so the first entry
        // of the share grid can go ahead.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(detail.getPackageManager()).installPackage(weChat);
        int points = STATE.find("brokers", "10001").get("integral").asInt();
        // Sharing twice checks that points come once per news: the journal keeps one row, and the
        // broker's integral rises by 5 only once.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.iv_share).performClick();
            clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share), 0);
            settleUntil(() -> count("pointJournal", "brokerId", "10001", "sourceId", id) == 1);
        }
        assertEquals(1, count("pointJournal", "brokerId", "10001", "sourceId", id));
        assertEquals(points + 5, STATE.find("brokers", "10001").get("integral").asInt());
        assertEquals("(" + count("comments", "sourceId", id, "sourceId", id) + ")", text(detail, R.id.comment_count_text));

        View root = detail.findViewById(R.id.rl_root_view);
        // A right-to-left swipe on the root view; each step is {action, x, event time}, so x goes
        // 400, 250, 50 at y 300 over 80 ms.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400, 0}, {MotionEvent.ACTION_MOVE, 250, 40}, {MotionEvent.ACTION_UP, 50, 80}}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, step[2], step[0], step[1], 300, 0));
        }
        // The swipe opens the news after row 1, so currIndex is 2 with the ids the tab shows, and
        // the current detail finishes.
        Intent nextNews = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, nextNews.getIntExtra("currIndex", -1));
        assertEquals(shown(main).get(2).getId(), nextNews.getStringArrayExtra("fakeInfoes")[2]);
        assertTrue(detail.isFinishing());
    }
}
