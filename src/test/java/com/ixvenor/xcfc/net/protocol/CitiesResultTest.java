/*
 * Tests that the city reply is parsed as the app parses it. parse first builds an org.json
 * JSONObject from a literal, then has Jackson read its text into XcfcCitiesResult. One reply
 * succeeds and carries cities and server settings; the other fails with an empty paramMap. The
 * getters show the key mapping: result, value, objValue and paramMap.
 */
package com.ixvenor.xcfc.net.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcParamMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The sys/getCitys reply parsed as SplashActivity does it: the callback's JSONObject as text, read
 * by Jackson into XcfcCitiesResult (BaseResult's result/value/paramMap plus the cities).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class CitiesResultTest {

    @Test
    public void citiesReplyGivesFlagMessageCitiesAndServerSettings() throws Exception {
        // Only the first city has sort, so parsing must accept both shapes. In paramMap, wxURL is
        // read back through getMORTGAGE_CALCULATOR_URL.
        XcfcCitiesResult rst = parse("{\"result\":true,\"value\":\"查询成功\",\"checkResult\":true,"
                + "\"objValue\":[{\"id\":\"320100\",\"name\":\"南京\",\"cityPinyin\":\"nanjing\",\"sort\":1},"
                + "{\"id\":\"320200\",\"name\":\"无锡\",\"cityPinyin\":\"wuxi\"}],"
                + "\"paramMap\":{\"IMG_HOST\":\"https://apps.broker.example:4433/broker/img/\","
                + "\"wxURL\":\"https://apps.broker.example:4433/broker/h5/calculator.html\","
                + "\"interface_Secret_Key\":\"XcfcStubKey2016\",\"is_encoding\":\"1\"}}");

        assertTrue(rst.getResultSuccess());
        assertEquals("查询成功", rst.getResultMsg());
        assertTrue(rst.isCheckResult());
        List<XcfcCity> cities = rst.getCities();
        // The cities keep the reply's order, with 320100 first.
        assertEquals(2, cities.size());
        assertEquals("320100", cities.get(0).getId());
        assertEquals("南京", cities.get(0).getName());
        assertEquals("nanjing", cities.get(0).getCityPinyin());
        XcfcParamMap params = rst.getParams();
        assertEquals("https://apps.broker.example:4433/broker/img/", params.getIMG_HOST());
        // The wxURL key lands in the mortgage calculator field, not in a field named after the
        // key.
        assertEquals("https://apps.broker.example:4433/broker/h5/calculator.html", params.getMORTGAGE_CALCULATOR_URL());
        assertEquals("XcfcStubKey2016", params.getInterface_Secret_Key());
        assertEquals("1", params.getIs_encoding());
    }

    @Test
    public void failureReplyGivesFalseAndTheServerMessage() throws Exception {
        // objValue is null and paramMap is empty, which shows the two cases behave differently.
        XcfcCitiesResult rst = parse("{\"result\":false,\"value\":\"接口不存在\",\"objValue\":null,\"paramMap\":{}}");

        assertFalse(rst.getResultSuccess());
        assertEquals("接口不存在", rst.getResultMsg());
        // A null objValue leaves the cities null rather than an empty list.
        assertNull(rst.getCities());
        // An empty paramMap still gives a params object whose fields are null.
        assertNull(rst.getParams().getIMG_HOST());
    }

    private static XcfcCitiesResult parse(String body) throws Exception {
        // The round trip through JSONObject follows the callback path: Jackson reads that object's
        // text, not the literal.
        JSONObject response = new JSONObject(body);
        return new ObjectMapper().readValue(response.toString(), XcfcCitiesResult.class);
    }
}
