package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * Collects, likes and points of the building and news detail screens.
 * Tables: "collects" {id, brokerId, sourceId, type ("0" building, "2" news), createTime};
 * "likes" {id, sourceId, sourceType ("0" building, "1" news), userId}; "pointJournal" {id, brokerId,
 * type, sourceId, points, createTime}, whose points per type come from "pointTypes" {id, name, points}.
 */
final class InteractionRoutes {

    private final StubServer server;
    private final StubState state;
    private int nextId = 80001;

    InteractionRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/collect/isCollect", this::isCollect);
        server.prefix("/broker/rest/collect/collect/", this::collect);
        server.exact("/broker/rest/collect/delCollect", this::delCollect);
        server.exact("/broker/rest/building/buildingThumbsUp", this::thumbsUp);
        server.exact("/broker/rest/building/buildingThumbsDown", this::thumbsDown);
        server.exact("/broker/rest/building/getBuildingLikeCount", this::likeCount);
        server.exact("/broker/rest/cubp/jifenJournal", this::pointJournal);
    }

    /** brokerId, relationId: succeeds when the broker has collected it. */
    private StubServer.Reply isCollect(StubServer.Request r) {
        synchronized (state) {
            return collectOf(r.param("brokerId"), r.param("relationId")) != null
                    ? server.ok("已收藏", null) : server.fail("未收藏");
        }
    }

    /** /collect/{type}?brokerId&relationId: the broker collects a building (type 0) or news (type 2). */
    private StubServer.Reply collect(StubServer.Request r) {
        synchronized (state) {
            ObjectNode source = state.find("0".equals(r.tail) ? "buildings" : "2".equals(r.tail) ? "news" : "",
                    r.param("relationId"));
            if (source == null) {
                return server.fail("收藏的内容不存在");
            }
            if (state.find("brokers", r.param("brokerId")) == null) {
                return server.fail("用户不存在");
            }
            if (collectOf(r.param("brokerId"), r.param("relationId")) != null) {
                return server.fail("已收藏");
            }
            ObjectNode collect = record();
            collect.put("brokerId", r.param("brokerId"));
            collect.put("sourceId", r.param("relationId"));
            collect.put("type", r.tail);
            collect.put("createTime", StubState.now());
            state.table("collects").add(collect);
            countCollect(source, 1);
            return server.ok("收藏成功", null);
        }
    }

    /** brokerId, relationId: removes the broker's collect. */
    private StubServer.Reply delCollect(StubServer.Request r) {
        synchronized (state) {
            ObjectNode collect = collectOf(r.param("brokerId"), r.param("relationId"));
            if (collect == null) {
                return server.fail("未收藏");
            }
            state.table("collects").remove(collect);
            ObjectNode source = state.find("0".equals(StubState.text(collect, "type")) ? "buildings" : "news",
                    r.param("relationId"));
            if (source != null) {
                countCollect(source, -1);
            }
            return server.ok("取消收藏成功", null);
        }
    }

    /** sourceId, sourceType ("0" building, "1" news), userId: one like per user. */
    private StubServer.Reply thumbsUp(StubServer.Request r) {
        synchronized (state) {
            String table = "0".equals(r.param("sourceType")) ? "buildings" : "1".equals(r.param("sourceType")) ? "news" : "";
            if (state.find(table, r.param("sourceId")) == null) {
                return server.fail("点赞的内容不存在");
            }
            if (r.param("userId").isEmpty()) {
                return server.fail("请先登录");
            }
            if (likeOf(r.param("sourceId"), r.param("userId")) != null) {
                return server.fail("已经点过赞了");
            }
            ObjectNode like = record();
            like.put("sourceId", r.param("sourceId"));
            like.put("sourceType", r.param("sourceType"));
            like.put("userId", r.param("userId"));
            state.table("likes").add(like);
            return server.ok("点赞成功", null);
        }
    }

    /** sourceId, brokerId: takes the user's like back. */
    private StubServer.Reply thumbsDown(StubServer.Request r) {
        synchronized (state) {
            ObjectNode like = likeOf(r.param("sourceId"), r.param("brokerId"));
            if (like == null) {
                return server.fail("还没有点赞");
            }
            state.table("likes").remove(like);
            return server.ok("取消点赞成功", null);
        }
    }

    /** sourceId, brokerId: the like count in value, whether this user likes it ("true"/"false") in objValue. */
    private StubServer.Reply likeCount(StubServer.Request r) {
        synchronized (state) {
            int count = 0;
            for (ObjectNode like : state.table("likes")) {
                count += r.param("sourceId").equals(StubState.text(like, "sourceId")) ? 1 : 0;
            }
            boolean liked = likeOf(r.param("sourceId"), r.param("brokerId")) != null;
            return server.ok(String.valueOf(count), server.nodes.textNode(String.valueOf(liked)));
        }
    }

    /** token, brokerId, type, sourceId: the points of the type, earned once per broker, type and source. */
    private StubServer.Reply pointJournal(StubServer.Request r) {
        ObjectNode broker = server.accounts.tokenUser(r.param("token"));
        synchronized (state) {
            if (broker == null || !StubState.text(broker, "id").equals(r.param("brokerId"))) {
                return server.fail("登录已失效，请重新登录");
            }
            ObjectNode type = state.find("pointTypes", r.param("type"));
            if (type == null) {
                return server.fail("积分类型错误");
            }
            for (ObjectNode entry : state.table("pointJournal")) {
                if (r.param("brokerId").equals(StubState.text(entry, "brokerId"))
                        && r.param("type").equals(StubState.text(entry, "type"))
                        && r.param("sourceId").equals(StubState.text(entry, "sourceId"))) {
                    return server.fail("已获得过该积分");
                }
            }
            int points = Integer.parseInt(StubState.text(type, "points"));
            ObjectNode entry = record();
            entry.put("brokerId", r.param("brokerId"));
            entry.put("type", r.param("type"));
            entry.put("sourceId", r.param("sourceId"));
            entry.put("points", String.valueOf(points));
            entry.put("createTime", StubState.now());
            state.table("pointJournal").add(entry);
            broker.put("integral", String.valueOf(Integer.parseInt(StubState.text(broker, "integral")) + points));
            return server.ok("获得" + points + "积分", null);
        }
    }

    private ObjectNode collectOf(String brokerId, String sourceId) {
        return match(state.table("collects"), "brokerId", brokerId, sourceId);
    }

    private ObjectNode likeOf(String sourceId, String userId) {
        return match(state.table("likes"), "userId", userId, sourceId);
    }

    private static ObjectNode match(List<ObjectNode> records, String userKey, String user, String sourceId) {
        for (ObjectNode record : records) {
            if (user.equals(StubState.text(record, userKey)) && sourceId.equals(StubState.text(record, "sourceId"))) {
                return record;
            }
        }
        return null;
    }

    /** Keeps the source's collectNum, which its detail shows, in step with the collects. */
    private static void countCollect(ObjectNode source, int by) {
        if (source.has("collectNum")) {
            source.put("collectNum", String.valueOf(Integer.parseInt(StubState.text(source, "collectNum")) + by));
        }
    }

    private ObjectNode record() {
        ObjectNode record = server.nodes.objectNode();
        record.put("id", String.valueOf(nextId++));
        return record;
    }
}
