package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collections (MyCollectionActivity), read from the "collects" table that
 * collect/collect/{type} fills: building/queryBuildingCollect (type "0", the buildings) and
 * news/queryNewsCollect (type "2", the news), brokerId, pageNo/pageSize, latest collect first.
 */
final class CollectionRoutes {

    private final StubServer server;
    private final StubState state;

    CollectionRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/building/queryBuildingCollect",
                r -> collected(r, "0", "buildings", StubServer.HOUSE_KEYS));
        server.exact("/broker/rest/news/queryNewsCollect", r -> collected(r, "2", "news", StubServer.NEWS_KEYS));
    }

    private StubServer.Reply collected(StubServer.Request r, String type, String table, String[] keys) {
        synchronized (state) {
            List<ObjectNode> records = new ArrayList<>();
            for (ObjectNode collect : state.table("collects")) {
                ObjectNode record = state.find(table, StubState.text(collect, "sourceId"));
                if (record != null && type.equals(StubState.text(collect, "type"))
                        && r.param("brokerId").equals(StubState.text(collect, "brokerId"))) {
                    records.add(0, record);
                }
            }
            return server.ok("查询成功", server.page(records, r.intParam("pageNo", 1), r.intParam("pageSize", 10), keys));
        }
    }
}
