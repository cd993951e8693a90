/*
 * Part of the stand-in for the golf sales server (see SalesServer): the "mine" tab's tools —
 * expense reports (api.SalesApi getExpenseReports, and the .xlsx export that
 * feature.common.ExpenseReportFragment downloads with the access token in the query), the
 * part-time partners (getPartnerList) and the part-time system's share info (getShareInfo).
 */
package com.sysatix.golfsales.server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MineToolsEndpoints {

    /** Path of the export; served raw (not in the JSON envelope), so it has its own context. */
    static final String EXPORT_PATH = "/v1/user/reimburse-approval/export";

    record Report(int userId, String sn, String type, String totalAmt) {}

    record Partner(int ownerId, int id, String name, String initial, int gender, String phone, String createTime) {}

    /** Seeded expense reports and part-time partners, each of one sales user. */
    final List<Report> reports = new ArrayList<>();
    final List<Partner> partners = new ArrayList<>();

    private MineToolsEndpoints() {
        reports.add(new Report(SalesStore.SEED_USER_ID, "BX20240301001", "差旅报销", "1280.00"));
        reports.add(new Report(SalesStore.SEED_USER_ID, "BX20240315002", "招待报销", "365.50"));
        reports.add(new Report(1002, "BX20240320003", "差旅报销", "980.00"));
        partners.add(new Partner(SalesStore.SEED_USER_ID, 1, "周婷", "Z", 2, "13900002001", "2024-01-05 10:00:00"));
        partners.add(new Partner(SalesStore.SEED_USER_ID, 2, "李明", "L", 1, "13900002002", "2024-02-11 09:30:00"));
        partners.add(new Partner(SalesStore.SEED_USER_ID, 3, "林芳", "L", 2, "13900002003", "2024-03-02 15:20:00"));
    }

    static MineToolsEndpoints register(SalesServer server, HttpServer http) {
        MineToolsEndpoints data = new MineToolsEndpoints();
        server.get("/v1/user/reimburse-approval/index", SalesServer.Access.AUTHENTICATED, (req, s) -> data.reports(req, s));
        server.get("/v1/users/part-time", SalesServer.Access.AUTHENTICATED, (req, s) -> data.partners(s));
        server.get("/v1/site/part-time-share-info", SalesServer.Access.AUTHENTICATED,
                (req, s) -> shareInfo(server.store().account(s.userId), server.baseUrl()));
        http.createContext(EXPORT_PATH, exchange -> {
            ApiRequest req = ApiRequest.read(exchange);
            SalesStore.Session session = server.store().authenticate(req.query("access_token"));
            Report report = session == null ? null : data.report(session.userId, req.query("sn"));
            byte[] body = report == null ? new byte[0] : xlsx(report);
            exchange.getResponseHeaders().set("Content-Type",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            exchange.sendResponseHeaders(report == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return data;
    }

    /** GET ?offset (items already loaded)&rows -> ExpenseReportResBody {listData: [{sn, type, total_amt}], moreData "T"/"F"}. */
    private synchronized Object reports(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        int offset = req.intParam("offset", 0);
        int rows = req.intParam("rows", 10);
        if (offset < 0 || rows <= 0) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误");
        List<Object> mine = new ArrayList<>();
        for (Report r : reports) {
            if (r.userId() == session.userId) mine.add(Map.of("sn", r.sn(), "type", r.type(), "total_amt", r.totalAmt()));
        }
        List<Object> page = mine.subList(Math.min(offset, mine.size()), Math.min(offset + rows, mine.size()));
        return Map.of("listData", new ArrayList<>(page), "moreData", offset + rows < mine.size() ? "T" : "F");
    }

    private synchronized Report report(int userId, String sn) {
        for (Report r : reports) if (r.userId() == userId && r.sn().equals(sn)) return r;
        return null;
    }

    /** GET -> PartnerAllListEntity {items: [{initial, items: [PartnerInfo]}]}, groups by initial A-Z. */
    private synchronized Object partners(SalesStore.Session session) {
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Partner p : partners) {
            if (p.ownerId() != session.userId) continue;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", p.id());
            info.put("name", p.name());
            info.put("initial", p.initial());
            info.put("gender", p.gender());
            info.put("phone", p.phone());
            info.put("pic", "static/partner/" + p.id() + ".png");
            info.put("create_time", p.createTime());
            groups.computeIfAbsent(p.initial(), k -> new ArrayList<>()).add(info);
        }
        List<Object> items = new ArrayList<>();
        groups.forEach((initial, list) -> items.add(Map.of("initial", initial, "items", list)));
        return Map.of("items", items);
    }

    /** GET -> ShareBean for the user's invite to the part-time system. */
    private static Object shareInfo(SalesStore.Account account, String baseUrl) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", account.name + "邀你加入兼职代言");
        share.put("description", "注册成为兼职代言人，推荐客户拿佣金");
        share.put("images", baseUrl + "static/share/part-time.png");
        share.put("mini_id", "");
        share.put("path", "");
        share.put("webpage_url", baseUrl + "h5/part-time/register?inviter=" + account.id);
        share.put("qrcode", baseUrl + "static/qrcode/" + account.id + ".png");
        share.put("share_avatar", baseUrl + account.pic);
        return share;
    }

    /** A tiny stand-in workbook: the report's fields as text (the app only saves and opens it). */
    private static byte[] xlsx(Report r) {
        return ("sn,type,total_amt\n" + r.sn() + "," + r.type() + "," + r.totalAmt() + "\n").getBytes(StandardCharsets.UTF_8);
    }
}
