/*
 * Part of the stand-in for the golf sales server (see SalesServer): the briefing endpoints that
 * api.SalesApi calls (reports received, sent and by colleague, write and edit, detail, check,
 * comments and replies; recipients, report modules and the team/person pickers), over BriefingData.
 */
package com.sysatix.golfsales.server;

import com.sysatix.golfsales.server.SalesServer.Access;
import com.sysatix.golfsales.server.SalesServer.Fail;
import com.sysatix.golfsales.server.SalesServer.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the briefing HTTP routes: register builds one instance bound to the server's store and
 * that store's BriefingData, then maps eighteen paths, each requiring an authenticated session, to
 * handler methods. Each handler reads query or form fields and rejects bad input or missing rights
 * by throwing Fail with a code and a message. Otherwise it returns plain maps and lists, or a
 * Reply carrying a message, built from BriefingData's reports, departments and accounts. Every
 * write to a report, comment or reply runs while holding data's lock, the same lock BriefingData's
 * synchronized methods take, so create's one-report-per-period check and its insert cannot
 * interleave with another request. Rights come from BriefingData: authors edit and delete their
 * own reports, comments and replies; a head of a department the author belongs to may list, view
 * and check the author's reports; recipients may view and comment.
 */
final class BriefingEndpoints {

    static final String CODE_PERMISSION_DENIED = "permission_denied";
    private static final String[] TYPE_TEXT = {"", "日报", "周报", "月报"};

    private final SalesServer server;
    private final SalesStore store;
    private final BriefingData data;

    private BriefingEndpoints(SalesServer server) {
        this.server = server;
        this.store = server.store();
        this.data = BriefingData.of(store);
    }

    static void register(SalesServer server) {
        BriefingEndpoints e = new BriefingEndpoints(server);
        server.get("/v1/reports/received", Access.AUTHENTICATED, e::received);
        server.get("/v1/reports/sent", Access.AUTHENTICATED, e::sent);
        server.get("/v1/reports/history", Access.AUTHENTICATED, e::history);
        server.get("/v1/reports/check", Access.AUTHENTICATED, e::check);
        server.get("/v1/reports/view", Access.AUTHENTICATED, e::view);
        server.get("/v1/reports/delete", Access.AUTHENTICATED, e::delete);
        server.post("/v1/reports/create", Access.AUTHENTICATED, e::create);
        server.post("/v1/reports/update", Access.AUTHENTICATED, e::update);
        server.get("/v1/reports/recipients", Access.AUTHENTICATED, e::recipients);
        server.get("/v1/reports/options", Access.AUTHENTICATED, e::options);
        server.post("/v1/report/comment/create", Access.AUTHENTICATED, e::comment);
        server.post("/v1/report/comment/reply", Access.AUTHENTICATED, e::reply);
        server.get("/v1/report/comment/delete-comment", Access.AUTHENTICATED, e::deleteComment);
        server.get("/v1/report/comment/delete-reply", Access.AUTHENTICATED, e::deleteReply);
        server.get("/v1/user/department/subordinate-menu", Access.AUTHENTICATED, e::subordinateMenu);
        server.get("/v1/user/department/users-sort-by-department", Access.AUTHENTICATED, e::usersByDepartment);
        server.get("/v1/users/search-subordinate-by-name", Access.AUTHENTICATED, e::searchSubordinates);
        server.get("/v1/user/part-timer/search", Access.AUTHENTICATED, e::searchPartTimers);
    }

    // ------------------------------------------------------------------ lists

