package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments on buildings (sourceType "0") and news (sourceType "1") in the "comments" table:
 * commentInfo/getCommentInfos pages them newest first, commentInfo/insertCommentInfo adds one,
 * comment/getCommentCount counts a news item's comments (the count is the reply's value).
 */
final class CommentRoutes {

    static final String[] COMMENT_KEYS = {"reviewerName", "reviewerPhoto", "createTime", "content", "replyInfo"};

    private final StubServer server;
    private final StubState state;
    private int nextId = 72001;

    CommentRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/commentInfo/getCommentInfos", this::getCommentInfos);
        server.exact("/broker/rest/commentInfo/insertCommentInfo", this::insertCommentInfo);
        server.exact("/broker/rest/comment/getCommentCount", this::getCommentCount);
    }

    private StubServer.Reply getCommentInfos(StubServer.Request r) {
        synchronized (state) {
            List<ObjectNode> comments = comments(r.param("sourceId"), r.param("sourceType"));
            comments.sort(Comparator.comparing((ObjectNode c) -> StubState.text(c, "createTime")).reversed());
            return server.ok("", server.page(comments, r.intParam("pageNo", 1), r.intParam("pageSize", 10),
                    COMMENT_KEYS));
        }
    }

    /** sourceId, sourceType, reviewerId, reviewerType ("0" broker, "1" organisation, "2" guest), content. */
    private StubServer.Reply insertCommentInfo(StubServer.Request r) {
        synchronized (state) {
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                return server.fail("评论内容不能为空");
            }
            String type = r.param("sourceType");
            String table = "0".equals(type) ? "buildings" : "1".equals(type) ? "news" : null;
            if (table == null || state.find(table, r.param("sourceId")) == null) {
                return server.fail("评论对象不存在");
            }
            ObjectNode reviewer = state.find("1".equals(r.param("reviewerType")) ? "organisations" : "brokers",
                    r.param("reviewerId"));
            ObjectNode comment = server.nodes.objectNode();
            comment.put("id", String.valueOf(nextId++));
            comment.put("sourceId", r.param("sourceId"));
            comment.put("sourceType", type);
            comment.put("reviewerId", r.param("reviewerId"));
            comment.put("reviewerType", r.param("reviewerType"));
            comment.put("reviewerName", reviewer == null ? "游客" : StubState.text(reviewer,
                    reviewer.has("screenName") ? "screenName" : "orgFullName"));
            comment.put("reviewerPhoto", reviewer == null ? "" : StubState.text(reviewer, "photosrc"));
            comment.put("content", content);
            comment.put("createTime", StubState.now());
            comment.put("replyInfo", "");
            state.table("comments").add(comment);
            return server.ok("评论成功", null);
        }
    }

    /** sourceId of a news item; the count of its comments is the reply's value. */
    private StubServer.Reply getCommentCount(StubServer.Request r) {
        synchronized (state) {
            return server.ok(String.valueOf(comments(r.param("sourceId"), "1").size()), null);
        }
    }

    List<ObjectNode> comments(String sourceId, String sourceType) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode comment : state.table("comments")) {
            if (sourceId.equals(StubState.text(comment, "sourceId"))
                    && sourceType.equals(StubState.text(comment, "sourceType"))) {
                result.add(comment);
            }
        }
        return result;
    }
}
