package com.ixvenor.xcfc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.model.XcfcCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The city cache: DBHandler stores the city list in SQLite through ORMLite and reads it back;
 * a new list replaces the old one, an empty reply keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class CityCacheTest {

    @Test
    public void cityListIsStoredReadBackAndReplaced() {
        IDBHandler db = DBHandler_.getInstance_(RuntimeEnvironment.getApplication());

        assertTrue(db.putCityList(Arrays.asList(city("320100", "南京", "nanjing"), city("320200", "无锡", "wuxi"))));
        assertEquals("{320100=南京/nanjing, 320200=无锡/wuxi}", rows(db.getCityList()));

        // A new list replaces the whole table: 320200 goes, 320100 takes the new name, 320500 comes in.
        assertTrue(db.putCityList(Arrays.asList(city("320100", "南京市", "nanjing"), city("320500", "苏州", "suzhou"))));
        assertEquals("{320100=南京市/nanjing, 320500=苏州/suzhou}", rows(db.getCityList()));

        // An empty reply is refused and leaves the cached cities as they are.
        assertFalse(db.putCityList(Collections.<XcfcCity>emptyList()));
        assertEquals("{320100=南京市/nanjing, 320500=苏州/suzhou}", rows(db.getCityList()));
    }

    private static XcfcCity city(String id, String name, String pinyin) {
        XcfcCity city = new XcfcCity();
        city.setId(id);
        city.setName(name);
        city.setCityPinyin(pinyin);
        return city;
    }

    /** Rows keyed by id, so the check does not depend on the order SQLite returns them in. */
    private static String rows(List<XcfcCity> cities) {
        Map<String, String> rows = new TreeMap<>();
        for (XcfcCity city : cities) {
            rows.put(city.getId(), city.getName() + "/" + city.getCityPinyin());
        }
        return rows.toString();
    }
}