    /**
     * GET /v1/reports/received?report_type&report_time&department_id&user_id -> [model.base.Report]:
     * one row per subordinate in scope (a department the user heads, "0"/none = all of them, or
     * one subordinate), with that person's report for the period or null.
     */
    private Object received(ApiRequest req, SalesStore.Session session) throws Fail {
        int type = type(req.query("report_type"));
        LocalDate day = day(req.query("report_time"));
        int me = session.userId;
        List<SalesStore.Account> scope = new ArrayList<>();
        String dept = req.query("department_id");
        String user = req.query("user_id");
        if (user != null && !user.isBlank()) {
            SalesStore.Account a = store.account(BriefingData.parseInt(user));
            if (a == null || !data.isSuperior(me, a.id)) throw outOfReach("无权查看该员工的简报");
            scope.add(a);
        } else if (dept != null && !dept.isBlank() && !"0".equals(dept.trim())) {
            BriefingData.Department d = data.department(BriefingData.parseInt(dept));
            if (d == null || d.headId() != me) throw outOfReach("无权查看该团队的简报");
            for (SalesStore.Account a : data.members(d.id())) if (a.id != me) scope.add(a);
        } else {
            scope.addAll(data.subordinates(me));
        }
        List<Object> rows = new ArrayList<>();
        for (SalesStore.Account a : scope) {
            BriefingData.Report r = data.reportOf(a.id, type, day);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("report", r == null ? null : reportBean(r, me));
            row.put("user_id", a.id);
            row.put("user_name", a.name);
            row.put("position", a.position);
            row.put("pic", absolute(a.pic));
            rows.add(row);
        }
        return rows;
    }

    /** GET /v1/reports/sent?report_type&search_time -> SendReportList of the user's own periods. */
    private Object sent(ApiRequest req, SalesStore.Session session) throws Fail {
        return periodList(store.account(session.userId), type(req.query("report_type")), day(req.query("search_time")), session.userId);
    }

    /** GET /v1/reports/history?user_id&report_type&search_time -> SendReportList of a subordinate. */
    private Object history(ApiRequest req, SalesStore.Session session) throws Fail {
        SalesStore.Account a = store.account(BriefingData.parseInt(req.query("user_id")));
        if (a == null) throw new Fail(SalesServer.CODE_PARAM_ERROR, "员工不存在");
        if (a.id != session.userId && !data.isSuperior(session.userId, a.id)) throw denied("无权查看该员工的简报");
        return periodList(a, type(req.query("report_type")), day(req.query("search_time")), session.userId);
    }

