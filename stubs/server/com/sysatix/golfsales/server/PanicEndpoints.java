/*
 * Part of the stand-in for the golf sales server (see SalesServer): the panic-buy (抢购)
 * endpoints of the commission area: the filtered, paged list, the keyword search grouped by day,
 * and the share card of one panic buy. Their data is in PanicData.
 */
package com.sysatix.golfsales.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PanicEndpoints {

    private PanicEndpoints() {
    }

    static void register(SalesServer server) {
        PanicData data = PanicData.of(server);
        server.get("/v1/commsission/panic-buy/list", SalesServer.Access.AUTHENTICATED, (req, session) -> list(req, server, data));
        server.get("/v1/commsission/panic-buy/search", SalesServer.Access.AUTHENTICATED, (req, session) -> search(req, server, data));
        server.get("/v1/commsission/panic-buy/share", SalesServer.Access.AUTHENTICATED, (req, session) -> share(req, session, server, data));
    }

    /**
     * GET /v1/commsission/panic-buy/list?buy_start_month=yyyy-MM (absent: every month)
     * &active_status=0..3 (PanicData's codes, 0 all)&use_status=0|1 (1: use ends within
     * PanicData.EXPIRING_DAYS)&offset&row -> BaseListResBody {items: [PanicBuyBean], moreData "T"/"F"}.
     */
    private static Object list(ApiRequest req, SalesServer server, PanicData data) throws SalesServer.Fail {
        String month = req.query("buy_start_month");
        int active = req.intParam("active_status", 0);
        int use = req.intParam("use_status", 0);
        int offset = req.intParam("offset", 0);
        int rows = req.intParam("row", 10);
        if (active < 0 || active > 3 || use < 0 || use > 1 || offset < 0 || rows <= 0) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "筛选条件错误");
        }
        List<PanicData.PanicBuy> matching = new ArrayList<>();
        for (PanicData.PanicBuy p : data.all()) {
            if (month != null && !month.isEmpty() && !month.equals(PanicData.month(p))) continue;
            if (active != 0 && data.status(p) != active) continue;
            if (use == 1 && !data.expiringSoon(p)) continue;
            matching.add(p);
        }
        List<Object> items = new ArrayList<>();
        for (PanicData.PanicBuy p : matching.subList(Math.min(offset, matching.size()), Math.min(offset + rows, matching.size()))) {
            items.add(json(p, server, data));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("items", items);
        body.put("moreData", offset + rows < matching.size() ? "T" : "F");
        return body;
    }

    /** GET /v1/commsission/panic-buy/search?keyword -> GetPanicBuyListResBody {items: [{date, panic_buy}]}, newest day first. */
    private static Object search(ApiRequest req, SalesServer server, PanicData data) throws SalesServer.Fail {
        String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim();
        if (keyword.isEmpty()) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "请输入抢购名称");
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (PanicData.PanicBuy p : data.all()) {
            if (!p.title().contains(keyword)) continue;
            byDay.computeIfAbsent(PanicData.format(p.buyStart(), "yyyy-MM-dd"), d -> new ArrayList<>()).add(json(p, server, data));
        }
        List<Object> items = new ArrayList<>();
        byDay.forEach((day, list) -> items.add(Map.of("date", day, "panic_buy", list)));
        return Map.of("items", items);
    }

    /**
     * GET /v1/commsission/panic-buy/share?id -> ShareBean: the panic buy's page, picture and
     * mini-program path, carrying the sharing salesperson's id.
     */
    private static Object share(ApiRequest req, SalesStore.Session session, SalesServer server, PanicData data)
            throws SalesServer.Fail {
        PanicData.PanicBuy p = data.find(req.longParam("id", -1));
        if (p == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "抢购活动不存在");
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", p.title());
        share.put("description", "抢购价 ¥" + p.price() + "，抢购时间 " + range(p.buyStart(), p.buyEnd()));
        share.put("images", server.absolute(picture(p)));
        share.put("mini_id", "gh_golfpanicbuy");
        share.put("path", "pages/panic/detail?id=" + p.id() + "&sales=" + session.userId);
        share.put("webpage_url", server.absolute(page(p)) + "&sales=" + session.userId);
        share.put("qrcode", "");
        share.put("share_avatar", server.absolute(server.store().account(session.userId).pic));
        return share;
    }

    /** model.PanicBuyBean. */
    private static Map<String, Object> json(PanicData.PanicBuy p, SalesServer server, PanicData data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(p.id()));
        o.put("title", p.title());
        o.put("panic_buy_status", PanicData.statusText(data.status(p)));
        o.put("url", server.absolute(page(p)));
        o.put("price", p.price());
        o.put("buy_date_range", range(p.buyStart(), p.buyEnd()));
        o.put("list_pic", server.absolute(picture(p)));
        o.put("buy_start_month", PanicData.month(p));
        o.put("use_date_range", range(p.useStart(), p.useEnd()));
        o.put("buy_start_time", PanicData.format(p.buyStart(), "yyyy-MM-dd HH:mm"));
        o.put("expired_in", data.expiredIn(p));
        return o;
    }

    private static String page(PanicData.PanicBuy p) {
        return "h5/panic-buy/detail?id=" + p.id();
    }

    private static String picture(PanicData.PanicBuy p) {
        return "static/panic/" + p.id() + ".jpg";
    }

    private static String range(long from, long to) {
        return PanicData.format(from, "yyyy.MM.dd") + "-" + PanicData.format(to, "yyyy.MM.dd");
    }
}
