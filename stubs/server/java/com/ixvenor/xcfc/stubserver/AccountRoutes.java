package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * The backend's accounts: the broker login (cubp/authorize, by phone) and the organisation login
 * (org/login1, by user name), each checking the password held in the state. A broker login hands
 * out a token (the reply's "value") kept in the "tokens" table; tokenUser() gives its broker.
 */
final class AccountRoutes {

    /** Reply keys of a logged-in account, as XcfcUser reads them. */
    static final String[] USER_KEYS = {"id", "name", "screenName", "mphone", "photosrc", "approveState",
            "brokerType", "superiorId", "isChannelBroker", "bankName", "bankNo", "isDisabled", "orgCode",
            "businessLicense", "orgType", "orgParentId", "orgFullName", "legalName", "agentName", "companyLogo",
            "isAgreed"};

    private final StubServer server;
    private final StubState state;

    AccountRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/cubp/authorize", this::authorize);
        server.exact("/broker/rest/org/login1", this::orgLogin);
    }

    /** phone, password: the broker with that phone and password; its token is the reply's value. */
    private StubServer.Reply authorize(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = null;
            for (ObjectNode candidate : state.table("brokers")) {
                if (r.param("phone").equals(StubState.text(candidate, "mphone"))) {
                    broker = candidate;
                }
            }
            if (broker == null || !r.param("password").equals(StubState.text(broker, "password"))) {
                return server.fail("用户名或密码错误");
            }
            if ("1".equals(StubState.text(broker, "isDisabled"))) {
                return server.fail("账号已停用");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            ObjectNode session = server.nodes.objectNode();
            session.put("id", token);
            session.put("userId", StubState.text(broker, "id"));
            state.table("tokens").add(session);
            ObjectNode user = server.pick(broker, USER_KEYS);
            user.put("mphone", encode(StubState.text(broker, "mphone")));
            return server.ok(token, user);
        }
    }

    /** userName, password: the organisation (or sub-organisation) account. */
    private StubServer.Reply orgLogin(StubServer.Request r) {
        synchronized (state) {
            for (ObjectNode org : state.table("organisations")) {
                if (r.param("userName").equals(StubState.text(org, "userName"))
                        && r.param("password").equals(StubState.text(org, "password"))) {
                    if ("1".equals(StubState.text(org, "isDisabled"))) {
                        return server.fail("机构已停用");
                    }
                    return server.ok("登录成功", server.pick(org, USER_KEYS));
                }
            }
            return server.fail("用户名或密码错误");
        }
    }

    /** The broker a token was handed out to, or null. */
    ObjectNode tokenUser(String token) {
        synchronized (state) {
            ObjectNode session = state.find("tokens", token);
            return session == null ? null : state.find("brokers", StubState.text(session, "userId"));
        }
    }

    /**
     * A sensitive value as the backend sends it when is_encoding is "1": the UTF-8 bytes XORed
     * with interface_Secret_Key, in Base64 (Utils.getXcfcTrueValue reads it back).
     */
    String encode(String value) {
        if (value.isEmpty() || !"1".equals(StubState.text(state.settings(), "is_encoding"))) {
            return value;
        }
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        byte[] key = StubState.text(state.settings(), "interface_Secret_Key").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.getEncoder().encodeToString(data);
    }
}
