package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The news detail: news/queryNewsInfoMorePic/{id}. Its items are the article text (a section,
 * attachType "1") and the pictures of table "newsPics" {id, newsId, picUrl} (attachType "4").
 */
final class NewsRoutes {

    private static final String[] DETAIL_KEYS = {"id", "title", "subTitle", "summary", "cityId", "cityName",
            "catagoryId", "catagoryName", "thumbnailPic", "coverPic", "createTime", "collectNum", "isHot"};

    private final StubServer server;
    private final StubState state;

    NewsRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.prefix("/broker/rest/news/queryNewsInfoMorePic/", this::newsDetail);
    }

    private StubServer.Reply newsDetail(StubServer.Request r) {
        synchronized (state) {
            ObjectNode news = state.find("news", r.tail);
            if (news == null) {
                return server.fail("资讯不存在");
            }
            ObjectNode detail = server.pick(news, DETAIL_KEYS);
            ArrayNode items = detail.putArray("items");
            items.add(item(r.tail, items.size(), "1", StubState.text(news, "content")));
            for (ObjectNode pic : state.table("newsPics")) {
                if (r.tail.equals(StubState.text(pic, "newsId"))) {
                    items.add(item(r.tail, items.size(), "4", StubState.text(pic, "picUrl")));
                }
            }
            return server.ok("查询成功", detail);
        }
    }

    private ObjectNode item(String newsId, int index, String attachType, String content) {
        ObjectNode item = server.nodes.objectNode();
        item.put("id", newsId + "-" + index);
        item.put("newsId", newsId);
        item.put("attachType", attachType);
        item.put("title", "");
        item.put("content", content);
        item.put("orderIndex", String.valueOf(index + 1));
        return item;
    }
}
