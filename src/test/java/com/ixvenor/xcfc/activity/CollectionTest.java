/*
 * Tests the collections screen for a logged-in broker. open() reaches the screen from the mine
 * tab's web link and returns the collected building names followed by the news titles. The test
 * opens a collected building, opens a collected news item, removes it from its detail screen, and
 * checks both the server and a reopened list. open() stores the screen in the static collection
 * field, which the test reads afterwards, so open() must run before any lookup through that field.
 */
package com.ixvenor.xcfc.activity;

import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** My collections (MyCollectionActivity, from the mine tab) of broker 10001. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class CollectionTest {

    /**
     * Reassigned by every open() call, so after the second call it points to the newly opened
     * screen.
     */
    private static MyCollectionActivity collection;

    /** Opens my collections from the mine tab: the names of the collected buildings, then the news titles. */
    private static List<String> open(MainActivity main) throws InterruptedException {
        // The mine tab's WebViewClient turns this link into the start of the collections screen.
        MessageTest.mineLink(main, "mycollect:bridge.example");
        collection = next(main, MyCollectionActivity_.class);
        ListView buildings = (ListView) collection.findViewById(R.id.lv_buildings);
        ListView news = (ListView) collection.findViewById(R.id.lv_infoes);
        // Only non-null adapters are awaited, so an empty collection still returns, just with an
        // empty list.
        settleUntil(() -> buildings.getAdapter() != null && news.getAdapter() != null);
        // Building names come first and news titles after them in one list, which is why the
        // expected lists mix both kinds in that order.
        List<String> names = new ArrayList<>();
        for (XcfcHouse house : ((BuildingListAdapter) buildings.getAdapter()).getBuildings()) {
            names.add(house.getName());
        }
        for (XcfcNewInfo info : ((InfoNewListAdapter) news.getAdapter()).getInfoes()) {
            names.add(info.getTitle());
        }
        return names;
    }

    @Test
    public void collectionsOpenTheirDetailWhereTheyAreRemoved() throws Exception {
        // Collections belong to the logged-in account, so a session is needed before the mine tab
        // link.
        MainActivity main = MessageTest.loggedInMain("13800000001");
        // latest collect first
        assertEquals(List.of("龙城天街", "金陵滨江花园", "南京河西板块新房成交量环比上涨"), open(main));
        ((ListView) collection.findViewById(R.id.lv_buildings)).performItemClick(null, 0, 0);
        // getNextStartedActivity takes the intent off the queue; the building screen itself is not
        // run here.
        Intent building = Shadows.shadowOf(collection).getNextStartedActivity();
        assertEquals(BuildingDetailActivity_.class.getName(), building.getComponent().getClassName());
        // The first row is the most recently collected building, and its id travels in the "id"
        // extra.
        assertEquals("7101", building.getStringExtra("id"));

        // Switches the screen to its news list before the first news row is clicked.
        collection.findViewById(R.id.rb_info).performClick();
        ((ListView) collection.findViewById(R.id.lv_infoes)).performItemClick(null, 0, 0);
        InfoDetailActivity detail = next(collection, InfoDetailActivity_.class);
        assertEquals("501", detail.infoId);
        // The collected state loads asynchronously, and the click below is meant as a removal only
        // after this flag turns true.
        settleUntil(() -> detail.isFavFlag);
        detail.findViewById(R.id.iv_favourite).performClick(); // collected: the click removes it
        // The removal reaches the server asynchronously, so wait for collect record 11502 to
        // disappear before checking it.
        settleUntil(() -> StubServer.start().state().find("collects", "11502") == null);
        assertNull(StubServer.start().state().find("collects", "11502"));
        // Reopening reloads from the server: the news item is gone, while both buildings stay in
        // their order.
        assertEquals(List.of("龙城天街", "金陵滨江花园"), open(main));
    }
}
