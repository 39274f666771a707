package com.ixvenor.xcfc.activity;

import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.model.XcfcHouse;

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

    @Test
    public void collectedBuildingsAndNewsOpenTheirDetail() throws Exception {
        MainActivity main = MessageTest.loggedInMain("13800000001");
        MessageTest.mineLink(main, "mycollect:bridge.example");
        MyCollectionActivity collection = next(main, MyCollectionActivity_.class);
        ListView buildings = (ListView) collection.findViewById(R.id.lv_buildings);
        ListView news = (ListView) collection.findViewById(R.id.lv_infoes);
        settleUntil(() -> buildings.getAdapter() != null && news.getAdapter() != null);

        List<String> names = new ArrayList<>();
        for (XcfcHouse house : ((BuildingListAdapter) buildings.getAdapter()).getBuildings()) {
            names.add(house.getName());
        }
        assertEquals(List.of("江宁翠屏湾", "金陵滨江花园"), names); // latest collect first
        buildings.performItemClick(null, 0, 0);
        Intent detail = Shadows.shadowOf(collection).getNextStartedActivity();
        assertEquals(BuildingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("id"));

        collection.findViewById(R.id.rb_info).performClick();
        news.performItemClick(null, 0, 0);
        detail = Shadows.shadowOf(collection).getNextStartedActivity();
        assertEquals(InfoDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertArrayEquals(new String[]{"501"}, detail.getStringArrayExtra("fakeInfoes"));
    }
}
