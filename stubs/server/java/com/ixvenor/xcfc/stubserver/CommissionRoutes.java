package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Commissions of brokers and organisations (table "brokerages": id, brokerId or orgId, clientName,
 * buildingName, applyTime, financeDate, amount, status). A commission waits (30), is applied for
 * (40; 50 and 60 are the backend's later settling steps, 60 waiting for the receiver's
 * confirmation) and is paid (100). Broker amounts and every summary figure are sent encoded
 * (the app reads them through Utils.getXcfcTrueValue); sub-organisation rows as they are.
 */
final class CommissionRoutes {

    static final String[] ROW_KEYS = {"id", "clientName", "buildingName", "applyTime",
            "financeDate", "amount", "status"};

    private final StubServer server;
    private final StubState state;

    CommissionRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/broker/getBrokerageSummary", r -> summary("brokerId", r.param("brokerId")));
        server.prefix("/broker/rest/broker/brokerageList/", this::brokerList);
        server.exact("/broker/rest/broker/applyBrokerage",
                r -> move("brokerId", r.param("brokerId"), r.param("brokerageId"), "30", "40"));
        server.prefix("/broker/rest/broker/updateBrokerageState/", this::brokerConfirm);
        server.exact("/broker/rest/org/getSubOrgBrokerageList", this::subOrgList);
        server.exact("/broker/rest/org/applyBrokerage", r -> move("orgId", r.param("orgId"), r.param("id"), "30", "40"));
        server.exact("/broker/rest/org/sureBrokerage", r -> move("orgId", r.param("orgId"), r.param("id"), "60", "100"));
        server.exact("/broker/rest/org/getBrokerageSummary", this::orgSummary);
        server.exact("/broker/rest/org/getOrgBrokerageList", this::orgList);
    }

    /** The commissions of the owners (brokerId or orgId) in the comma-separated states. */
    private List<ObjectNode> rows(String ownerKey, List<String> owners, String states) {
        List<String> wanted = new ArrayList<>();
        for (String s : states.split(",")) {
            wanted.add(s.trim());
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : state.table("brokerages")) {
            if (owners.contains(StubState.text(row, ownerKey)) && wanted.contains(StubState.text(row, "status"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String sum(List<ObjectNode> rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (ObjectNode row : rows) {
            total = total.add(new BigDecimal(StubState.text(row, "amount")));
        }
        return total.toPlainString();
    }

    /** Waiting (30), being settled (40, 50, 60), received (100) and their total, encoded. */
    private StubServer.Reply summary(String ownerKey, String... owners) {
        synchronized (state) {
            List<String> ids = Arrays.asList(owners);
            ObjectNode summary = server.nodes.objectNode();
            summary.put("totalize", server.accounts.encode(sum(rows(ownerKey, ids, "30,40,50,60,100"))));
            summary.put("waiting", server.accounts.encode(sum(rows(ownerKey, ids, "30"))));
            summary.put("handOut", server.accounts.encode(sum(rows(ownerKey, ids, "40,50,60"))));
            summary.put("received", server.accounts.encode(sum(rows(ownerKey, ids, "100"))));
            return server.ok("查询成功", summary);
        }
    }

    /** /brokerageList/{page}?brokerId&status: ten rows a page, amounts encoded. */
    private StubServer.Reply brokerList(StubServer.Request r) {
        Integer page = r.tailAsPage();
        if (page == null) {
            return server.fail("页码错误");
        }
        synchronized (state) {
            return server.ok("查询成功", page(rows("brokerId", List.of(r.param("brokerId")), r.param("status")), page, 10, true));
        }
    }

    /** One page of rows; brokerageId names a row as id does, the amount encoded when asked. */
    private ArrayNode page(List<ObjectNode> rows, int page, int pageSize, boolean encoded) {
        ArrayNode out = server.page(rows, page, pageSize, ROW_KEYS);
        for (int i = 0; i < out.size(); i++) {
            ObjectNode row = (ObjectNode) out.get(i);
            row.put("brokerageId", row.path("id").asText());
            if (encoded) {
                row.put("amount", server.accounts.encode(row.path("amount").asText()));
            }
        }
        return out;
    }

    /** /updateBrokerageState/{brokerId}/{id}: the broker confirms a granted (60) commission is paid. */
    private StubServer.Reply brokerConfirm(StubServer.Request r) {
        String[] parts = r.tail.split("/");
        if (parts.length != 2) {
            return server.fail("参数错误");
        }
        return move("brokerId", parts[0], parts[1], "60", "100");
    }

    /**
     * Moves the owner's commissions named in ids (comma-separated) from one state to the next;
     * nothing changes unless every one of them is the owner's and in that state.
     */
    private StubServer.Reply move(String ownerKey, String owner, String ids, String from, String to) {
        synchronized (state) {
            List<ObjectNode> found = new ArrayList<>();
            for (String id : ids.split(",")) {
                ObjectNode row = state.find("brokerages", id.trim());
                if (row == null || !owner.equals(StubState.text(row, ownerKey))
                        || !from.equals(StubState.text(row, "status"))) {
                    return server.fail(id.trim().isEmpty() ? "请选择佣金" : "佣金状态不符：" + id.trim());
                }
                found.add(row);
            }
            String now = StubState.now();
            for (ObjectNode row : found) {
                row.put("status", to);
                row.put("100".equals(to) ? "financeDate" : "applyTime", now);
            }
            return server.ok("100".equals(to) ? "确认成功" : "申请成功", null);
        }
    }

    /** ?pageNo&pageSize&status&orgId: a sub-organisation's rows; paramMap brokerageNum is their total. */
    private StubServer.Reply subOrgList(StubServer.Request r) {
        synchronized (state) {
            List<ObjectNode> rows = rows("orgId", List.of(r.param("orgId")), r.param("status"));
            ObjectNode paramMap = server.nodes.objectNode().put("brokerageNum", sum(rows));
            return server.ok("查询成功", page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), false), paramMap);
        }
    }

    /** ?id&orgType: orgType 1 sums the commissions of the organisation's sub-organisations, 0 its own. */
    private StubServer.Reply orgSummary(StubServer.Request r) {
        if (!"1".equals(r.param("orgType"))) {
            return summary("orgId", r.param("id"));
        }
        synchronized (state) {
            return summary("orgId", subOrgs(r.param("id")).stream().map(o -> StubState.text(o, "id")).toArray(String[]::new));
        }
    }

    /**
     * The organisation panel's amount1 (waiting), amount2 (being settled) and amount3 (paid): its
     * sub-organisations' commissions, as orgSummary counts them for orgType 1.
     */
    void putOrgAmounts(ObjectNode detail, String orgId) {
        List<String> ids = subOrgs(orgId).stream().map(o -> StubState.text(o, "id")).toList();
        detail.put("amount1", sum(rows("orgId", ids, "30")));
        detail.put("amount2", sum(rows("orgId", ids, "40,50,60")));
        detail.put("amount3", sum(rows("orgId", ids, "100")));
    }

    private List<ObjectNode> subOrgs(String parentId) {
        List<ObjectNode> subs = new ArrayList<>();
        for (ObjectNode org : state.table("organisations")) {
            if (parentId.equals(StubState.text(org, "orgParentId"))) {
                subs.add(org);
            }
        }
        return subs;
    }

    /** ?pageNo&pageSize&status&spOrgId: each sub-organisation with commissions in those states, and their total. */
    private StubServer.Reply orgList(StubServer.Request r) {
        synchronized (state) {
            List<ObjectNode> totals = new ArrayList<>();
            for (ObjectNode org : subOrgs(r.param("spOrgId"))) {
                List<ObjectNode> rows = rows("orgId", List.of(StubState.text(org, "id")), r.param("status"));
                if (!rows.isEmpty()) {
                    totals.add(server.nodes.objectNode().put("orgName", StubState.text(org, "orgFullName")).put("amount", sum(rows)));
                }
            }
            return server.ok("查询成功", server.page(totals, r.intParam("pageNo", 1), r.intParam("pageSize", 10),
                    new String[]{"orgName", "amount"}));
        }
    }
}
