/*
 * Part of the stand-in for the golf sales server (see SalesServer): the memo and todo endpoints
 * (api.SalesApi getTodoIndex, createMemo, updateMemo, deleteMemo) and the client list of the
 * todo editor's "@" picker (getRoughClientList), over MemoStore.
 *
 * Dates: createMemo/updateMemo send todo_date as "yyyy-MM-dd" (feature.memo.MemoWork converts it);
 * the list hands it back as the app keeps it locally, "yyyy年M月d日" (model.TodoBean parses that).
 */
package com.sysatix.golfsales.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemoEndpoints {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy年M月d日");

    private MemoEndpoints() {
    }

    static void register(SalesServer server) {
        MemoStore memos = MemoStore.of(server.store());
        SalesStore sales = server.store();
        server.get("/v1/memos/list", SalesServer.Access.AUTHENTICATED, (req, s) -> list(memos, req, s));
        server.post("/v1/memos/create", SalesServer.Access.AUTHENTICATED, (req, s) -> create(memos, sales, req, s));
        server.post("/v1/memos/update", SalesServer.Access.AUTHENTICATED, (req, s) -> update(memos, sales, req, s));
        server.get("/v1/memos/delete", SalesServer.Access.AUTHENTICATED, (req, s) -> delete(memos, req, s));
        server.get("/v1/clients/list-for-memo", SalesServer.Access.AUTHENTICATED, (req, s) -> clients(memos, s));
    }

    /**
     * GET /v1/memos/list?since=&type=memo|todo -> TodoIndexResBody {items: [TodoBean]}: the
     * user's records of that type changed after since (epoch seconds), deleted ones included
     * (is_deleted "T"), oldest change first.
     */
    private static Object list(MemoStore memos, ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        long since = req.longParam("since", 0L);
        List<Object> items = new ArrayList<>();
        synchronized (memos) {
            for (MemoStore.Memo m : memos.changedSince(session.userId, req.query("type"), since)) items.add(json(m));
        }
        return Map.of("items", items);
    }

    /**
     * POST /v1/memos/create (form: type, content, todo_date, todo_time, remind_time, grade,
     * relation_client, remind_index, created_at, updated_at, unite_num) -> MemoUpdateResult
     * {id, unite_num}. A repeated upload of the same unite_num updates the record made first.
     */
    private static Object create(MemoStore memos, SalesStore sales, ApiRequest req, SalesStore.Session session)
            throws SalesServer.Fail {
        String type = req.field("type");
        if (!"memo".equals(type) && !"todo".equals(type)) throw paramError("类型错误");
        synchronized (memos) {
            MemoStore.Memo m = memos.findByUniteNum(session.userId, req.field("unite_num"));
            if (m == null || m.deleted) {
                long createdAt = req.longParam("created_at", 0L);
                m = memos.add(session.userId, type, "", createdAt > 0 ? createdAt : sales.now());
                String uniteNum = req.field("unite_num");
                if (uniteNum != null && !uniteNum.isEmpty()) m.uniteNum = uniteNum;
            }
            apply(m, req, sales);
            m.type = type;
            return result(m);
        }
    }

    /**
     * POST /v1/memos/update?id= (form: the create fields without created_at, plus state
     * "1"|"2") -> MemoUpdateResult {id, unite_num}.
     */
    private static Object update(MemoStore memos, SalesStore sales, ApiRequest req, SalesStore.Session session)
            throws SalesServer.Fail {
        synchronized (memos) {
            MemoStore.Memo m = memos.find(session.userId, req.longParam("id", -1L));
            if (m == null || m.deleted) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "备忘不存在或已删除");
            String state = req.field("state");
            if (state != null && !state.isEmpty() && !"1".equals(state) && !"2".equals(state)) {
                throw paramError("状态错误");
            }
            apply(m, req, sales);
            if (state != null && !state.isEmpty()) m.state = state;
            return result(m);
        }
    }

    /** GET /v1/memos/delete?id= -> MemoUpdateResult {id, unite_num}; deleting twice is no error. */
    private static Object delete(MemoStore memos, ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        synchronized (memos) {
            MemoStore.Memo m = memos.find(session.userId, req.longParam("id", -1L));
            if (m == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "备忘不存在");
            if (!m.deleted) memos.delete(m);
            return new SalesServer.Reply(result(m), "删除成功");
        }
    }

    /**
     * GET /v1/clients/list-for-memo -> GetIntentClientResBody {items: [ClientInfoWrap {initial,
     * clients: [ClientInfo {id, name, initial, tel}]}]}, by initial.
     */
    private static Object clients(MemoStore memos, SalesStore.Session session) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, List<MemoStore.Client>> group : memos.clientsByInitial(session.userId).entrySet()) {
            List<Object> clients = new ArrayList<>();
            for (MemoStore.Client c : group.getValue()) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", c.id());
                o.put("name", c.name());
                o.put("initial", c.initial());
                o.put("tel", c.tel());
                clients.add(o);
            }
            Map<String, Object> wrap = new LinkedHashMap<>();
            wrap.put("initial", group.getKey());
            wrap.put("clients", clients);
            items.add(wrap);
        }
        return Map.of("items", items);
    }

    /** The fields create and update share; content must not be blank. */
    private static void apply(MemoStore.Memo m, ApiRequest req, SalesStore sales) throws SalesServer.Fail {
        String content = req.field("content");
        if (content == null || content.trim().isEmpty()) throw paramError("内容不能为空");
        String date = req.field("todo_date");
        LocalDate todoDate = null;
        if (date != null && !date.isEmpty()) {
            try {
                todoDate = LocalDate.parse(date);
            } catch (DateTimeParseException e) {
                throw paramError("日期格式错误: " + date);
            }
        }
        String time = orEmpty(req.field("todo_time"));
        if (!time.isEmpty() && !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw paramError("时间格式错误: " + time);
        int remindIndex = req.intParam("remind_index", 0);
        if (remindIndex < 0) throw paramError("提醒设置错误");
        m.content = content;
        m.todoDate = todoDate;
        m.todoTime = time;
        m.remindTime = orEmpty(req.field("remind_time"));
        m.grade = req.field("grade") == null || req.field("grade").isEmpty() ? "1" : req.field("grade");
        m.relationClient = orEmpty(req.field("relation_client"));
        m.remindIndex = remindIndex;
        long updatedAt = req.longParam("updated_at", 0L);
        m.updatedAt = updatedAt > 0 ? updatedAt : sales.now();
    }

    private static Map<String, Object> result(MemoStore.Memo m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(m.id));
        o.put("unite_num", m.uniteNum);
        return o;
    }

    /** model.TodoBean's JSON ("id" is its todoId). */
    private static Map<String, Object> json(MemoStore.Memo m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(m.id));
        o.put("content", m.content);
        o.put("grade", m.grade);
        o.put("state", m.state);
        o.put("relation_client", m.relationClient);
        o.put("todo_date", m.todoDate == null ? "" : APP_DATE.format(m.todoDate));
        o.put("todo_time", m.todoTime);
        o.put("remind_time", m.remindTime);
        o.put("remind_index", m.remindIndex);
        o.put("type", m.type);
        o.put("updated_at", m.updatedAt);
        o.put("created_at", m.createdAt);
        o.put("unite_num", m.uniteNum);
        o.put("is_deleted", m.deleted ? "T" : "F");
        return o;
    }

    private static SalesServer.Fail paramError(String msg) {
        return new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, msg);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
