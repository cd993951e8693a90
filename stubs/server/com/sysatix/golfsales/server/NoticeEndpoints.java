/*
 * Part of the stand-in for the golf sales server (see SalesServer): the notice and push-message
 * endpoints: the notice lists per tab, sending a notice (with pictures, to the company or to picked
 * departments and people), the staff by department to pick from, and reading and deleting a
 * user's push messages one by one, by type, or by ids. Notices and staff are in NoticeData; push
 * messages in SalesStore.
 */
package com.sysatix.golfsales.server;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoticeEndpoints {

    /** Logged in, but the account may not do this (not an auth error for the app). */
    static final String CODE_NO_PERMISSION = "no_permission";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private NoticeEndpoints() {
    }

    static void register(SalesServer server) {
        NoticeData data = NoticeData.of(server);
        SalesStore store = server.store();
        for (String type : List.of("all", "part", "history")) {
            server.get("/v1/notice/" + type, SalesServer.Access.AUTHENTICATED, (req, s) -> list(type, req, s, server, data));
        }
        server.post("/v1/notice/create", SalesServer.Access.AUTHENTICATED, (req, s) -> create(req, s, store, data));
        server.get("/v1/user/department/subordinate-users-sort-by-department", SalesServer.Access.AUTHENTICATED,
                (req, s) -> subordinates(s, server, data));

        server.get("/v1/pushs/read", SalesServer.Access.AUTHENTICATED,
                (req, s) -> readPushes(store, s, ids(req.query("id")), null));
        server.get("/v1/pushs/delete", SalesServer.Access.AUTHENTICATED,
                (req, s) -> deletePushes(store, s, ids(req.query("id")), null));
        server.post("/v1/pushs/batch-read", SalesServer.Access.AUTHENTICATED,
                (req, s) -> readPushes(store, s, ids(req.field("ids")), type(req)));
        server.post("/v1/pushs/batch-delete-msg", SalesServer.Access.AUTHENTICATED,
                (req, s) -> deletePushes(store, s, ids(req.field("ids")), type(req)));
        server.post("/v1/pushs/all-read-by-type", SalesServer.Access.AUTHENTICATED,
                (req, s) -> readPushes(store, s, null, type(req)));
        server.post("/v1/pushs/all-delete-by-type", SalesServer.Access.AUTHENTICATED,
                (req, s) -> deletePushes(store, s, null, type(req)));
    }

    // ------------------------------------------------------------------ notices

    /** GET /v1/notice/{all|part|history}?offset&rows -> GetNoticeListResBody {moreData "T"/"F", listData: [Notice]}. */
    private static Object list(String type, ApiRequest req, SalesStore.Session session, SalesServer server,
                               NoticeData data) throws SalesServer.Fail {
        int offset = req.intParam("offset", 0);
        int rows = req.intParam("rows", 10);
        if (offset < 0 || rows <= 0) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: offset/rows");
        List<NoticeData.Notice> all = data.list(type, session.userId);
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + rows); i++) {
            page.add(noticeJson(all.get(i), session.userId, server, data));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("moreData", offset + rows < all.size() ? "T" : "F");
        body.put("listData", page);
        return body;
    }

    /**
     * POST /v1/notice/create, multipart title, content, type (1 company, 2 part), department_ids,
     * user_ids (comma-joined) and files images[] -> EmptyResBody.
     */
    private static Object create(ApiRequest req, SalesStore.Session session, SalesStore store, NoticeData data)
            throws SalesServer.Fail {
        SalesStore.Account sender = store.account(session.userId);
        if (!sender.canSendNotification) throw new SalesServer.Fail(CODE_NO_PERMISSION, "没有发布通知的权限");
        String title = trimmed(req.field("title"));
        String content = trimmed(req.field("content"));
        if (title.isEmpty()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "标题不能为空");
        if (content.isEmpty()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "内容不能为空");
        int range = req.intParam("type", 0);
        List<String> departmentIds = ids(req.field("department_ids"));
        List<String> userIds = ids(req.field("user_ids"));
        if (range == NoticeData.RANGE_COMPANY) {
            if (!sender.sendNotificationToAll) throw new SalesServer.Fail(CODE_NO_PERMISSION, "没有发布公司通知的权限");
        } else if (range == NoticeData.RANGE_PART) {
            if (departmentIds.isEmpty() && userIds.isEmpty()) {
                throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请选择通知范围");
            }
            for (String u : userIds) {
                if (!u.matches("\\d+")) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: user_ids");
            }
        } else {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请选择通知范围");
        }
        List<NoticeData.Picture> pictures = new ArrayList<>();
        for (ApiRequest.FilePart f : req.files()) {
            if (!f.name().equals("images[]")) continue;
            String path = "static/notice/" + store.now() + "-" + pictures.size() + "-" + f.filename();
            pictures.add(new NoticeData.Picture(path, f.filename(), f.contentType(), f.bytes()));
            store.keepFile(path, f);
        }
        data.send(session.userId, range, title, content, departmentIds, userIds, pictures);
        return new SalesServer.Reply(Map.of("msg", "发布成功"), "发布成功");
    }

    /**
     * GET /v1/user/department/subordinate-users-sort-by-department -> ReportDepart {initial_list,
     * items: [{initial, items: [{department_id, department_name, isChecked, user_info: [RangePerson]}]}]}:
     * the staff a notice can go to (everyone but the caller), by department under index letters.
     */
    private static Object subordinates(SalesStore.Session session, SalesServer server, NoticeData data) {
        Map<String, List<Object>> byInitial = new LinkedHashMap<>();
        for (NoticeData.Department d : data.departments()) {
            List<Object> people = new ArrayList<>();
            for (NoticeData.Staff s : data.staffOf(d.id())) {
                if (s.id() == session.userId) continue;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", String.valueOf(s.id()));
                p.put("isChecked", false);
                p.put("name", s.name());
                p.put("pic", absolute(server, s.pic()));
                people.add(p);
            }
            if (people.isEmpty()) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("department_id", d.id());
            item.put("department_name", d.name());
            item.put("isChecked", false);
            item.put("user_info", people);
            byInitial.computeIfAbsent(d.initial(), k -> new ArrayList<>()).add(item);
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byInitial.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("initial", e.getKey());
            group.put("items", e.getValue());
            items.add(group);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("initial_list", new ArrayList<>(byInitial.keySet()));
        body.put("items", items);
        return body;
    }

    // ------------------------------------------------------------------ push messages

    /** Marks the user's pushes read: those with the given ids, else all; of the given type, else any. */
    private static Object readPushes(SalesStore store, SalesStore.Session session, List<String> ids, Integer type) {
        for (SalesStore.Push p : matching(store, session, ids, type)) p.read = true;
        return new SalesServer.Reply(Map.of("msg", "操作成功"), "操作成功");
    }

    /** Deletes the user's pushes: those with the given ids, else all; of the given type, else any. */
    private static Object deletePushes(SalesStore store, SalesStore.Session session, List<String> ids, Integer type) {
        for (SalesStore.Push p : matching(store, session, ids, type)) store.removePush(p.id);
        return new SalesServer.Reply(Map.of("msg", "删除成功"), "删除成功");
    }

    private static List<SalesStore.Push> matching(SalesStore store, SalesStore.Session session, List<String> ids,
                                                  Integer type) {
        List<SalesStore.Push> out = new ArrayList<>();
        for (SalesStore.Push p : store.pushes(session.userId)) {
            if (ids != null && !ids.contains(String.valueOf(p.id))) continue;
            if (type != null && p.type != type) continue;
            out.add(p);
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    /** model.Notice {id, is_read, title, url, create_time, user {id, name, position, pic} (null: system), push_id}. */
    private static Map<String, Object> noticeJson(NoticeData.Notice n, int userId, SalesServer server, NoticeData data) {
        SalesStore.Push push = data.pushOf(n, userId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", n.id);
        o.put("is_read", push == null || push.read ? "T" : "F");
        o.put("title", n.title);
        o.put("url", absolute(server, n.url()));
        o.put("create_time", TIME.format(Instant.ofEpochSecond(n.createdAt).atZone(ZoneId.systemDefault())));
        NoticeData.Staff sender = data.staff(n.senderId);
        Map<String, Object> user = null;
        if (sender != null) {
            user = new LinkedHashMap<>();
            user.put("id", sender.id());
            user.put("name", sender.name());
            user.put("position", sender.position());
            user.put("pic", absolute(server, sender.pic()));
        }
        o.put("user", user);
        o.put("push_id", push == null ? "" : String.valueOf(push.id));
        return o;
    }

    /** Comma-separated ids, blanks dropped; null or blank gives an empty list. */
    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        if (joined == null) return out;
        for (String id : Arrays.asList(joined.split(","))) if (!id.isBlank()) out.add(id.trim());
        return out;
    }

    private static Integer type(ApiRequest req) throws SalesServer.Fail {
        String t = req.field("type");
        if (t == null || t.isBlank()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: type");
        return req.intParam("type", 0);
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    private static String absolute(SalesServer server, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) return path == null ? "" : path;
        return server.baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
