/*
 * Tests the home tab, city choice and the all-buildings list under Robolectric. Each check
 * compares what the app's lists show with what StubServer's state returns for the same query. The
 * static helpers are shared with BuildingDetailTest and CommentFlowTest. state() reaches the
 * server state, and main() saves a city id before launching through AppFlow. waitFor() advances
 * the looper clock while replies arrive. names() and shown() turn models or JSON records into
 * comparable name lists. Expected values are computed from the server state, so they follow its
 * data.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.BuildingListsActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.fragment.BuildingFragment;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Home tab, city choice and the all-buildings list, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class BuildingTabTest {

    /**
     * Reaches the server's state through StubServer.start(), which AppFlow.launch also calls
     * before starting the app.
     */
    static StubState state() {
        return StubServer.start().state();
    }

    /** The app started on the home tab with the given saved city. */
    static Activity main(String cityId) throws Exception {
        // The city id must be saved before AppFlow.main launches, so the app's first loads use it.
        new CitySP_(RuntimeEnvironment.getApplication()).cityId().put(cityId);
        return AppFlow.main();
    }

    /** Like AppFlow.settleUntil, letting the app's delayed posts (0.5 s reloads) run too. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms, so a post delayed 0.5 s runs within about five
        // rounds. After 400 rounds (8 s of sleep alone) it returns without failing, and the
        // caller's assert reports.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * A house maps to its name and a news item to its title. A JSON record maps to its title if it
     * has one, else its name. Any other type fails the ObjectNode cast.
     */
    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof XcfcHouse ? ((XcfcHouse) item).getName()
                    : item instanceof XcfcNewInfo ? ((XcfcNewInfo) item).getTitle()
                    : ((ObjectNode) item).path(((ObjectNode) item).has("title") ? "title" : "name").asText());
        }
        return names;
    }

    /**
     * Reads names from the adapter's building list, not from views. Until a BuildingListAdapter is
     * set, the list counts as empty.
     */
    static List<String> shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof BuildingListAdapter ? names(((BuildingListAdapter) adapter).getBuildings())
                : new ArrayList<>();
    }

    /**
     * expected.get() runs on every check, so the expected names are read afresh from the server
     * state each round.
     */
    static void waitForList(ListView list, Supplier<List<String>> expected) throws InterruptedException {
        waitFor(() -> shown(list).equals(expected.get()));
        assertEquals(expected.get(), shown(list));
    }

    /**
     * The home tab's rows: the server's list of the city, or its first BUILDING_COUNT cached rows
     * when the tab's second unfiltered load (after the house types) shows the cache last.
     */
    static void waitForHomeList(ListView list, String cityId) throws InterruptedException {
        // All-null filters give the city's unfiltered list. Math.min keeps subList in range when
        // the city has fewer than BUILDING_COUNT buildings, in which case cached equals all.
        List<String> all = names(state().queryBuildings(cityId, null, null, null, null, null));
        List<String> cached = all.subList(0, Math.min(all.size(), BuildingFragment.BUILDING_COUNT));
        waitFor(() -> shown(list).equals(all) || shown(list).equals(cached));
        assertTrue(shown(list).toString(), shown(list).equals(all) || shown(list).equals(cached));
    }

    @Test
    public void homeTabShowsTheCityAndFiltersByHouseType() throws Exception {
        Activity main = main("7001");
        ListView list = main.findViewById(R.id.lv_buildings);
        waitForHomeList(list, "7001");

        // The expected ticker text joins each notice's content from notices("2"), with three
        // spaces after each one, trailing spaces included.
        StringBuilder notice = new StringBuilder();
        for (ObjectNode item : state().notices("2")) {
            notice.append(item.get("content").asText()).append("   ");
        }
        ViewPager banners = main.findViewById(R.id.vp_publicity);
        ViewGroup menus = main.findViewById(R.id.ll_appmenu);
        // Waits until banners, menus and notice text are all bound, so none of the asserts below
        // runs against an unfilled part.
        waitFor(() -> banners.getAdapter() != null && menus.getChildCount() > 1
                && notice.toString().equals(((TextView) main.findViewById(R.id.tv_adv)).getText().toString()));
        assertEquals(notice.toString(), ((TextView) main.findViewById(R.id.tv_adv)).getText().toString());
        // At most three banners show however many the server has. The menu row must hold one child
        // more than the server's menu count.
        assertEquals(Math.min(3, state().banners("7001").size()),
                ((ViewPager) main.findViewById(R.id.vp_publicity)).getAdapter().getCount());
        assertEquals(state().appMenus().size() + 1, ((ViewGroup) main.findViewById(R.id.ll_appmenu)).getChildCount());

        // the type icons come in the server's order, each followed by a separator
        int index = names(state().houseTypes()).indexOf("商铺");
        // Child 2k is type k's icon. For example, type index 2 is child 4, and that child's first
        // child takes the click.
        ViewGroup types = main.findViewById(R.id.house_type_layout);
        ((ViewGroup) types.getChildAt(2 * index)).getChildAt(0).performClick();
        // After the tap, the list must equal the server's query with "2" as the last filter.
        waitForList(list, () -> names(state().queryBuildings("7001", null, null, null, null, "2")));
    }

    /**
     * Returns the showing dialog that contains tv_city, or null if none is up. The isShowing check
     * skips dismissed dialogs.
     */
    static Dialog cityDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_city) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void locatedCityIsOfferedAndTakenOn() throws Exception {
        BDLocation located = new BDLocation();
        located.setCity("苏州市");
        LocationClient.position = located;
        Activity main;
        try {
            main = main("7001");
            // The wait stays inside the try, so the position is cleared only after the dialog has
            // appeared.
            waitFor(() -> cityDialog() != null);
        } finally {
            LocationClient.position = null;
        }
        Dialog dialog = cityDialog();
        // The dialog must offer "苏州", the located name minus its last character. Confirming must
        // then update the title bar, the saved city id and the app's current city to 320500.
        assertEquals("苏州", ((TextView) dialog.findViewById(R.id.tv_city)).getText().toString());
        dialog.findViewById(R.id.tv_okay).performClick();

        assertEquals("苏州", ((TextView) main.findViewById(R.id.txt_location)).getText().toString());
        assertEquals("320500", new CitySP_(main).cityId().get());
        assertEquals("320500", MainApp_.getInstance().getCurrCity().getId());
    }

    @Test
    public void pickedCityReloadsTheHomeAndNewsTabs() throws Exception {
        Activity main = main("7001");
        main.findViewById(R.id.rl_location).performClick();
        Activity pick = next(main, SelectCityActivity_.class);
        GridView grid = pick.findViewById(R.id.gv_cities);
        waitFor(() -> grid.getAdapter() != null);
        EditText search = pick.findViewById(R.id.edt_search_content);
        search.setText("无");
        // The search for "无" must leave exactly one city in the grid. The tests expect that city's
        // id to be 320200.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idles once so any work posted by the search runs before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        assertEquals(5202, shadowOf(pick).getResultCode());
        // The picker must end with code 5202. main then receives that code together with the
        // picker's result intent.
        shadowOf(main).receiveResult(pick.getIntent(), 5202, shadowOf(pick).getResultIntent());
        waitForHomeList(main.findViewById(R.id.lv_buildings), "320200");
        ListView news = main.findViewById(R.id.lv_infoes);
        List<String> expected = names(state().queryNews("320200", null));
        // Only the first ten news items are expected, or all of them when there are fewer.
        // firstPage is a separate final name so the lambda can capture it.
        expected = expected.subList(0, Math.min(10, expected.size()));
        List<String> firstPage = expected;
        waitFor(() -> names(((InfoNewListAdapter) news.getAdapter()).getInfoes()).equals(firstPage));
        assertEquals(expected, names(((InfoNewListAdapter) news.getAdapter()).getInfoes()));
    }

    @Test
    public void allBuildingsPageByTenAndFollowTheCity() throws Exception {
        Activity main = main("7001");
        main.findViewById(R.id.layout_more).performClick();
        Activity all = next(main, BuildingListsActivity_.class);
        ListView list = all.findViewById(R.id.lv_buildings);
        // The server's first page of ten then replaces the cached rows.
        assertFalse(shown(list).isEmpty()); // the home tab's rows of the city, cached by city id
        List<String> city = names(state().queryBuildings("7001", null, null, null, null, null));
        waitForList(list, () -> city.subList(0, 10));

        // Selecting row 9 makes it the last visible row. The idle scroll call then acts as a user
        // stopping at the end, which must load the rest of the city.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForList(list, () -> city);

        all.findViewById(R.id.rl_location).performClick();
        Activity pick = next(all, SelectCityActivity_.class);
        GridView grid = pick.findViewById(R.id.gv_cities);
        waitFor(() -> grid.getAdapter() != null);
        // The click position is 苏州's index in the server's city list, taken as the grid's order.
        grid.performItemClick(null, names(state().cities()).indexOf("苏州"), 0);
        shadowOf(all).receiveResult(pick.getIntent(), 5202, shadowOf(pick).getResultIntent());
        List<String> suzhou = names(state().queryBuildings("320500", null, null, null, null, null));
        // After the city change the list restarts at the new city's first page. The screen must
        // also set result 5202 for its own caller.
        waitForList(list, () -> suzhou.subList(0, Math.min(10, suzhou.size())));
        assertEquals(5202, shadowOf(all).getResultCode());
    }
}
