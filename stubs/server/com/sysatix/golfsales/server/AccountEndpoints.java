/*
 * Part of the stand-in for the golf sales server (see SalesServer): the account endpoints of the
 * "mine" tab and the login screen: a verification code for a phone, resetting the password with
 * it, a new avatar picture, and feedback. Their data is in AccountData.
 */
package com.sysatix.golfsales.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(SalesServer server) {
        SalesStore store = server.store();
        AccountData data = AccountData.of(server);
        server.post("/v1/site/get-code", SalesServer.Access.PUBLIC, (req, none) -> getCode(req, store, data));
        server.post("/v1/site/reset-password", SalesServer.Access.PUBLIC, (req, none) -> resetPassword(req, server, data));
        server.post("/v1/users/update-pic", SalesServer.Access.AUTHENTICATED, (req, session) -> updatePic(req, session, server, data));
        server.post("/v1/site/response", SalesServer.Access.AUTHENTICATED, (req, session) -> feedback(req, session, store, data));
    }

    /** POST /v1/site/get-code, form phone, codeType -> EmptyResBody; the code goes to the phone (AccountData). */
    private static Object getCode(ApiRequest req, SalesStore store, AccountData data) throws SalesServer.Fail {
        String phone = trimmed(req.field("phone"));
        String type = trimmed(req.field("codeType"));
        if (phone.isEmpty()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请输入手机号码");
        if (!type.equals("resetpassword")) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "验证码类型错误");
        if (store.accountByPhone(phone) == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "该手机号未注册");
        data.issueCode(phone, type, store.now());
        return new SalesServer.Reply(Map.of("msg", "验证码已发送"), "验证码已发送");
    }

    /**
     * POST /v1/site/reset-password, form phone, code, password (encrypted as for login), jpush_id
     * -> LoginResponse of a new session: the code must be the one last issued for the phone, and
     * unexpired; it is then used up and the password replaced.
     */
    private static Object resetPassword(ApiRequest req, SalesServer server, AccountData data) throws SalesServer.Fail {
        SalesStore store = server.store();
        String phone = trimmed(req.field("phone"));
        String code = trimmed(req.field("code"));
        String password = trimmed(req.field("password"));
        if (phone.isEmpty() || code.isEmpty() || password.isEmpty()) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请填写手机号码、验证码和新密码");
        }
        SalesStore.Account account = store.accountByPhone(phone);
        AccountData.Code issued = data.code(phone, "resetpassword");
        if (account == null || issued == null || !issued.code().equals(code)) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "验证码错误");
        }
        if (issued.expireAt() <= store.now()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "验证码已过期，请重新获取");
        data.consumeCode(issued);
        account.passwordDigest = password.toLowerCase(java.util.Locale.ROOT);
        return new SalesServer.Reply(server.loginResponse(store.startSession(account, req.field("jpush_id"))), "重置密码成功");
    }

    /** POST /v1/users/update-pic, multipart "description" and file "pic" -> UserUpdatePicResBody {pic}. */
    private static Object updatePic(ApiRequest req, SalesStore.Session session, SalesServer server, AccountData data)
            throws SalesServer.Fail {
        ApiRequest.FilePart file = null;
        for (ApiRequest.FilePart f : req.files()) if (f.name().equals("pic")) file = f;
        if (file == null || file.bytes().length == 0) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请选择头像图片");
        AccountData.Picture picture = data.addPicture(session.userId, file.filename(), file.contentType(), file.bytes());
        server.store().keepFile(picture.path(), file);
        server.store().account(session.userId).pic = picture.path();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pic", server.absolute(picture.path()));
        return new SalesServer.Reply(body, "修改成功");
    }

    /** POST /v1/site/response, form response_content -> EmptyResBody. */
    private static Object feedback(ApiRequest req, SalesStore.Session session, SalesStore store, AccountData data)
            throws SalesServer.Fail {
        String content = trimmed(req.field("response_content"));
        if (content.isEmpty()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请输入反馈内容");
        data.addFeedback(new AccountData.Feedback(session.userId, content, store.now()));
        return new SalesServer.Reply(Map.of("msg", "感谢您的反馈"), "感谢您的反馈");
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }
}
