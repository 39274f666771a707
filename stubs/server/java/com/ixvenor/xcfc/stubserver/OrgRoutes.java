package com.ixvenor.xcfc.stubserver;

import static com.ixvenor.xcfc.stubserver.StubState.text;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Organisations, their sub-organisations (stores) and teams of brokers, and the customers each
 * broker recommended (table "recommendations": recommendTime, then visitTime once the customer
 * visited, then saleTime, rooms, commission and commissionState once a sale was made). Figures
 * and rankings are counted from those records; the recommend page's form adds to them.
 */
final class OrgRoutes {

    private static final String REST = "/broker/rest/";
    private static final String[] TEAM_KEYS = {"brokerId", "name", "photo", "mPhone", "wx", "qq", "email",
            "recommendNum", "orderNum", "saleNum", "amount", "isDisabled"};
    private static final String[] RANK_KEYS = {"id", "orgFullName", "companyLogo", "isDisabled", "brokerNum",
            "subOrgNum", "saleNum", "brokerageNum", "orgRank", "amount1", "amount2", "amount3"};
    private static final String[] DETAIL_KEYS = {"orgCode", "businessLicense", "bankName", "bankNo", "legalName",
            "agentName"};
    private static final String[] CLIENT_KEYS = {"clientName", "buildingName", "brokerName", "brokerPhone", "time",
            "saleVOList"};

    private final StubServer server;
    private final StubState state;
    private int nextBrokerId = 12901;
    private int nextRecommendationId = 129001;

    OrgRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact(REST + "org/getSubOrgTeamListByOrderOrRecommend", this::team);
        server.exact(REST + "org/setBrokerDisabledStatus", this::setBrokerDisabled);
        server.exact(REST + "org/setDisabledSubOrg", this::setSubOrgDisabled);
        server.exact(REST + "cubp/addTeamMember", this::addTeamMember);
        server.exact(REST + "org/getSubOrgRankList", r -> ranks(r, r.param("orgId"), r.param("queryType")));
        server.exact(REST + "org/getSubOrgRankBySaleNum", r -> ranks(r, r.param("orgId"), "1"));
        server.exact(REST + "org/getOrgRankList", r -> ranks(r, "", r.param("queryType")));
        server.exact(REST + "org/getOrgDetails", this::orgDetails);
        server.exact(REST + "org/getSubOrgDetails", this::subOrgDetails);
        server.exact(REST + "org/logout", this::logout);
        server.exact(REST + "org/getClientListOfBroker", this::brokerClients);
        server.exact(REST + "org/getSubOrgRecommendClientList", r -> orgClients(r, "1", r.param("orgId"),
                r.param("startTime"), r.param("endTime"), r.param("selectType")));
        server.exact(REST + "org/getSubOrgVisitedClientList", r -> orgClients(r, "2", r.param("id"),
                r.param("date1"), r.param("date2"), r.param("selectType")));
        server.exact(REST + "org/getSubOrgSaleClientList", r -> orgClients(r, "0", r.param("id"),
                r.param("date1"), r.param("date2"), r.param("selectOption")));
        server.exact("/broker/h5/tuijian_submit.html", this::recommend);
    }

    /** The organisation, or the reason it may not be served. */
    private Object org(String id) {
        ObjectNode org = state.find("organisations", id);
        if (org == null) {
            return "机构不存在";
        }
        return "1".equals(text(org, "isDisabled")) ? "机构已停用" : org;
    }

    private List<ObjectNode> children(String parentId) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode org : state.table("organisations")) {
            if (parentId.equals(text(org, "orgParentId"))) {
                result.add(org);
            }
        }
        return result;
    }

    /** Ids of the brokers of an organisation and of its sub-organisations. */
    private Set<String> brokerIds(String orgId) {
        Set<String> orgIds = new TreeSet<>();
        orgIds.add(orgId);
        for (ObjectNode child : children(orgId)) {
            orgIds.add(text(child, "id"));
        }
        Set<String> ids = new TreeSet<>();
        for (ObjectNode broker : state.table("brokers")) {
            if (orgIds.contains(text(broker, "orgId"))) {
                ids.add(text(broker, "id"));
            }
        }
        return ids;
    }

    /** recommendNum, orderNum (visits), saleNum, the commission and its amounts by state. */
    private ObjectNode figures(Set<String> brokerIds) {
        int recommended = 0;
        int visited = 0;
        int sold = 0;
        long[] amounts = new long[4];
        for (ObjectNode rec : state.table("recommendations")) {
            if (!brokerIds.contains(text(rec, "brokerId"))) {
                continue;
            }
            recommended++;
            visited += text(rec, "visitTime").isEmpty() ? 0 : 1;
            if (!text(rec, "saleTime").isEmpty()) {
                sold++;
                long commission = text(rec, "commission").isEmpty() ? 0 : Long.parseLong(text(rec, "commission"));
                amounts[0] += commission;
                int kind = text(rec, "commissionState").isEmpty() ? 1 : Integer.parseInt(text(rec, "commissionState"));
                amounts[kind] += commission;
            }
        }
        ObjectNode f = server.nodes.objectNode();
        f.put("recommendNum", String.valueOf(recommended));
        f.put("orderNum", String.valueOf(visited));
        f.put("saleNum", String.valueOf(sold));
        f.put("brokerageNum", String.valueOf(amounts[0]));
        f.put("amount", String.valueOf(amounts[0]));
        for (int i = 1; i <= 3; i++) {
            f.put("amount" + i, String.valueOf(amounts[i]));
        }
        return f;
    }

    /** Sorts by the figure queryType names (1 sales, 2 visits, 3 recommendations), most first. */
    private static void rank(List<ObjectNode> rows, String queryType, String idKey) {
        String key = "2".equals(queryType) ? "orderNum" : "3".equals(queryType) ? "recommendNum" : "saleNum";
        rows.sort(Comparator.comparingInt((ObjectNode n) -> -Integer.parseInt(text(n, key)))
                .thenComparing(n -> text(n, idKey)));
    }

    /** orgId, queryType, pageNo, pageSize: the brokers of a (sub-)organisation with their figures. */
    private StubServer.Reply team(StubServer.Request r) {
        synchronized (state) {
            Object org = org(r.param("orgId"));
            if (org instanceof String) {
                return server.fail((String) org);
            }
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode broker : state.table("brokers")) {
                if (r.param("orgId").equals(text(broker, "orgId"))) {
                    ObjectNode row = figures(Set.of(text(broker, "id")));
                    row.put("brokerId", text(broker, "id"));
                    row.put("name", text(broker, "name"));
                    row.put("photo", text(broker, "photosrc"));
                    row.put("mPhone", text(broker, "mphone"));
                    for (String key : new String[]{"wx", "qq", "email", "isDisabled"}) {
                        row.put(key, text(broker, key));
                    }
                    rows.add(row);
                }
            }
            rank(rows, r.param("queryType"), "brokerId");
            return server.ok("查询成功", server.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10),
                    TEAM_KEYS));
        }
    }

    /** orgId, brokerId, isDisabled ("1" disables): only a broker of that organisation. */
    private StubServer.Reply setBrokerDisabled(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = state.find("brokers", r.param("brokerId"));
            if (broker == null || !r.param("orgId").equals(text(broker, "orgId"))) {
                return server.fail("该经纪人不属于本机构");
            }
            broker.put("isDisabled", "1".equals(r.param("isDisabled")) ? "1" : "0");
            return server.ok("操作成功", null);
        }
    }

    /** spOrgId, orgId, isDisabled: only a sub-organisation of spOrgId. */
    private StubServer.Reply setSubOrgDisabled(StubServer.Request r) {
        synchronized (state) {
            ObjectNode org = state.find("organisations", r.param("orgId"));
            if (org == null || !r.param("spOrgId").equals(text(org, "orgParentId"))) {
                return server.fail("该机构不是您的子机构");
            }
            org.put("isDisabled", "1".equals(r.param("isDisabled")) ? "1" : "0");
            return server.ok("操作成功", null);
        }
    }

    /** subOrgId, mphone, name, password, wx, qq, email: a new broker of that organisation. */
    private StubServer.Reply addTeamMember(StubServer.Request r) {
        synchronized (state) {
            Object org = org(r.param("subOrgId"));
            if (org instanceof String) {
                return server.fail((String) org);
            }
            for (ObjectNode broker : state.table("brokers")) {
                if (r.param("mphone").equals(text(broker, "mphone"))) {
                    return server.fail("该手机号已注册");
                }
            }
            ObjectNode broker = server.nodes.objectNode();
            broker.put("id", String.valueOf(nextBrokerId++));
            for (String key : new String[]{"mphone", "name", "password", "wx", "qq", "email"}) {
                broker.put(key, r.param(key));
            }
            broker.put("userName", r.param("mphone"));
            broker.put("brokerType", "1");
            broker.put("isDisabled", "0");
            broker.put("orgId", r.param("subOrgId"));
            state.table("brokers").add(broker);
            return server.ok("添加成功", null);
        }
    }

    /**
     * The sub-organisations of orgId (the top organisations when orgId is ""), ranked by
     * queryType (sales when empty), each with its rank and figures; paged.
     */
    private StubServer.Reply ranks(StubServer.Request r, String orgId, String queryType) {
        synchronized (state) {
            if (!orgId.isEmpty() && state.find("organisations", orgId) == null) {
                return server.fail("机构不存在");
            }
            return server.ok("查询成功", server.page(rankRows(orgId, queryType), r.intParam("pageNo", 1),
                    r.intParam("pageSize", 10), RANK_KEYS));
        }
    }

    private List<ObjectNode> rankRows(String orgId, String queryType) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode org : children(orgId)) {
            String id = text(org, "id");
            Set<String> brokers = brokerIds(id);
            ObjectNode row = figures(brokers);
            row.setAll(server.pick(org, new String[]{"id", "orgFullName", "companyLogo", "isDisabled"}));
            row.put("brokerNum", String.valueOf(brokers.size()));
            row.put("subOrgNum", String.valueOf(children(id).size()));
            rows.add(row);
        }
        rank(rows, queryType, "id");
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("orgRank", String.valueOf(i + 1));
        }
        return rows;
    }

    /** id: the registration details of an organisation. */
    private StubServer.Reply orgDetails(StubServer.Request r) {
        synchronized (state) {
            ObjectNode org = state.find("organisations", r.param("id"));
            return org == null ? server.fail("机构不存在") : server.ok("查询成功", server.pick(org, DETAIL_KEYS));
        }
    }

    /** subOrgId: one sub-organisation's figures, its rank among its parent's and the parent's id. */
    private StubServer.Reply subOrgDetails(StubServer.Request r) {
        synchronized (state) {
            ObjectNode org = state.find("organisations", r.param("subOrgId"));
            if (org == null || !"1".equals(text(org, "orgType"))) {
                return server.fail("二级机构不存在");
            }
            String parent = text(org, "orgParentId");
            ObjectNode f = figures(brokerIds(r.param("subOrgId")));
            ObjectNode detail = server.pick(f, new String[]{"amount1", "amount2", "amount3"});
            detail.put("recommendSuccess", text(f, "recommendNum"));
            detail.put("visitSuccess", text(f, "orderNum"));
            detail.put("saleSuccess", text(f, "saleNum"));
            for (ObjectNode row : rankRows(parent, "1")) {
                if (r.param("subOrgId").equals(text(row, "id"))) {
                    detail.put("orgRank", text(row, "orgRank"));
                }
            }
            detail.put("orgName", text(org, "orgFullName"));
            detail.put("spOrgID", parent);
            detail.put("photos", text(org, "companyLogo"));
            return server.ok("查询成功", server.nodes.arrayNode().add(detail));
        }
    }

    /** userId, deviceToken: the organisation logs out; the device gets a guest id (objValue). */
    private StubServer.Reply logout(StubServer.Request r) {
        if (state.find("organisations", r.param("userId")) == null) {
            return server.fail("机构不存在");
        }
        return server.ok("退出成功", server.nodes.textNode(state.addGuest(r.param("deviceToken"))));
    }

    /**
     * brokerId, listType (0 sold, 1 recommended, 2 visited, 3 sold with a commission), date1,
     * date2, selectOption (1 client name, 2 building name), searchStr, pageNo, pageSize.
     */
    private StubServer.Reply brokerClients(StubServer.Request r) {
        synchronized (state) {
            if (state.find("brokers", r.param("brokerId")) == null) {
                return server.fail("经纪人不存在");
            }
            return clients(r, Set.of(r.param("brokerId")), r.param("listType"), r.param("date1"), r.param("date2"),
                    r.param("selectOption"), false);
        }
    }

    /**
     * The customers of every broker of an organisation: kind 1 recommended, 2 visited, 0 sold;
     * selectType 1 client, 2 building, 3 broker name; rankType 2 orders them by broker.
     */
    private StubServer.Reply orgClients(StubServer.Request r, String kind, String orgId, String from, String to,
            String option) {
        synchronized (state) {
            Object org = org(orgId);
            if (org instanceof String) {
                return server.fail((String) org);
            }
            return clients(r, brokerIds(orgId), kind, from, to, option, "2".equals(r.param("rankType")));
        }
    }

    private StubServer.Reply clients(StubServer.Request r, Set<String> brokerIds, String kind, String from, String to,
            String option, boolean byBroker) {
        String search = r.param("searchStr").trim();
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) {
            return server.fail("开始日期不能晚于结束日期");
        }
        if (!search.isEmpty() && (option.isEmpty() || "0".equals(option))) {
            return server.fail("请选择搜索类型");
        }
        String timeKey = "1".equals(kind) ? "recommendTime" : "2".equals(kind) ? "visitTime" : "saleTime";
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode rec : state.table("recommendations")) {
            ObjectNode broker = state.find("brokers", text(rec, "brokerId"));
            String time = text(rec, timeKey);
            String day = time.length() >= 10 ? time.substring(0, 10) : time;
            String searched = "1".equals(option) ? text(rec, "clientName") : "2".equals(option)
                    ? text(rec, "buildingName") : text(broker, "name");
            if (!brokerIds.contains(text(rec, "brokerId")) || time.isEmpty()
                    || ("3".equals(kind) && text(rec, "commission").isEmpty())
                    || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)
                    || !searched.contains(search)) {
                continue;
            }
            ObjectNode row = server.pick(rec, new String[]{"clientName", "buildingName"});
            row.put("brokerName", text(broker, "name"));
            row.put("brokerPhone", server.accounts.encode(text(broker, "mphone")));
            row.put("brokerId", text(broker, "id"));
            row.put("time", time);
            ArrayNode rooms = row.putArray("saleVOList");
            for (JsonNode room : rec.path("rooms")) {
                rooms.addObject().put("dealRoomNum", room.asText());
            }
            rows.add(row);
        }
        Comparator<ObjectNode> order = Comparator.comparing((ObjectNode n) -> text(n, "time")).reversed();
        rows.sort(byBroker ? Comparator.comparing((ObjectNode n) -> text(n, "brokerId")).thenComparing(order) : order);
        return server.ok("查询成功", server.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10),
                CLIENT_KEYS));
    }

    /**
     * The recommend page's form (tuijian.html): the broker of the token recommends custName,
     * custPhone for building bid; the answer page links back to the form ("继续推荐").
     */
    private StubServer.Reply recommend(StubServer.Request r) {
        String message = "推荐成功";
        synchronized (state) {
            ObjectNode broker = server.accounts.tokenUser(r.param("token"));
            ObjectNode building = state.find("buildings", r.param("bid"));
            if (broker == null) {
                message = "请先登录";
            } else if (r.param("custName").trim().isEmpty() || !r.param("custPhone").matches("1\\d{10}")) {
                message = "请填写客户姓名和11位手机号";
            } else if (building == null) {
                message = "请选择意向楼盘";
            } else {
                ObjectNode rec = server.nodes.objectNode();
                rec.put("id", String.valueOf(nextRecommendationId++));
                rec.put("brokerId", text(broker, "id"));
                rec.put("clientName", r.param("custName").trim());
                rec.put("clientPhone", r.param("custPhone"));
                rec.put("buildingId", text(building, "id"));
                rec.put("buildingName", text(building, "name"));
                rec.put("recommendTime", StubState.now());
                state.table("recommendations").add(rec);
            }
        }
        String again = "tuijian.html?id=" + r.param("id") + "&login=1&type=" + r.param("type") + "&dtype="
                + r.param("dtype") + "&token=" + r.param("token");
        return H5Pages.reply(H5Pages.html("推荐客户", "<h1>推荐客户</h1>\n<p id=\"result\">" + H5Pages.esc(message)
                + "</p>\n" + H5Pages.link(again, "继续推荐"), ""));
    }
}
