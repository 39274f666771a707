package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mine tab and its screens: logout (cubp/revoke, broker/logout), nickname and password
 * (cubp/modify, cubp/modifyPwd, org/updateOrgPwd and the H5 page mine/setting_edit.html that does
 * the same), the avatar and ID-card uploads (multipart, kept in the "uploads" table), the
 * certification record ("approveInfos" {id = brokerId, ...}), the organisation's figures and the
 * settings page mine/setting.html.
 */
final class MineRoutes {

    static final String[] APPROVE_KEYS = {"brokerId", "name", "bankName", "bankNo", "idcardImg", "idcardNegImg",
            "gender", "agentQQ", "agentProfession", "agentEmail", "approveState", "idcardNum", "agentWeixin",
            "legalBirth", "bankChangeNum"};

    private final StubServer server;
    private final StubState state;

    MineRoutes(StubServer server, StubState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.exact("/broker/rest/cubp/revoke", this::revoke);
        server.exact("/broker/rest/broker/logout", this::logout);
        server.exact("/broker/rest/cubp/modify", r -> modify(r.param("token"), r.param("brokerId"), r.param("nickName")));
        server.exact("/broker/rest/cubp/modifyPwd",
                r -> modifyPwd(r.param("token"), r.param("oldPassword"), r.param("newPassword")));
        server.exact("/broker/rest/org/updateOrgPwd", this::updateOrgPwd);
        server.exact("/broker/rest/broker/updateBrokerPic", this::updateBrokerPic);
        server.exact("/broker/sys/upload", this::upload);
        server.exact("/broker/sys/getProfession", this::getProfession);
        server.exact("/broker/rest/broker/getBrokerApproveInfo", this::getBrokerApproveInfo);
        server.exact("/broker/rest/broker/brokerRealInfo", this::brokerRealInfo);
        server.exact("/broker/rest/broker/updateBrokerApproveInfo", this::updateBrokerApproveInfo);
        server.exact("/broker/rest/org/getOrgNumDetail", this::getOrgNumDetail);
        server.exact("/broker/h5/mine/setting.html", r -> H5Pages.reply(settingPage(r.params)));
        server.exact("/broker/h5/mine/setting_edit.html", r -> H5Pages.reply(editPage(r.params)));
    }

    /** token: ends that session. */
    private StubServer.Reply revoke(StubServer.Request r) {
        synchronized (state) {
            ObjectNode session = state.find("tokens", r.param("token"));
            if (session == null) {
                return server.fail("token无效");
            }
            state.table("tokens").remove(session);
            return server.ok("退出成功", null);
        }
    }

    /** userId, deviceToken: the device becomes a guest again; objValue is its new guest id. */
    private StubServer.Reply logout(StubServer.Request r) {
        if (state.broker(r.param("userId")) == null) {
            return server.fail("用户不存在");
        }
        return server.ok("退出成功", server.nodes.textNode(state.addGuest(r.param("deviceToken"))));
    }

    private StubServer.Reply modify(String token, String brokerId, String nickName) {
        synchronized (state) {
            ObjectNode broker = server.accounts.tokenUser(token);
            if (broker == null || !brokerId.equals(StubState.text(broker, "id"))) {
                return server.fail("登录已失效，请重新登录");
            }
            if (nickName.trim().isEmpty()) {
                return server.fail("昵称不能为空");
            }
            broker.put("screenName", nickName);
            return server.ok("修改成功", null);
        }
    }

    private StubServer.Reply modifyPwd(String token, String oldPassword, String newPassword) {
        synchronized (state) {
            ObjectNode broker = server.accounts.tokenUser(token);
            if (broker == null) {
                return server.fail("登录已失效，请重新登录");
            }
            return changePassword(broker, "password", oldPassword, newPassword);
        }
    }

    /** orgId, oldPwd, pwd. */
    private StubServer.Reply updateOrgPwd(StubServer.Request r) {
        synchronized (state) {
            ObjectNode org = state.find("organisations", r.param("orgId"));
            if (org == null) {
                return server.fail("机构不存在");
            }
            return changePassword(org, "password", r.param("oldPwd"), r.param("pwd"));
        }
    }

