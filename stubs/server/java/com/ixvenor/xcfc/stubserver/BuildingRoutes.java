package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Building detail (BuildingDetailActivity): building/queryBuildingInfo/{id} gives the building's
 * detail from the "buildings" table, and building/getBuildingNumInfo its counts: recommendations
 * and appointments kept on the building, likes counted in "likes" and comments in "comments".
 */
final class BuildingRoutes {

    /** Reply keys of a building detail, as XcfcBuildingDetail reads them ("area" is the district). */
    static final String[] DETAIL_KEYS = {"id", "name", "address", "addressX", "addressY", "listPic", "summary",
            "ratio", "discount", "discountEndTime", "price", "pricePerSuiteScope", "hotline", "saleStartAt",
            "characteristic", "buildingType", "fitmentLevelName", "buildingArea", "propertyRightsName",
            "greeningRate", "propertyCompany", "deliveryTime", "trafficCfg", "houseTypeItems", "picItems",
            "house360Pics"};

    private final StubServer server;
    private final StubState state;

    BuildingRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.prefix("/broker/rest/building/queryBuildingInfo/", this::queryBuildingInfo);
        server.exact("/broker/rest/building/getBuildingNumInfo", this::getBuildingNumInfo);
    }

    private StubServer.Reply queryBuildingInfo(StubServer.Request r) {
        synchronized (state) {
            ObjectNode building = state.find("buildings", r.tail);
            if (building == null) {
                return server.fail("楼盘不存在");
            }
            ObjectNode detail = server.pick(building, DETAIL_KEYS);
            detail.put("area", StubState.text(building, "areaName"));
            for (String list : new String[]{"houseTypeItems", "picItems", "house360Pics"}) {
                if (!detail.has(list)) {
                    detail.putArray(list); // the app stores the detail with all three lists
                }
            }
            return server.ok("查询成功", detail);
        }
    }

    /** buildingId: counts in the paramMap (recommendedNum, bespeakNum, ThumbsUpCount, commentCount). */
    private StubServer.Reply getBuildingNumInfo(StubServer.Request r) {
        synchronized (state) {
            String id = r.param("buildingId");
            ObjectNode building = state.find("buildings", id);
            if (building == null) {
                return server.fail("楼盘不存在");
            }
            ObjectNode counts = server.nodes.objectNode();
            counts.put("recommendedNum", StubState.text(building, "recommendedNum"));
            counts.put("bespeakNum", StubState.text(building, "bespeakNum"));
            counts.put("ThumbsUpCount", String.valueOf(count("likes", id, "0")));
            counts.put("commentCount", String.valueOf(count("comments", id, "0")));
            return server.ok("查询成功", null, counts);
        }
    }

    /** Records of a table about one source; a record without a sourceType counts for any type. */
    int count(String table, String sourceId, String sourceType) {
        int n = 0;
        for (ObjectNode record : state.table(table)) {
            String type = StubState.text(record, "sourceType");
            if (sourceId.equals(StubState.text(record, "sourceId")) && (type.isEmpty() || type.equals(sourceType))) {
                n++;
            }
        }
        return n;
    }
}