    private Map<String, Object> periodList(SalesStore.Account a, int type, LocalDate day, int viewer) {
        List<Object> rows = new ArrayList<>();
        for (LocalDate start : data.periodsFor(type, day)) {
            BriefingData.Report r = data.reportOf(a.id, type, start);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", start.toString());
            row.put("month", start.toString().substring(0, 7));
            row.put("start_date", start.toString());
            row.put("end_date", BriefingData.periodEnd(type, start).toString());
            row.put("report", r == null ? null : reportBean(r, viewer));
            rows.add(row);
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("name", a.name);
        user.put("pic", absolute(a.pic));
        user.put("position", a.position);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", user);
        out.put("reports", rows);
        return out;
    }

    // ------------------------------------------------------------------ one report

    /** GET /v1/reports/check?id: a superior of the author marks the report checked. */
    private Object check(ApiRequest req, SalesStore.Session session) throws Fail {
        BriefingData.Report r = report(req.query("id"));
        if (!data.isSuperior(session.userId, r.authorId)) throw denied("无权审阅该简报");
        synchronized (data) {
            r.checked = true;
            r.checkerId = session.userId;
            r.readers.add(session.userId);
        }
        return new Reply(Map.of(), "审阅成功");
    }

    /** GET /v1/reports/view?id -> ReportDetailResBody; the viewer counts as a reader. */
    private Object view(ApiRequest req, SalesStore.Session session) throws Fail {
        BriefingData.Report r = report(req.query("id"));
        int me = session.userId;
        if (!data.canView(me, r)) throw denied("无权查看该简报");
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (data) {
            if (me != r.authorId) r.readers.add(me);
            out.put("details", details(r));
            out.put("pre_report", neighbour(data.neighbour(r, false), me));
            out.put("next_report", neighbour(data.neighbour(r, true), me));
            List<Object> comments = new ArrayList<>();
            for (BriefingData.Comment c : r.comments) comments.add(commentJson(c));
            out.put("comments", comments);
        }
        boolean superior = data.isSuperior(me, r.authorId);
        Map<String, Object> permissions = new LinkedHashMap<>();
        permissions.put("update_permitted", yes(me == r.authorId));
        permissions.put("delete_permitted", yes(me == r.authorId));
        permissions.put("is_superior", yes(superior));
        permissions.put("comment_permitted", "T");
        permissions.put("check_permitted", yes(superior));
        out.put("permissions", permissions);
        return out;
    }

    /** GET /v1/reports/delete?id: the author deletes the report. */
    private Object delete(ApiRequest req, SalesStore.Session session) throws Fail {
        BriefingData.Report r = report(req.query("id"));
        if (r.authorId != session.userId) throw denied("只能删除自己的简报");
        data.delete(r);
        return new Reply(Map.of(), "删除成功");
    }

    /**
     * POST /v1/reports/create, form report_type, report_time (yyyy-MM-dd), report_finish,
     * report_plan, remark, recipient_departments and recipient_uids (comma-separated ids),
     * personnel_dynamic, performance, assits (JSON list of modules). One report per period.
     */
    private Object create(ApiRequest req, SalesStore.Session session) throws Fail {
        int type = type(req.field("report_type"));
        LocalDate day = BriefingData.parseDay(req.field("report_time"));
        if (day == null) throw new Fail(SalesServer.CODE_PARAM_ERROR, "请选择简报日期");
        if (BriefingData.periodStart(type, day).isAfter(BriefingData.periodStart(type, data.today()))) {
            throw new Fail(SalesServer.CODE_PARAM_ERROR, "不能提交未来的" + TYPE_TEXT[type]);
        }
        Content content = content(req, type);
        synchronized (data) {
            if (data.reportOf(session.userId, type, day) != null) {
                throw new Fail(SalesServer.CODE_PARAM_ERROR, "该时间段的" + TYPE_TEXT[type] + "已提交");
            }
            content.apply(data.newReport(type, session.userId, day));
        }
        return new Reply(Map.of(), "提交成功");
    }

    /** POST /v1/reports/update?id, the form fields of create but report_time: the author edits. */
    private Object update(ApiRequest req, SalesStore.Session session) throws Fail {
        BriefingData.Report r = report(req.query("id"));
        if (r.authorId != session.userId) throw denied("只能修改自己的简报");
        Content content = content(req, r.type);
        synchronized (data) {
            content.apply(r);
            r.updatedAt = store.now();
        }
        return new Reply(Map.of(), "修改成功");
    }

    private record Content(String finish, String plan, String remark, String personnelDynamic, String performance,
                           List<Integer> departments, List<Integer> uids, List<BriefingData.Assist> assists) {
        void apply(BriefingData.Report r) {
            r.finish = finish;
            r.plan = plan;
            r.remark = remark;
            r.personnelDynamic = personnelDynamic;
            r.performance = performance;
            r.recipientDepartments = departments;
            r.recipientUids = uids;
            r.assists = assists;
        }
    }

    /** The report's text fields, checked: a plan always; a summary unless a daily report has modules; every required module. */
    private Content content(ApiRequest req, int type) throws Fail {
        List<BriefingData.Assist> assists = assists(req.field("assits"));
        String finish = text(req.field("report_finish"));
        String plan = text(req.field("report_plan"));
        if (finish.isEmpty() && !(type == BriefingData.DAILY && !assists.isEmpty())) {
            throw new Fail(SalesServer.CODE_PARAM_ERROR, type == BriefingData.MONTHLY ? "完成情况不能为空" : "总结内容不能为空");
        }
        if (plan.isEmpty()) throw new Fail(SalesServer.CODE_PARAM_ERROR, "计划内容不能为空");
        for (BriefingData.Module m : data.modules()) {
            if (!m.required() || assists.isEmpty()) continue;
            boolean filled = false;
            for (BriefingData.Assist a : assists) if (a.moduleId() == m.moduleId() && !a.content().isBlank()) filled = true;
            if (!filled) throw new Fail(SalesServer.CODE_PARAM_ERROR, m.title() + "不能为空");
        }
        List<Integer> departments = ids(req.field("recipient_departments"));
        for (int id : departments) if (data.department(id) == null) throw new Fail(SalesServer.CODE_PARAM_ERROR, "抄送部门不存在");
        List<Integer> uids = ids(req.field("recipient_uids"));
        for (int id : uids) if (store.account(id) == null) throw new Fail(SalesServer.CODE_PARAM_ERROR, "抄送人不存在");
        return new Content(finish, plan, text(req.field("remark")), text(req.field("personnel_dynamic")),
                text(req.field("performance")), departments, uids, assists);
    }

    private static List<BriefingData.Assist> assists(String json) throws Fail {
        List<BriefingData.Assist> out = new ArrayList<>();
        if (json == null || json.isBlank()) return out;
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                out.add(new BriefingData.Assist(o.get("module_id").getAsInt(), o.get("title").getAsString(),
                        o.get("sort").getAsInt(), o.has("content") ? o.get("content").getAsString().trim() : ""));
            }
        } catch (RuntimeException e) {
            throw new Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: assits");
        }
        return out;
    }

    private static List<Integer> ids(String csv) throws Fail {
        List<Integer> out = new ArrayList<>();
        if (csv == null || csv.isBlank()) return out;
        for (String s : csv.split(",")) {
            if (s.isBlank()) continue;
            int id = BriefingData.parseInt(s);
            if (id < 0) throw new Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + csv);
            if (!out.contains(id)) out.add(id);
        }
        return out;
    }

    /** GET /v1/reports/recipients -> GetReportsRecipientsResBody: by default the head of the user's department. */
    private Object recipients(ApiRequest req, SalesStore.Session session) {
        SalesStore.Account me = store.account(session.userId);
        List<Object> uids = new ArrayList<>();
        BriefingData.Department d = data.department(BriefingData.parseInt(me.departmentId));
        if (d != null && d.headId() != 0 && d.headId() != me.id) uids.add(person(store.account(d.headId())));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("recipient_departments", new ArrayList<>());
        out.put("recipient_uids", uids);
        return out;
    }

    /** GET /v1/reports/options -> ReportModulesResBody {report_modeules}: can_empty "2" = required. */
    private Object options(ApiRequest req, SalesStore.Session session) {
        List<Object> list = new ArrayList<>();
        for (BriefingData.Module m : data.modules()) list.add(moduleJson(m.moduleId(), m.title(), m.sort(), m.required(), ""));
        return Map.of("report_modeules", list);
    }

    // ------------------------------------------------------------------ comments

    /** POST /v1/report/comment/create, form report_id, comment_content -> ReportDetailComment. */
    private Object comment(ApiRequest req, SalesStore.Session session) throws Fail {
        BriefingData.Report r = report(req.field("report_id"));
        if (!data.canView(session.userId, r)) throw denied("无权评论该简报");
        String content = text(req.field("comment_content"));
        if (content.isEmpty()) throw new Fail(SalesServer.CODE_PARAM_ERROR, "评论内容不能为空");
        synchronized (data) {
            return new Reply(commentJson(data.addComment(r, session.userId, content)), "评论成功");
        }
    }

    /** POST /v1/report/comment/reply, form comment_id, rereply_uid, reply_content -> ReplyBean. */
    private Object reply(ApiRequest req, SalesStore.Session session) throws Fail {
        Object[] found = data.comment(BriefingData.parseInt(req.field("comment_id")));
        if (found == null) throw new Fail(SalesServer.CODE_NOT_FOUND, "评论不存在");
        if (!data.canView(session.userId, (BriefingData.Report) found[0])) throw denied("无权回复该评论");
        SalesStore.Account replied = store.account(BriefingData.parseInt(req.field("rereply_uid")));
        if (replied == null) throw new Fail(SalesServer.CODE_PARAM_ERROR, "回复的人不存在");
        String content = text(req.field("reply_content"));
        if (content.isEmpty()) throw new Fail(SalesServer.CODE_PARAM_ERROR, "回复内容不能为空");
        synchronized (data) {
            return new Reply(replyJson(data.addReply((BriefingData.Comment) found[1], session.userId, replied.id, content)), "回复成功");
        }
    }

    /** GET /v1/report/comment/delete-comment?id: its author removes a comment with its replies. */
    private Object deleteComment(ApiRequest req, SalesStore.Session session) throws Fail {
        Object[] found = data.comment(BriefingData.parseInt(req.query("id")));
        if (found == null) throw new Fail(SalesServer.CODE_NOT_FOUND, "评论不存在");
        BriefingData.Comment c = (BriefingData.Comment) found[1];
        if (c.authorId != session.userId) throw denied("只能删除自己的评论");
        synchronized (data) {
            ((BriefingData.Report) found[0]).comments.remove(c);
        }
        return new Reply(Map.of(), "删除成功");
    }

    /** GET /v1/report/comment/delete-reply?id: its author removes a reply. */
    private Object deleteReply(ApiRequest req, SalesStore.Session session) throws Fail {
        Object[] found = data.reply(BriefingData.parseInt(req.query("id")));
        if (found == null) throw new Fail(SalesServer.CODE_NOT_FOUND, "回复不存在");
        BriefingData.Reply p = (BriefingData.Reply) found[2];
        if (p.replierId() != session.userId) throw denied("只能删除自己的回复");
        synchronized (data) {
            ((BriefingData.Comment) found[1]).replies.remove(p);
        }
        return new Reply(Map.of(), "删除成功");
    }

    // ------------------------------------------------------------------ people

    /** GET /v1/user/department/subordinate-menu -> SubordinateMenu {menu: [MenuItem {area, options}]}: the departments the user heads, by area. */
    private Object subordinateMenu(ApiRequest req, SalesStore.Session session) {
        Map<String, List<Object>> byArea = new LinkedHashMap<>();
        for (BriefingData.Department d : data.headedBy(session.userId)) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("area", d.area());
            option.put("id", d.id());
            option.put("name", d.name());
            option.put("pid", 0);
            option.put("is_check", false);
            byArea.computeIfAbsent(d.area(), k -> new ArrayList<>()).add(option);
        }
        List<Object> menu = new ArrayList<>();
        byArea.forEach((area, options) -> menu.add(Map.of("area", area, "options", options)));
        return Map.of("menu", menu);
    }

    /** GET /v1/user/department/users-sort-by-department -> ReportDepart: every department with its people, by index letter. */
    private Object usersByDepartment(ApiRequest req, SalesStore.Session session) {
        Map<String, List<Object>> byInitial = new java.util.TreeMap<>();
        for (BriefingData.Department d : data.departments()) {
            List<Object> people = new ArrayList<>();
            for (SalesStore.Account a : data.members(d.id())) people.add(person(a));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("department_id", String.valueOf(d.id()));
            item.put("department_name", d.name());
            item.put("user_info", people);
            byInitial.computeIfAbsent(d.initial(), k -> new ArrayList<>()).add(item);
        }
        List<Object> items = new ArrayList<>();
        byInitial.forEach((initial, list) -> items.add(Map.of("initial", initial, "items", list)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("initial_list", new ArrayList<>(byInitial.keySet()));
        out.put("items", items);
        return out;
    }

    /** GET /v1/users/search-subordinate-by-name?keyword&offset&rows -> SearchUser of the user's staff (not part-timers). */
    private Object searchSubordinates(ApiRequest req, SalesStore.Session session) throws Fail {
        return search(req, session, false);
    }

    /** GET /v1/user/part-timer/search?keyword&offset&rows -> SearchUser of the user's part-timers. */
    private Object searchPartTimers(ApiRequest req, SalesStore.Session session) throws Fail {
        return search(req, session, true);
    }

    private Object search(ApiRequest req, SalesStore.Session session, boolean partTimers) throws Fail {
        String keyword = text(req.query("keyword"));
        int offset = Math.max(0, req.intParam("offset", 0));
        int rows = req.intParam("rows", 15);
        if (rows <= 0) rows = 15;
        List<SalesStore.Account> hits = new ArrayList<>();
        for (SalesStore.Account a : data.subordinates(session.userId)) {
            if (data.isPartTimer(a.id) == partTimers && a.name.contains(keyword)) hits.add(a);
        }
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < Math.min(hits.size(), offset + rows); i++) {
            SalesStore.Account a = hits.get(i);
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", a.id);
            u.put("name", a.name);
            u.put("position", a.position);
            u.put("pic", absolute(a.pic));
            page.add(u);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("moreData", yes(offset + rows < hits.size()));
        out.put("listData", page);
        return out;
    }

    // ------------------------------------------------------------------ JSON shapes

    /** model.base.Report.ReportBean (the list rows' report). */
    private Map<String, Object> reportBean(BriefingData.Report r, int viewer) {
        synchronized (data) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(r.id));
            o.put("is_checked", yes(r.checked));
            o.put("is_read", yes(r.readers.contains(viewer)));
            o.put("report_finish", r.finish);
            o.put("report_plan", r.plan);
            o.put("newAddCustomers", "");
            o.put("performance", r.performance);
            o.put("personnel_dynamic", r.personnelDynamic);
            o.put("remark", r.remark);
            o.put("is_checked_right", yes(data.isSuperior(viewer, r.authorId)));
            List<Object> assits = new ArrayList<>();
            for (BriefingData.Assist a : r.assists) assits.add(moduleJson(a.moduleId(), a.title(), a.sort(), required(a.moduleId()), a.content()));
            o.put("assits", assits);
            return o;
        }
    }

    /** model.ReportDetailBean. */
    private Map<String, Object> details(BriefingData.Report r) {
        SalesStore.Account author = store.account(r.authorId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", r.id);
        o.put("report_type", r.type);
        o.put("report_type_text", TYPE_TEXT[r.type]);
        o.put("report_finish", r.finish);
        o.put("report_plan", r.plan);
        o.put("performance", r.performance);
        o.put("personnel_dynamic", r.personnelDynamic);
        o.put("remark", r.remark);
        o.put("author_id", r.authorId);
        o.put("author", author.name);
        o.put("author_position", author.position);
        o.put("author_pic", absolute(author.pic));
        o.put("report_time", r.period.toString());
        List<Object> uids = new ArrayList<>();
        for (int id : r.recipientUids) uids.add(person(store.account(id)));
        List<Object> departments = new ArrayList<>();
        for (int id : r.recipientDepartments) {
            BriefingData.Department d = data.department(id);
            departments.add(Map.of("id", String.valueOf(d.id()), "name", d.name(), "pic", ""));
        }
        o.put("recipient_uids", uids);
        o.put("recipient_departments", departments);
        List<String> readers = new ArrayList<>();
        for (int id : r.readers) readers.add(store.account(id).name);
        o.put("read_users", readers);
        o.put("developed_clients", new ArrayList<>());
        List<Object> assits = new ArrayList<>();
        for (BriefingData.Assist a : r.assists) assits.add(moduleJson(a.moduleId(), a.title(), a.sort(), required(a.moduleId()), a.content()));
        o.put("assits", assits);
        o.put("report_time_text", periodText(r.type, r.period));
        o.put("is_checked", yes(r.checked));
        o.put("checkman", r.checked ? store.account(r.checkerId).name : "");
        o.put("update_time", BriefingData.formatTime(r.updatedAt));
        return o;
    }

    private static String periodText(int type, LocalDate start) {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("M月d日", Locale.CHINA);
        return switch (type) {
            case BriefingData.WEEKLY -> start.format(day) + "-" + BriefingData.periodEnd(type, start).format(day);
            case BriefingData.MONTHLY -> start.format(DateTimeFormatter.ofPattern("yyyy年M月", Locale.CHINA));
            default -> start.format(DateTimeFormatter.ofPattern("M月d日 EE", Locale.CHINA));
        };
    }

    /** ReportDetailResBody.NextReport {id, push_id}, or null when there is none the viewer may see. */
    private Map<String, Object> neighbour(BriefingData.Report r, int viewer) {
        if (r == null || !data.canView(viewer, r)) return null;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(r.id));
        o.put("push_id", "");
        return o;
    }

    private Map<String, Object> commentJson(BriefingData.Comment c) {
        SalesStore.Account a = store.account(c.authorId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(c.id));
        o.put("time", BriefingData.formatTime(c.createdAt));
        o.put("content", c.content);
        o.put("commentator_id", a.id);
        o.put("commentator_name", a.name);
        o.put("commentator_pic", absolute(a.pic));
        o.put("commentator_position", a.position);
        List<Object> replies = new ArrayList<>();
        for (BriefingData.Reply p : c.replies) replies.add(replyJson(p));
        o.put("replies", replies);
        return o;
    }

    private Map<String, Object> replyJson(BriefingData.Reply p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(p.id()));
        o.put("time", BriefingData.formatTime(p.createdAt()));
        o.put("content", p.content());
        o.put("replier_id", p.replierId());
        o.put("replier_name", store.account(p.replierId()).name);
        o.put("replied_man", store.account(p.repliedUid()).name);
        return o;
    }

    /** model.RangePerson {id, name, pic}. */
    private Map<String, Object> person(SalesStore.Account a) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(a.id));
        o.put("name", a.name);
        o.put("pic", absolute(a.pic));
        return o;
    }

    private static Map<String, Object> moduleJson(int id, String title, int sort, boolean required, String content) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("module_id", id);
        o.put("title", title);
        o.put("sort", sort);
        o.put("can_empty", required ? "2" : "1");
        o.put("content", content);
        return o;
    }

    private boolean required(int moduleId) {
        for (BriefingData.Module m : data.modules()) if (m.moduleId() == moduleId) return m.required();
        return false;
    }

    // ------------------------------------------------------------------ helpers

    private BriefingData.Report report(String id) throws Fail {
        BriefingData.Report r = data.report(BriefingData.parseInt(id));
        if (r == null) throw new Fail(SalesServer.CODE_NOT_FOUND, "简报不存在");
        return r;
    }

    private static int type(String value) throws Fail {
        int type = BriefingData.parseInt(value);
        if (type < 1 || type > 3) throw new Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: report_type");
        return type;
    }

    private LocalDate day(String value) throws Fail {
        if (value == null || value.isBlank()) return data.today();
        LocalDate day = BriefingData.parseDay(value);
        if (day == null) throw new Fail(SalesServer.CODE_PARAM_ERROR, "日期格式错误: " + value);
        return day;
    }

    /** Not allowed on this report or comment: a plain failure, not an auth error (the app logs out on those). */
    private static Fail denied(String msg) {
        return new Fail(CODE_PERMISSION_DENIED, msg);
    }

    /** A department or person outside the user's reach: the received list resets its filter on this code. */
    private static Fail outOfReach(String msg) {
        return new Fail(SalesServer.CODE_AUTHORIZATION_ERROR, msg);
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static String yes(boolean b) {
        return b ? "T" : "F";
    }

    private String absolute(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) return path == null ? "" : path;
        return server.baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