    private StubServer.Reply changePassword(ObjectNode account, String key, String oldPassword, String newPassword) {
        if (!oldPassword.equals(StubState.text(account, key))) {
            return server.fail("原密码错误");
        }
        if (newPassword.isEmpty()) {
            return server.fail("新密码不能为空");
        }
        account.put(key, newPassword);
        return server.ok("修改密码成功", null);
    }

    /** Multipart: id and the picture in attachFile; the broker's (or organisation's) picture is the new one. */
    private StubServer.Reply updateBrokerPic(StubServer.Request r) {
        Map<String, Object> form = multipart(r);
        synchronized (state) {
            ObjectNode broker = state.broker(String.valueOf(form.get("id")));
            ObjectNode owner = broker != null ? broker : state.find("organisations", String.valueOf(form.get("id")));
            String name = keep(form, "head/" + form.get("id"));
            if (owner == null || name == null) {
                return server.fail("上传失败");
            }
            owner.put(broker != null ? "photosrc" : "companyLogo", StubState.text(state.settings(), "IMG_HOST") + name);
            return server.ok("上传成功", server.nodes.textNode(name));
        }
    }

    /** Multipart: the file in attachFile; the reply's value is the name it is kept under. */
    private StubServer.Reply upload(StubServer.Request r) {
        Map<String, Object> form = multipart(r);
        synchronized (state) {
            String name = keep(form, "upload/file");
            return name == null ? server.fail("上传失败") : server.ok(name, server.nodes.textNode(name));
        }
    }

    /** Keeps the attachFile part in "uploads" under a new name, or null when there is none. */
    private String keep(Map<String, Object> form, String prefix) {
        Object data = form.get("attachFile");
        if (!(data instanceof byte[]) || ((byte[]) data).length == 0) {
            return null;
        }
        List<ObjectNode> uploads = state.table("uploads");
        String name = prefix + "-" + (uploads.size() + 1) + ".jpg";
        ObjectNode upload = server.nodes.objectNode();
        upload.put("id", name);
        upload.put("size", ((byte[]) data).length);
        uploads.add(upload);
        return name;
    }

