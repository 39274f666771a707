package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

/**
 * Stand-in for the backend's H5 pages under /broker/h5/ (Constant.H5_PREFIX). They are plain HTML:
 * the links in them are the marker URLs the app's WebView screens intercept
 * (shouldOverrideUrlLoading), and the small BrokerWeb object takes the values the app passes in
 * with javascript: calls (setLogin, setCity, setFromContact).
 */
final class H5Pages {

    private final StubState state;

    H5Pages(StubState state) {
        this.state = state;
    }

    /** page: the path after /broker/h5/, params: the decoded query. */
    String page(String page, Map<String, String> params) {
        switch (page) {
            case "tuijian.html":
                return recommend(params);
            case "mine/index.html":
                return mine(params);
            default:
                return plain(page, params);
        }
    }

    /**
     * 推荐客户 (RecomNewFragment): a guest is asked to log in; a logged-in user gets the form, with
     * the contact, city and message links the fragment watches for.
     */
    private String recommend(Map<String, String> p) {
        StringBuilder body = new StringBuilder();
        body.append("<h1>推荐客户</h1>\n");
        if (!"1".equals(p.get("login"))) {
            body.append("<p id=\"login-tip\">登录后才能推荐客户</p>\n");
            body.append(link("shouldlogin:900950.com", "立即登录"));
        } else {
            body.append("<p id=\"user\">推荐人：").append(esc(userName(p.get("id")))).append("</p>\n");
            body.append("<form id=\"recommend\" action=\"tuijian_submit.html\">\n");
            for (String key : new String[]{"id", "type", "dtype", "token"}) {
                body.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                        .append(esc(p.getOrDefault(key, ""))).append("\">\n");
            }
            body.append("<p>客户姓名 <input id=\"custName\" name=\"custName\"></p>\n");
            body.append("<p>客户电话 <input id=\"custPhone\" name=\"custPhone\"> ")
                    .append(link("xcfcaddress:900950.com", "从通讯录选择")).append("</p>\n");
            String cityName = p.getOrDefault("cname", "");
            body.append("<p>意向城市 <span id=\"city\" data-id=\"").append(esc(p.getOrDefault("cid", ""))).append("\">")
                    .append(esc(cityName)).append("</span> ")
                    .append(link("xcfccity:900950.com", "选择城市")).append("</p>\n");
            body.append("<p>意向楼盘 <select id=\"building\" name=\"bid\">");
            for (ObjectNode b : state.queryBuildings(p.get("cid"), null, null, null, null, null)) {
                String bid = StubState.text(b, "id");
                body.append("<option value=\"").append(esc(bid)).append(bid.equals(p.get("bid")) ? "\" selected>" : "\">")
                        .append(esc(StubState.text(b, "name"))).append("</option>");
            }
            body.append("</select></p>\n<button type=\"submit\">推荐</button>\n");
            body.append("</form>\n");
            body.append(link("showdialog:900950.com?msg=" + urlEncode("客户成交后佣金将发放到您的账户"), "推荐须知"));
        }
        return html("推荐客户", body.toString(),
                "var BrokerWeb = {\n"
                + "  setLogin: function(id) { location.reload(); },\n"
                + "  setCity: function(name, id) { var c = document.getElementById('city');"
                + " if (c) { c.textContent = name; c.setAttribute('data-id', id); } },\n"
                + "  setFromContact: function(name, phone) {"
                + " var n = document.getElementById('custName'); if (n) { n.value = name; }"
                + " var t = document.getElementById('custPhone'); if (t) { t.value = phone; } }\n"
                + "};\n");
    }

    /**
     * 我的 (MineNewFragment): the broker's name and state, and the links the fragment watches for,
     * written as it matches them today (":bridge.example"; lower case, except the three
     * Commission_* markers, which it matches case-sensitively).
     */
    private String mine(Map<String, String> p) {
        StringBuilder body = new StringBuilder();
        ObjectNode broker = state.broker(p.get("id"));
        body.append("<h1>我的</h1>\n");
        if (broker == null) {
            body.append("<p id=\"user\">游客</p>\n");
        } else {
            body.append("<p id=\"user\">").append(esc(StubState.text(broker, "name"))).append("（")
                    .append(esc(StubState.text(broker, "screenName"))).append("）</p>\n");
            body.append("<p id=\"approve\">").append(approveText(StubState.text(broker, "approveState")))
                    .append("</p>\n");
            body.append("<p id=\"integral\">积分：").append(esc(StubState.text(broker, "integral"))).append("</p>\n");
        }
        body.append("<ul>\n");
        body.append("<li>").append(link("realname:bridge.example", "实名认证")).append("</li>\n");
        body.append("<li>").append(link("mymessage:bridge.example", "我的消息")).append("</li>\n");
        body.append("<li>").append(link("mycollect:bridge.example", "我的收藏")).append("</li>\n");
        body.append("<li>").append(link("myintegral:bridge.example", "我的积分")).append("</li>\n");
        body.append("<li>").append(link("mycustomer:bridge.example", "我的客户")).append("</li>\n");
        body.append("<li>").append(link("Commission_waitFor:bridge.example", "待成交")).append("</li>\n");
        body.append("<li>").append(link("Commission_ing:bridge.example", "发放中")).append("</li>\n");
        body.append("<li>").append(link("Commission_already:bridge.example", "已发放")).append("</li>\n");
        body.append("<li>").append(link("mysetting:bridge.example", "设置")).append("</li>\n");
        body.append("<li>").append(link("showdialog:bridge.example?msg=" + urlEncode("积分可在积分商城兑换礼品"), "积分说明"))
                .append("</li>\n");
        body.append("</ul>\n");
        return html("我的", body.toString(),
                "var BrokerWeb = { setLogin: function(id) { location.reload(); } };\n");
    }

    private String plain(String page, Map<String, String> p) {
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(esc(page)).append("</h1>\n<ul>\n");
        for (Map.Entry<String, String> e : p.entrySet()) {
            body.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>\n");
        }
        body.append("</ul>\n");
        return html(page, body.toString(), "");
    }

    private String userName(String id) {
        ObjectNode broker = state.broker(id);
        return broker == null ? "" : StubState.text(broker, "name");
    }

    private static String approveText(String approveState) {
        switch (approveState) {
            case "1":
                return "认证审核中";
            case "2":
                return "已认证";
            case "-1":
                return "认证未通过";
            default:
                return "未认证";
        }
    }

    static String link(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>\n";
    }

    static String html(String title, String body, String script) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>" + esc(title) + "</title>\n"
                + (script.isEmpty() ? "" : "<script>\n" + script + "</script>\n")
                + "</head>\n<body>\n" + body + "</body>\n</html>\n";
    }

    static String urlEncode(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A page as the server's reply. */
    static StubServer.Reply reply(String html) {
        return new StubServer.Reply(200, "text/html; charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
