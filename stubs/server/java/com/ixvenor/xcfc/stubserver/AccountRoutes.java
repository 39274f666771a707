package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * The backend's accounts: the broker login (cubp/authorize, by phone) and the organisation login
 * (org/login1, by user name), each checking the password held in the state. A broker login hands
 * out a token (the reply's "value") kept in the "tokens" table; tokenUser() gives its broker.
 * Also registration, password reset, the switch of a broker disabled by its organisation, the
 * terms and the code lists. The picture captchas (table "captchas", by codeKey) and the SMS codes
 * (table "smsCodes", by phone) it issues are printed to stdout, the stand-in's SMS gateway.
 */
final class AccountRoutes {

    /** Reply keys of a logged-in account, as XcfcUser reads them. */
    static final String[] USER_KEYS = {"id", "name", "screenName", "mphone", "photosrc", "approveState",
            "brokerType", "superiorId", "isChannelBroker", "bankName", "bankNo", "isDisabled", "orgCode",
            "businessLicense", "orgType", "orgParentId", "orgFullName", "legalName", "agentName", "companyLogo",
            "isAgreed"};

    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private final StubServer server;
    private final StubState state;
    private final SecureRandom random = new SecureRandom();
    /** Ids of registered brokers. */
    private int nextBrokerId = 92001;

    AccountRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/cubp/authorize", this::authorize);
        server.exact("/broker/rest/org/login1", this::orgLogin);
        server.exact("/broker/rest/sms/captcha", this::captcha);
        server.exact("/broker/rest/sms/getSmsCodeNew", this::sendSmsCode);
        server.exact("/broker/rest/sms/checkSmsCodeNew", this::checkSmsCode);
        server.exact("/broker/rest/cubp/verifyPrincipal", this::verifyPrincipal);
        server.exact("/broker/rest/cubp/register", this::registerBroker);
        server.exact("/broker/rest/cubp/getToken", this::getToken);
        server.exact("/broker/rest/cubp/setPwd", this::setPwd);
        server.exact("/broker/rest/org/changeBrokerType", this::changeBrokerType);
        server.exact("/broker/rest/broker/agreedRule", this::agreedRule);
        server.exact("/broker/sys/getStatement", this::getStatement);
        server.prefix("/broker/sys/getSysCodes/", this::getSysCodes);
        server.prefix("/broker/sys/getProjectByCityId/", this::getProjectByCityId);
    }

    /** phone, password: the broker with that phone and password; its token is the reply's value. */
    private StubServer.Reply authorize(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = brokerByPhone(r.param("phone"));
            if (broker == null || !r.param("password").equals(StubState.text(broker, "password"))) {
                return server.fail("用户名或密码错误");
            }
            if ("1".equals(StubState.text(broker, "isDisabled")) && !StubState.text(broker, "orgId").isEmpty()) {
                // disabled by its organisation: the app offers the switch to a broker account of its own
                ObjectNode paramMap = server.nodes.objectNode();
                paramMap.put("org_broker_disabled_status", 1);
                paramMap.put("org_broker_id", StubState.text(broker, "id"));
                return server.fail("您的账号已被机构停用", paramMap);
            }
            if ("1".equals(StubState.text(broker, "isDisabled"))) {
                return server.fail("账号已停用");
            }
            String token = newToken(broker);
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

    /** codeKey: a new picture captcha for that key (a placeholder image); its code is kept and logged. */
    private StubServer.Reply captcha(StubServer.Request r) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        synchronized (state) {
            state.table("captchas").remove(state.find("captchas", r.param("codeKey")));
            ObjectNode captcha = server.nodes.objectNode();
            captcha.put("id", r.param("codeKey"));
            captcha.put("code", code.toString());
            state.table("captchas").add(captcha);
        }
        System.out.println("[stub] captcha " + r.param("codeKey") + ": " + code);
        return new StubServer.Reply(200, "image/png", PlaceholderPng.solid(96, 36, 0xd0d0d0));
    }

    /** phoneNumber, type, vCode, codeKey: the captcha of codeKey (used once), then an SMS code for the phone. */
    private StubServer.Reply sendSmsCode(StubServer.Request r) {
        synchronized (state) {
            ObjectNode captcha = state.find("captchas", r.param("codeKey"));
            if (captcha == null || !StubState.text(captcha, "code").equalsIgnoreCase(r.param("vCode"))) {
                return server.fail("图形验证码错误");
            }
            state.table("captchas").remove(captcha);
            String phone = r.param("phoneNumber");
            String code = String.format("%06d", random.nextInt(1000000));
            state.table("smsCodes").remove(state.find("smsCodes", phone));
            ObjectNode sms = server.nodes.objectNode();
            sms.put("id", phone);
            sms.put("code", code);
            sms.put("type", r.param("type"));
            sms.put("verified", false);
            state.table("smsCodes").add(sms);
            System.out.println("[stub] SMS to " + phone + ": " + code);
            return server.ok("验证码已发送", null);
        }
    }

    /** phoneNumber, code: the last SMS code of the phone; a right one is marked verified. */
    private StubServer.Reply checkSmsCode(StubServer.Request r) {
        synchronized (state) {
            ObjectNode sms = state.find("smsCodes", r.param("phoneNumber"));
            if (sms == null || !r.param("code").equals(StubState.text(sms, "code"))) {
                return server.fail("验证码错误");
            }
            sms.put("verified", true);
            return server.ok("验证成功", null);
        }
    }

    /** phone, type: "1" registration needs a new phone, "2" password reset a registered one. */
    private StubServer.Reply verifyPrincipal(StubServer.Request r) {
        synchronized (state) {
            boolean known = brokerByPhone(r.param("phone")) != null;
            if ("1".equals(r.param("type")) && known) {
                return server.fail("该手机号已注册");
            }
            if ("2".equals(r.param("type")) && !known) {
                return server.fail("该手机号未注册");
            }
            return server.ok("验证通过", null);
        }
    }

    /** phone, password, phoneCode (the SMS code), cityId, userType, buildingId, recommendId: a new broker. */
    private StubServer.Reply registerBroker(StubServer.Request r) {
        synchronized (state) {
            String phone = r.param("phone");
            if (brokerByPhone(phone) != null) {
                return server.fail("该手机号已注册");
            }
            ObjectNode sms = state.find("smsCodes", phone);
            if (sms == null || !r.param("phoneCode").equals(StubState.text(sms, "code"))) {
                return server.fail("验证码错误");
            }
            state.table("smsCodes").remove(sms);
            ObjectNode broker = server.nodes.objectNode();
            broker.put("id", String.valueOf(nextBrokerId++));
            broker.put("mphone", phone);
            broker.put("userName", phone);
            broker.put("password", r.param("password"));
            broker.put("name", phone);
            broker.put("brokerType", "0");
            broker.put("approveState", "0");
            broker.put("isAgreed", "0");
            broker.put("isChannelBroker", "0");
            broker.put("isDisabled", "0");
            broker.put("orgId", "");
            broker.put("integral", "0");
            for (String key : new String[]{"cityId", "userType", "buildingId", "recommendId"}) {
                broker.put(key, r.param(key));
            }
            state.table("brokers").add(broker);
            return server.ok("注册成功", server.nodes.textNode(StubState.text(broker, "id")));
        }
    }

    /** phone, password: a token for the broker (the reply's value), as after a login. */
    private StubServer.Reply getToken(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = brokerByPhone(r.param("phone"));
            if (broker == null || !r.param("password").equals(StubState.text(broker, "password"))) {
                return server.fail("用户名或密码错误");
            }
            return server.ok(newToken(broker), null);
        }
    }

    /** phone, password: the new password, once the phone's SMS code was verified (used up here). */
    private StubServer.Reply setPwd(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = brokerByPhone(r.param("phone"));
            ObjectNode sms = state.find("smsCodes", r.param("phone"));
            if (broker == null || sms == null || !sms.path("verified").asBoolean()) {
                return server.fail("请先验证手机号");
            }
            state.table("smsCodes").remove(sms);
            broker.put("password", r.param("password"));
            return server.ok("密码修改成功", null);
        }
    }

    /**
     * brokerId: a broker disabled by its organisation becomes a broker of its own (enabled, out of
     * the organisation), once its phone's SMS code was verified (used up here).
     */
    private StubServer.Reply changeBrokerType(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = state.find("brokers", r.param("brokerId"));
            ObjectNode sms = broker == null ? null : state.find("smsCodes", StubState.text(broker, "mphone"));
            if (sms == null || !sms.path("verified").asBoolean()) {
                return server.fail("请先验证手机号");
            }
            state.table("smsCodes").remove(sms);
            broker.put("isDisabled", "0");
            broker.put("orgId", "");
            broker.put("isChannelBroker", "0");
            return server.ok("账号已更换，请重新登录", null);
        }
    }

    /** id, type ("1" organisation, else broker): the account has agreed to the rules. */
    private StubServer.Reply agreedRule(StubServer.Request r) {
        synchronized (state) {
            ObjectNode account = state.find("1".equals(r.param("type")) ? "organisations" : "brokers", r.param("id"));
            if (account == null) {
                return server.fail("账号不存在");
            }
            account.put("isAgreed", "1");
            return server.ok("操作成功", null);
        }
    }

    /** type: the statement of that type; its title is the reply's value. */
    private StubServer.Reply getStatement(StubServer.Request r) {
        synchronized (state) {
            for (ObjectNode statement : state.table("statements")) {
                if (r.param("type").equals(StubState.text(statement, "type"))) {
                    return server.ok(StubState.text(statement, "title"), server.pick(statement, new String[]{"content"}));
                }
            }
            return server.fail("条款不存在");
        }
    }

    /** /getSysCodes/{codeType}: the codes of that type. */
    private StubServer.Reply getSysCodes(StubServer.Request r) {
        synchronized (state) {
            ArrayNode codes = server.nodes.arrayNode();
            for (ObjectNode code : state.table("sysCodes")) {
                if (r.tail.equals(StubState.text(code, "codeType"))) {
                    codes.add(server.pick(code, new String[]{"codeKey", "value"}));
                }
            }
            return server.ok("查询成功", codes);
        }
    }

    /** /getProjectByCityId/{cityId}: the buildings of the city (id, name). */
    private StubServer.Reply getProjectByCityId(StubServer.Request r) {
        List<ObjectNode> buildings = state.queryBuildings(r.tail, null, null, null, null, null);
        if (buildings.isEmpty()) {
            return server.fail("该城市暂无楼盘");
        }
        return server.ok("查询成功", server.pickAll(buildings, new String[]{"id", "name"}));
    }

    private ObjectNode brokerByPhone(String phone) {
        for (ObjectNode broker : state.table("brokers")) {
            if (phone.equals(StubState.text(broker, "mphone"))) {
                return broker;
            }
        }
        return null;
    }

    private String newToken(ObjectNode broker) {
        String token = UUID.randomUUID().toString().replace("-", "");
        ObjectNode session = server.nodes.objectNode();
        session.put("id", token);
        session.put("userId", StubState.text(broker, "id"));
        state.table("tokens").add(session);
        return token;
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