    /** The parts of a multipart/form-data body: text fields as strings, file parts as bytes. */
    private static Map<String, Object> multipart(StubServer.Request r) {
        Map<String, Object> form = new HashMap<>();
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) {
            return form;
        }
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + r.contentType.substring(b + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            byte[] data = part.substring(split + 4, Math.max(split + 4, part.length() - 2))
                    .getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, split).contains("filename=");
            form.put(name, file ? data : new String(data, StandardCharsets.UTF_8));
        }
        return form;
    }

    private StubServer.Reply getProfession(StubServer.Request r) {
        ArrayNode names = server.nodes.arrayNode();
        synchronized (state) {
            for (ObjectNode profession : state.table("professions")) {
                names.add(StubState.text(profession, "name"));
            }
        }
        return server.ok("", names);
    }

    /** brokerId: the broker's certification record (a list of none or one). */
    private StubServer.Reply getBrokerApproveInfo(StubServer.Request r) {
        ArrayNode list = server.nodes.arrayNode();
        synchronized (state) {
            ObjectNode info = state.find("approveInfos", r.param("brokerId"));
            if (info != null) {
                ObjectNode out = server.pick(info, APPROVE_KEYS);
                out.put("bankNo", server.accounts.encode(StubState.text(info, "bankNo")));
                out.put("idcardNum", server.accounts.encode(StubState.text(info, "idcardNum")));
                list.add(out);
            }
        }
        return server.ok("查询成功", list);
    }

    /** The whole certification: every field and both photo names (as uploaded) are needed. */
    private StubServer.Reply brokerRealInfo(StubServer.Request r) {
        synchronized (state) {
            ObjectNode broker = state.broker(r.param("brokerId"));
            if (broker == null) {
                return server.fail("经纪人不存在");
            }
            for (String key : new String[]{"name", "bankNo", "bankName", "idCardNum", "gender", "legalBirth"}) {
                if (r.param(key).trim().isEmpty()) {
                    return server.fail("请填写完整的认证信息");
                }
            }
            if (state.find("uploads", r.param("idcardImg")) == null
                    || state.find("uploads", r.param("idcardNegImg")) == null) {
                return server.fail("请上传身份证正反面照片");
            }
            ObjectNode info = state.find("approveInfos", r.param("brokerId"));
            if (info == null) {
                info = server.nodes.objectNode();
                info.put("id", r.param("brokerId"));
                info.put("brokerId", r.param("brokerId"));
                state.table("approveInfos").add(info);
            }
            if (!r.param("bankNo").equals(StubState.text(info, "bankNo"))) {
                info.put("bankChangeNum", info.path("bankChangeNum").asInt() + 1);
            }
            info.put("name", r.param("name"));
            info.put("bankNo", r.param("bankNo"));
            info.put("bankName", r.param("bankName"));
            info.put("idcardNum", r.param("idCardNum"));
            info.put("gender", r.param("gender"));
            info.put("idcardImg", r.param("idcardImg"));
            info.put("idcardNegImg", r.param("idcardNegImg"));
            contacts(info, r);
            info.put("approveState", "1");
            broker.put("approveState", "1");
            return server.ok("提交成功，请等待审核", null);
        }
    }

    /** Birthday, contacts and profession of an existing record only. */
    private StubServer.Reply updateBrokerApproveInfo(StubServer.Request r) {
        synchronized (state) {
            ObjectNode info = state.find("approveInfos", r.param("brokerId"));
            if (info == null) {
                return server.fail("请先完成实名认证");
            }
            contacts(info, r);
            return server.ok("修改成功", null);
        }
    }

    private static void contacts(ObjectNode info, StubServer.Request r) {
        info.put("legalBirth", r.param("legalBirth"));
        info.put("agentQQ", r.param("agentQQ"));
        info.put("agentWeixin", r.param("agentWeiXin"));
        info.put("agentProfession", r.param("agentProfession"));
        info.put("agentEmail", r.param("agentEmail"));
    }

    /**
     * id: the organisation's figures from its brokers (its own and its sub-organisations'):
     * brokerNum, subOrgNum, brokerageNum (their deals), and orgRank among organisations of the same
     * level by brokerageNum; amount1 to amount3 are its sub-organisations' commissions by state.
     */
    private StubServer.Reply getOrgNumDetail(StubServer.Request r) {
        synchronized (state) {
            ObjectNode org = state.find("organisations", r.param("id"));
            if (org == null) {
                return server.fail("机构不存在");
            }
            int deals = deals(org);
            int rank = 1;
            int subOrgs = 0;
            for (ObjectNode other : state.table("organisations")) {
                if (StubState.text(other, "orgParentId").equals(StubState.text(org, "orgParentId"))
                        && deals(other) > deals) {
                    rank++;
                }
                subOrgs += StubState.text(org, "id").equals(StubState.text(other, "orgParentId")) ? 1 : 0;
            }
            ObjectNode detail = server.pick(org, new String[]{"id", "orgFullName", "companyLogo", "isDisabled"});
            detail.put("brokerageNum", String.valueOf(deals));
            detail.put("saleNum", String.valueOf(deals));
            detail.put("orgRank", String.valueOf(rank));
            detail.put("subOrgNum", String.valueOf(subOrgs));
            detail.put("brokerNum", String.valueOf(brokersOf(org).size()));
            new CommissionRoutes(server, state).putOrgAmounts(detail, StubState.text(org, "id"));
            return server.ok("查询成功", detail);
        }
    }

    private List<ObjectNode> brokersOf(ObjectNode org) {
        String id = StubState.text(org, "id");
        List<ObjectNode> brokers = new java.util.ArrayList<>();
        for (ObjectNode broker : state.table("brokers")) {
            ObjectNode own = state.find("organisations", StubState.text(broker, "orgId"));
            if (own != null && (id.equals(StubState.text(own, "id")) || id.equals(StubState.text(own, "orgParentId")))) {
                brokers.add(broker);
            }
        }
        return brokers;
    }

    private int deals(ObjectNode org) {
        int sum = 0;
        for (ObjectNode broker : brokersOf(org)) {
            sum += broker.path("brokerageNum").asInt();
        }
        return sum;
    }

    // ---------------------------------------------------------------- H5 pages

    /** 个人设置 (MineNewSettingActivity): the markers it watches for (":900950.com"). */
    private String settingPage(Map<String, String> p) {
        ObjectNode broker = "1".equals(p.get("login")) ? state.broker(p.get("id")) : null;
        StringBuilder body = new StringBuilder("<h1>个人设置</h1>\n");
        if (broker == null) {
            return H5Pages.html("个人设置", body + H5Pages.link("shouldlogin:900950.com", "立即登录"), "");
        }
        body.append("<p id=\"photo\">").append(H5Pages.esc(StubState.text(broker, "photosrc"))).append("</p>\n");
        body.append("<p id=\"nick\">").append(H5Pages.esc(StubState.text(broker, "screenName"))).append("</p>\n");
        body.append(H5Pages.link("updateimage:900950.com", "修改头像"));
        body.append(H5Pages.link("updatenickname:900950.com?nickName=" + H5Pages.urlEncode(StubState.text(broker, "screenName")), "修改昵称"));
        body.append(H5Pages.link("updatepsw:900950.com", "修改密码"));
        body.append(H5Pages.link("realname:900950.com", "实名认证"));
        body.append(H5Pages.link("shareinvitation:900950.com?title=" + H5Pages.urlEncode("邀请好友") + "&shareDesc=" + H5Pages.urlEncode("一起来做经纪人")
                + "&picUrl=" + StubState.text(state.settings(), "IMG_HOST") + "share.png"
                + "&url=https://apps.broker.example:4433/broker/h5/invite.html", "邀请好友"));
        body.append(H5Pages.link("mine/setting_aboutus.html", "关于我们"));
        body.append(H5Pages.link("logout:900950.com", "退出登录"));
        return H5Pages.html("个人设置", body.toString(), "");
    }

    /**
     * 编辑资料 (ChangeNickNameNewActivity a=nickname, ChangePasswordNewActivity a=password): a form
     * back to this page; with save=1 the change is made as cubp/modify or cubp/modifyPwd make it and
     * the page leads to the UpdateSuccess marker, or shows why it was refused.
     */
    private String editPage(Map<String, String> p) {
        boolean password = "password".equals(p.get("a"));
        String title = password ? "修改密码" : "修改昵称";
        StringBuilder body = new StringBuilder("<h1>").append(title).append("</h1>\n");
        if ("1".equals(p.get("save"))) {
            StubServer.Reply reply;
            if (password) {
                reply = !p.getOrDefault("newPassword", "").equals(p.get("newPasswordAgain"))
                        ? server.fail("两次输入的新密码不一致")
                        : modifyPwd(p.getOrDefault("token", ""), p.getOrDefault("oldPassword", ""),
                        p.getOrDefault("newPassword", ""));
            } else {
                ObjectNode broker = server.accounts.tokenUser(p.getOrDefault("token", ""));
                reply = modify(p.getOrDefault("token", ""), broker == null ? "" : StubState.text(broker, "id"),
                        p.getOrDefault("nickName", ""));
            }
            String json = new String(reply.body, StandardCharsets.UTF_8);
            if (json.contains("\"result\":true")) {
                return H5Pages.html(title, body + "<p id=\"done\">修改成功</p>\n" + H5Pages.link("updatesuccess:900950.com", "完成"), "");
            }
            body.append("<p id=\"error\">").append(H5Pages.esc(json.replaceAll(".*\"value\":\"([^\"]*)\".*", "$1")))
                    .append("</p>\n");
        }
        body.append("<form id=\"edit\" action=\"setting_edit.html\">\n");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().matches("nickName|oldPassword|newPassword|newPasswordAgain|save")) {
                body.append("<input type=\"hidden\" name=\"").append(H5Pages.esc(e.getKey())).append("\" value=\"")
                        .append(H5Pages.esc(e.getValue())).append("\">\n");
            }
        }
        body.append("<input type=\"hidden\" name=\"save\" value=\"1\">\n");
        String[] inputs = password ? new String[]{"oldPassword", "newPassword", "newPasswordAgain"} : new String[]{"nickName"};
        for (String input : inputs) {
            body.append("<input name=\"").append(input).append("\" value=\"")
                    .append(password ? "" : H5Pages.esc(p.getOrDefault(input, ""))).append("\">\n");
        }
        body.append("<button type=\"submit\">保存</button>\n</form>\n");
        return H5Pages.html(title, body.toString(), "");
    }

}
