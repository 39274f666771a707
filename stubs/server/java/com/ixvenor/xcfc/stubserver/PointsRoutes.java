package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;


/**
 * The points and customer H5 pages, in H5Pages' plain style: mine/myscore.html and score.html
 * (the broker's points; the token must be the broker's own session), mine/customers.html (the
 * customers the broker recommended, table "recommendations" kept by OrgRoutes, each linking to its
 * detail with the page's id/login/type) and mine/customer_info.html (one of them, its state told
 * by the recommendTime/visitTime/saleTime it has). A guest, or a token that is not the
 * broker's, gets the "shouldlogin:900950.com" link instead.
 */
final class PointsRoutes {

    private final StubServer server;
    private final StubState state;

    PointsRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/h5/mine/myscore.html", r -> points(r, "我的积分"));
        server.exact("/broker/h5/score.html", r -> points(r, "赚积分"));
        server.exact("/broker/h5/mine/customers.html", this::customers);
        server.exact("/broker/h5/mine/customer_info.html", this::customer);
    }

    /** The logged-in broker the page is for, or null (a guest). */
    private ObjectNode broker(StubServer.Request r) {
        return "1".equals(r.param("login")) ? state.find("brokers", r.param("id")) : null;
    }

    private StubServer.Reply points(StubServer.Request r, String title) {
        ObjectNode broker = broker(r);
        ObjectNode session = server.accounts.tokenUser(r.param("token"));
        if (broker == null || session != broker) {
            return page(title, H5Pages.link("shouldlogin:900950.com", "请先登录"));
        }
        return page(title, "<p id=\"integral\">积分：" + H5Pages.esc(StubState.text(broker, "integral")) + "</p>\n"
                + H5Pages.link("showdialog:900950.com?msg=" + H5Pages.urlEncode("推荐客户、分享资讯均可获得积分"), "积分规则"));
    }

    private StubServer.Reply customers(StubServer.Request r) {
        ObjectNode broker = broker(r);
        if (broker == null) {
            return page("我的客户", H5Pages.link("shouldlogin:900950.com", "请先登录"));
        }
        StringBuilder body = new StringBuilder("<ul>\n");
        synchronized (state) {
            for (ObjectNode customer : state.table("recommendations")) {
                if (r.param("id").equals(StubState.text(customer, "brokerId"))) {
                    body.append("<li>").append(H5Pages.link("customerdetail:900950.com?customerId="
                            + StubState.text(customer, "id") + "&id=" + r.param("id") + "&login=1&type="
                            + r.param("type") + "&dtype=android", StubState.text(customer, "clientName"))).append("</li>\n");
                }
            }
        }
        return page("我的客户", body.append("</ul>\n").toString());
    }

    private StubServer.Reply customer(StubServer.Request r) {
        ObjectNode broker = broker(r);
        if (broker == null) {
            return page("客户详情", H5Pages.link("shouldlogin:900950.com", "请先登录"));
        }
        ObjectNode customer = state.find("recommendations", r.param("customerId"));
        if (customer == null || !r.param("id").equals(StubState.text(customer, "brokerId"))) {
            return page("客户详情", "<p>客户不存在</p>\n");
        }
        StringBuilder body = new StringBuilder();
        for (String key : new String[]{"clientName", "clientPhone", "buildingName"}) {
            body.append("<p id=\"").append(key).append("\">").append(H5Pages.esc(StubState.text(customer, key)))
                    .append("</p>\n");
        }
        body.append("<p id=\"state\">").append(!StubState.text(customer, "saleTime").isEmpty() ? "已成交"
                : !StubState.text(customer, "visitTime").isEmpty() ? "已到访" : "已推荐").append("</p>\n");
        return page("客户详情", body.append(H5Pages.link("recommandagain:900950.com?tuijian.html?custName="
                + H5Pages.urlEncode(StubState.text(customer, "clientName")), "再次推荐")).toString());
    }

    /** A page with its title as heading. */
    static StubServer.Reply page(String title, String body) {
        return H5Pages.reply(H5Pages.html(title, "<h1>" + H5Pages.esc(title) + "</h1>\n" + body, ""));
    }
}
