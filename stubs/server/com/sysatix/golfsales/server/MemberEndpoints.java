/*
 * Part of the stand-in for the golf sales server (see SalesServer): the club member endpoints
 * under /v1/members: the user's own members with their filter options, searching them, a member's
 * detail, and asking to be bound to a free member (its notes, the member search, the request).
 * Their data is in ClubMembers.
 */
package com.sysatix.golfsales.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemberEndpoints {

    /** Filter values that mean "no filter" (the app's filter dialog sends them when nothing is picked). */
    static final String ALL_TYPES = "999";
    static final String ALL_STATES = "all";

    /** Card types of the club (Identity.type) with their names, as the type filter offers them. */
    static final Map<String, String> CARD_TYPES = Map.of("1", "个人年卡", "2", "家庭卡", "3", "练习场卡", "4", "企业卡");

    private MemberEndpoints() {
    }

    static void register(SalesServer server) {
        ClubMembers data = ClubMembers.of(server.store());
        SalesServer.Access auth = SalesServer.Access.AUTHENTICATED;
        server.get("/v1/members/option", auth, (req, session) -> options());
        server.get("/v1/members/index", auth, (req, session) -> index(req, session, server, data));
        server.get("/v1/members/search-myself", auth, (req, session) -> searchMine(req, session, server, data));
        server.get("/v1/members/view", auth, (req, session) -> view(req, session, server, data));
        server.get("/v1/members/notes", auth, (req, session) -> notes());
        server.get("/v1/members/search", auth, (req, session) -> search(req, server, data));
        server.post("/v1/members/apply-bind", auth, (req, session) -> applyBind(req, session, data));
    }

    /** GET /v1/members/option -> RelateFilterOption {status, type: [LabelValue {label, value}]}. */
    private static Object options() {
        List<Object> type = new ArrayList<>();
        type.add(labelValue("全部", ALL_TYPES));
        for (String t : List.of("1", "2", "3", "4")) type.add(labelValue(CARD_TYPES.get(t), t));
        List<Object> status = new ArrayList<>();
        status.add(labelValue("全部", ALL_STATES));
        status.add(labelValue("有效", "active"));
        status.add(labelValue("将过期", "nearExpire"));
        status.add(labelValue("已过期", "expired"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", status);
        o.put("type", type);
        return o;
    }

    /**
     * GET /v1/members/index?type&status (both optional) -> RelatedClubMemberData {amount, items:
     * [{initial, members}]}: the user's members holding a card of that type and in that state,
     * grouped by initial.
     */
    private static Object index(ApiRequest req, SalesStore.Session session, SalesServer server, ClubMembers data)
            throws SalesServer.Fail {
        String type = req.query("type");
        String status = req.query("status");
        if (type != null && !type.equals(ALL_TYPES) && !CARD_TYPES.containsKey(type)) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: type");
        }
        if (status != null && !List.of(ALL_STATES, "active", "nearExpire", "expired").contains(status)) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: status");
        }
        List<Object> items = new ArrayList<>();
        Map<String, Object> group = null;
        List<Object> groupMembers = null;
        int amount = 0;
        for (ClubMembers.Member m : data.membersOf(session.userId)) {
            if (!hasCard(m, type, status, data)) continue;
            amount++;
            if (group == null || !group.get("initial").equals(m.initial)) {
                group = new LinkedHashMap<>();
                groupMembers = new ArrayList<>();
                group.put("initial", m.initial);
                group.put("members", groupMembers);
                items.add(group);
            }
            groupMembers.add(memberJson(m, server, data));
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("amount", amount);
        o.put("items", items);
        return o;
    }

    /** True without filters; else the member holds a card matching both given filters. */
    private static boolean hasCard(ClubMembers.Member m, String type, String status, ClubMembers data) {
        boolean anyType = type == null || type.equals(ALL_TYPES);
        boolean anyState = status == null || status.equals(ALL_STATES);
        if (anyType && anyState) return true;
        for (ClubMembers.Identity i : m.identities) {
            if ((anyType || i.type().equals(type)) && (anyState || data.state(i).equals(status))) return true;
        }
        return false;
    }

    /** GET /v1/members/search-myself?keyword&offset&rows -> ListMoreEntity of the user's matching members. */
    private static Object searchMine(ApiRequest req, SalesStore.Session session, SalesServer server, ClubMembers data)
            throws SalesServer.Fail {
        String keyword = keyword(req);
        List<ClubMembers.Member> found = new ArrayList<>();
        for (ClubMembers.Member m : data.membersOf(session.userId)) if (ClubMembers.matches(m, keyword)) found.add(m);
        return page(req, found, server, data);
    }

    /** GET /v1/members/search?keyword&offset&rows -> ListMoreEntity of every matching member, is_bound_available telling who is free. */
    private static Object search(ApiRequest req, SalesServer server, ClubMembers data) throws SalesServer.Fail {
        return page(req, data.search(keyword(req)), server, data);
    }

    /** POST /v1/members/apply-bind, form mid -> EmptyResBody {msg}; the request then holds the member. */
    private static Object applyBind(ApiRequest req, SalesStore.Session session, ClubMembers data) throws SalesServer.Fail {
        String mid = req.field("mid");
        ClubMembers.Member m = mid == null ? null : data.member(mid.trim());
        if (m == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "会员不存在");
        if (data.requestBind(m, session.userId) == null) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "该会员已被关联");
        String msg = "申请已提交，请等待审核";
        return new SalesServer.Reply(Map.of("msg", msg), msg);
    }

    /** GET /v1/members/view?id -> RelatedClubMemberDetailData of one of the user's members. */
    private static Object view(ApiRequest req, SalesStore.Session session, SalesServer server, ClubMembers data)
            throws SalesServer.Fail {
        String id = req.query("id");
        ClubMembers.Member m = id == null ? null : data.member(id.trim());
        if (m == null || m.boundUserId == null || m.boundUserId != session.userId) {
            throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "会员不存在");
        }
        List<Object> logs = new ArrayList<>();
        for (ClubMembers.CardLog c : m.cardLogs) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("name", c.name());
            log.put("startDate", c.startDate().toString());
            logs.add(log);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("client_id", m.clientId);
        o.put("gender", m.gender);
        o.put("id", Integer.parseInt(m.id));
        o.put("identityInfo", m.identities.isEmpty() ? null : identityJson(m.identities.get(0), data));
        o.put("cardLogs", logs);
        o.put("memberType", m.memberType);
        o.put("initial", m.initial);
        o.put("name", m.name);
        o.put("pic", absolute(server, m.pic));
        o.put("tel", m.tel);
        return o;
    }

    /** GET /v1/members/notes -> RelatedClubRequestBindExplain {notes, operation, careful}. */
    private static Object notes() {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("operation", List.of("输入会员的姓名或手机号搜索", "在搜索结果中点击“申请关联”", "审核通过后，会员出现在“我的会员”中"));
        o.put("notes", List.of("只能申请关联未被其他销售关联的会员", "每位会员只能关联一位销售"));
        o.put("careful", List.of("申请提交后不可撤回，请核对会员信息", "审核期间该会员不能被再次申请"));
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private static String keyword(ApiRequest req) throws SalesServer.Fail {
        String keyword = req.query("keyword");
        if (keyword == null || keyword.isBlank()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请输入搜索内容");
        return keyword.trim();
    }

    /** ListMoreEntity {listData, moreData "T"/"F"} of rows members from offset. */
    private static Object page(ApiRequest req, List<ClubMembers.Member> all, SalesServer server, ClubMembers data)
            throws SalesServer.Fail {
        int offset = Math.max(0, req.intParam("offset", 0));
        int rows = req.intParam("rows", 20);
        if (rows <= 0) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: rows");
        List<Object> list = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + rows); i++) list.add(memberJson(all.get(i), server, data));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("listData", list);
        o.put("moreData", offset + rows < all.size() ? "T" : "F");
        return o;
    }

    /** model.RelatedClubMember {id, identitys, initial, is_bound_available, name, pic, tel}. */
    private static Map<String, Object> memberJson(ClubMembers.Member m, SalesServer server, ClubMembers data) {
        List<Object> identities = new ArrayList<>();
        for (ClubMembers.Identity i : m.identities) identities.add(identityJson(i, data));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.id);
        o.put("identitys", identities);
        o.put("initial", m.initial);
        o.put("is_bound_available", data.bindable(m) ? "T" : "F");
        o.put("name", m.name);
        o.put("pic", absolute(server, m.pic));
        o.put("tel", m.tel);
        return o;
    }

    /** model.RelatedClubMemberIdentity {expireDate, name, rights, type, stateForFront}. */
    private static Map<String, Object> identityJson(ClubMembers.Identity i, ClubMembers data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("expireDate", i.expireDate().toString());
        o.put("name", i.name());
        o.put("rights", i.rights());
        o.put("type", i.type());
        o.put("stateForFront", data.state(i));
        return o;
    }

    private static Map<String, Object> labelValue(String label, String value) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("label", label);
        o.put("value", value);
        return o;
    }

    private static String absolute(SalesServer server, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) return path == null ? "" : path;
        return server.baseUrl() + path;
    }
}
