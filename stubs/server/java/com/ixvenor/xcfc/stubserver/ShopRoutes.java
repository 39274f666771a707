package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;


/**
 * The points shop (Constant.JFDH_URL, /broker/jifen/index.html?token&source) and its rules page.
 * A token that is a live session (cubp/authorize, cubp/getToken) shows the broker's points with
 * the rules link and the shop's close link; any other token gets the shop's session-expired link
 * (http://shop.example/integralMall/expried.htm?service=<the shop's address>).
 */
final class ShopRoutes {

    static final String SHOP = "/broker/jifen/index.html";

    private final StubServer server;
    private final StubState state;

    ShopRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact(SHOP, this::shop);
        server.exact("/broker/jifen/integralRule.html", this::rules);
    }

    private StubServer.Reply shop(StubServer.Request r) {
        ObjectNode broker = server.accounts.tokenUser(r.param("token"));
        if (broker == null) {
            String service = "https://apps.broker.example:" + StubServer.PORT + SHOP;
            return PointsRoutes.page("积分商城", H5Pages.link("http://shop.example/integralMall/expried.htm?service="
                    + H5Pages.urlEncode(service), "登录已过期，点击重新进入"));
        }
        return PointsRoutes.page("积分商城", "<p id=\"integral\">" + H5Pages.esc(StubState.text(broker, "name")) + " 积分："
                + H5Pages.esc(StubState.text(broker, "integral")) + "</p>\n"
                + H5Pages.link("https://apps.broker.example:" + StubServer.PORT + "/broker/jifen/integralRule.html", "积分规则")
                + H5Pages.link("http://shop.example/integralMall/close.htm", "关闭"));
    }

    /** Points per action, from the "pointTypes" table. */
    private StubServer.Reply rules(StubServer.Request r) {
        StringBuilder body = new StringBuilder("<ul>\n");
        synchronized (state) {
            for (ObjectNode type : state.table("pointTypes")) {
                body.append("<li>").append(H5Pages.esc(StubState.text(type, "name"))).append("：")
                        .append(H5Pages.esc(StubState.text(type, "points"))).append("积分</li>\n");
            }
        }
        return PointsRoutes.page("积分规则", body.append("</ul>\n").toString());
    }
}
