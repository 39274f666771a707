package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * My messages and message deletes: msg/getMyMsg (the "messages" table: the receiver's own
 * messages and the system messages, receiverId "ALL", of its receiverType or "0"; newest first,
 * paged) and msg/delete/{id}?receiverId (removes the receiver's own message or notice from the
 * "messages" or "notices" table; system messages and others' messages are refused).
 */
final class MessageRoutes {

    private final StubServer server;
    private final StubState state;

    MessageRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/msg/getMyMsg", this::myMessages);
        server.prefix("/broker/rest/msg/delete/", this::delete);
    }

    private StubServer.Reply myMessages(StubServer.Request r) {
        synchronized (state) {
            List<ObjectNode> mine = new ArrayList<>();
            for (ObjectNode message : state.table("messages")) {
                String receiver = StubState.text(message, "receiverId");
                String type = StubState.text(message, "receiverType");
                if (receiver.equals(r.param("receiverId"))
                        || "ALL".equals(receiver) && (type.equals("0") || type.equals(r.param("receiverType")))) {
                    mine.add(message);
                }
            }
            mine.sort(Comparator.comparing((ObjectNode m) -> StubState.text(m, "createTime")).reversed());
            return server.ok("查询成功", server.page(mine, r.intParam("pageNo", 1), r.intParam("pageSize", 10),
                    StubServer.NOTICE_KEYS));
        }
    }

    private StubServer.Reply delete(StubServer.Request r) {
        synchronized (state) {
            for (String table : new String[]{"messages", "notices"}) {
                ObjectNode message = state.find(table, r.tail);
                if (message == null) {
                    continue;
                }
                if ("ALL".equals(StubState.text(message, "receiverId"))) {
                    return server.fail("系统消息无法删除");
                }
                if (!r.param("receiverId").equals(StubState.text(message, "receiverId"))) {
                    break;
                }
                state.table(table).remove(message);
                return server.ok("删除成功", null);
            }
            return server.fail("消息不存在");
        }
    }
}
