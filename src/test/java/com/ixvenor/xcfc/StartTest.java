/*
 * Tests that start the app from its launcher through AppFlow and compare what the screens show
 * with the data StubServer holds. Each test first writes the shared-preference values that decide
 * the route: the first start-up flag, and sometimes the saved city. launch() and next() then step
 * to the expected activity, and settleUntil waits for the asynchronous load to fill a list before
 * anything is asserted. Expected lists are built from StubServer's state queries rather than
 * written out, so the checks follow that data.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.launch;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.GuideActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The program started from its launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class StartTest {

    @Test
    public void startShowsTheSavedCityBuildingsOnTheHomeTab() throws Exception {
        // Clearing the first-start flag sends the launcher straight to the main screen instead of
        // the guide, so it must be written before launch() runs.
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        // The saved city decides which buildings the home tab requests; the same id is passed to
        // the server query below so both sides use one city.
        new CitySP_(RuntimeEnvironment.getApplication()).cityId().put("320200");
        Activity main = next(launch(), MainActivity_.class);
        ListView list = main.findViewById(R.id.lv_buildings);
        // The adapter is set and filled asynchronously, so asserting without this wait could find
        // it null or empty.
        settleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());

        assertEquals("无锡", ((TextView) main.findViewById(R.id.txt_location)).getText().toString());
        List<String> expected = new ArrayList<>();
        // The null filters ask for the city's buildings unfiltered, and assertEquals on lists also
        // checks their order.
        for (ObjectNode building : StubServer.start().state().queryBuildings("320200", null, null, null, null, null)) {
            expected.add(building.get("name").asText());
        }
        List<String> shown = new ArrayList<>();
        for (XcfcHouse house : ((BuildingListAdapter) list.getAdapter()).getBuildings()) {
            shown.add(house.getName());
        }
        // Without this, an empty server result and an empty screen would pass as equal.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);
    }

    @Test
    public void firstStartPassesThroughTheGuide() throws Exception {
        // With the flag left unset, the launch goes through the guide first, and leaving the guide
        // leads to the main screen.
        Activity guide = next(launch(), GuideActivity_.class);
        next(guide, MainActivity_.class);
        assertFalse(new AppStateSP_(guide).isFirstStartUp().get());
    }

    @Test
    public void newsTabShowsTheServerNews() throws Exception {
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        Activity main = next(launch(), MainActivity_.class);
        // Switching to the news tab starts the news load that the wait below depends on.
        main.findViewById(R.id.rl_info).performClick();
        ListView list = main.findViewById(R.id.lv_infoes);
        settleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());

        // with no saved city the first city of the server's list is current
        String cityId = StubServer.start().state().cities().get(0).get("id").asText();
        assertEquals(cityId, MainApp_.getInstance().getCurrCity().getId());
        List<String> expected = new ArrayList<>();
        for (ObjectNode item : StubServer.start().state().queryNews(cityId, null)) {
            expected.add(item.get("title").asText());
        }
        List<XcfcNewInfo> shown = ((InfoNewListAdapter) list.getAdapter()).getInfoes();
        // Exactly ten rows must show, and each is compared by index, so the server must list at
        // least ten items, and any beyond the tenth are not checked.
        assertEquals(10, shown.size());
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(expected.get(i), shown.get(i).getTitle());
        }
    }
}
