package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Help topics and rules: sys/getNoticeList (the "helps" table grouped by groupTitle, as
 * XcfcNoticeList {itemTitle, itemValue[] {id, title}}), sys/getNoticeDetail (one topic's title and
 * content) and sys/getRuleDetail (the "rules" record of a ruleType for the brokerType, a record with
 * an empty brokerType serving every account type). A record's brokerType "" is for everyone.
 */
final class HelpRoutes {

    private final StubServer server;
    private final StubState state;

    HelpRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/sys/getNoticeList", this::noticeList);
        server.exact("/broker/sys/getNoticeDetail", this::noticeDetail);
        server.exact("/broker/sys/getRuleDetail", this::ruleDetail);
    }

    private static boolean forType(ObjectNode record, String brokerType) {
        String type = StubState.text(record, "brokerType");
        return type.isEmpty() || type.equals(brokerType);
    }

    private StubServer.Reply noticeList(StubServer.Request r) {
        synchronized (state) {
            Map<String, ArrayNode> groups = new LinkedHashMap<>();
            for (ObjectNode help : state.table("helps")) {
                if (forType(help, r.param("brokerType"))) {
                    groups.computeIfAbsent(StubState.text(help, "groupTitle"), t -> server.nodes.arrayNode())
                            .add(server.pick(help, new String[]{"id", "title"}));
                }
            }
            ArrayNode list = server.nodes.arrayNode();
            groups.forEach((title, items) -> list.addObject().put("itemTitle", title).set("itemValue", items));
            return server.ok("查询成功", list);
        }
    }

    private StubServer.Reply noticeDetail(StubServer.Request r) {
        synchronized (state) {
            ObjectNode help = state.find("helps", r.param("id"));
            if (help == null || !forType(help, r.param("brokerType"))) {
                return server.fail("帮助不存在");
            }
            return server.ok("查询成功", server.pick(help, new String[]{"title", "content"}));
        }
    }

    private StubServer.Reply ruleDetail(StubServer.Request r) {
        synchronized (state) {
            ObjectNode found = null;
            for (ObjectNode rule : state.table("rules")) {
                if (r.param("ruleType").equals(StubState.text(rule, "ruleType")) && forType(rule, r.param("brokerType"))
                        && (found == null || StubState.text(found, "brokerType").isEmpty())) {
                    found = rule;
                }
            }
            if (found == null) {
                return server.fail("规则不存在");
            }
            return server.ok("查询成功", server.pick(found, new String[]{"title", "content"}));
        }
    }
}
