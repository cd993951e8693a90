/*
 * Part of the stand-in for the golf sales server (see SalesServer): the booking (订场) commission
 * endpoints of the commission area and the team/user list their pickers read. Its data is the
 * tee-time and event bookings the sales staff sold (seeded for the accounts of SalesStore and
 * BriefingData); every list, total and per-person row is computed from them: filtered by day,
 * month or year, order type, order state, cashback and client name. Teams, people and part-timers
 * come from BriefingData (departments, heads, part-timers).
 */
package com.sysatix.golfsales.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookingCommissionEndpoints {

    /** Order types (订场 a tee time, 赛事 an event) and states, by the option lists' values. */
    public static final int RESERVE = 1, EVENT = 2;
    public static final int UNPAID = 1, PAID = 2, DONE = 3, CANCELLED = 4;
    private static final String[] TYPES = {"", "订场", "赛事"};
    private static final String[] STATES = {"", "待付款", "已付款", "已完成", "已取消"};

    /** A booking sold by a user: its tee day, client, price and the seller's cashback. */
    public record Booking(long id, int userId, LocalDate teeDate, String personName, int orderType, int orderState,
                          BigDecimal totalPrice, BigDecimal cashback) {
        /** The cashback_set option it falls under: "1" with a cashback, "0" without. */
        public String cashbackSet() {
            return cashback.signum() > 0 ? "1" : "0";
        }
    }

    private final SalesServer server;
    private final BriefingData people;
    private final List<Booking> bookings = new ArrayList<>();

    private BookingCommissionEndpoints(SalesServer server) {
        this.server = server;
        this.people = BriefingData.of(server.store());
        LocalDate today = people.today();
        add(SalesStore.SEED_USER_ID, today, "张伟", RESERVE, DONE, "1680.00", "168.00");
        add(SalesStore.SEED_USER_ID, today, "刘洋", EVENT, PAID, "2400.00", "240.00");
        add(SalesStore.SEED_USER_ID, today, "陈静", RESERVE, UNPAID, "880.00", "0.00");
        add(SalesStore.SEED_USER_ID, today.minusDays(40), "王芳", RESERVE, DONE, "1200.00", "120.00");
        add(1002, today, "赵磊", RESERVE, DONE, "960.00", "96.00");
        add(BriefingData.COLLEAGUE_USER_ID, today, "孙丽", EVENT, DONE, "3000.00", "300.00");
        add(1004, today, "吴敏", RESERVE, CANCELLED, "720.00", "0.00");
        add(BriefingData.PART_TIMER_USER_ID, today, "周杰", RESERVE, DONE, "760.00", "76.00");
    }

    /** The booking data of this server. */
    public static BookingCommissionEndpoints of(SalesServer server) {
        return server.store().area(BookingCommissionEndpoints.class, st -> new BookingCommissionEndpoints(server));
    }

    static void register(SalesServer server) {
        BookingCommissionEndpoints data = of(server);
        server.get("/v1/commsission/performance/option", SalesServer.Access.AUTHENTICATED, (req, s) -> options());
        server.get("/v1/commsission/performance/mine-list-data", SalesServer.Access.AUTHENTICATED, data::mineList);
        server.get("/v1/commsission/performance/mine-statistics", SalesServer.Access.AUTHENTICATED, data::mineStatistics);
        server.get("/v1/commsission/performance/statistics", SalesServer.Access.AUTHENTICATED, data::teamStatistics);
        server.get("/v1/commsission/performance/part-timers-performance", SalesServer.Access.AUTHENTICATED, data::partTimerStatistics);
        server.get("/v1/user/department/subordinate-sort-by-area", SalesServer.Access.AUTHENTICATED, data::teamsAndUsers);
    }

    public synchronized Booking add(int userId, LocalDate teeDate, String personName, int orderType, int orderState,
                                    String totalPrice, String cashback) {
        Booking b = new Booking(bookings.size() + 1, userId, teeDate, personName, orderType, orderState,
                new BigDecimal(totalPrice), new BigDecimal(cashback));
        bookings.add(b);
        return b;
    }

    public synchronized List<Booking> bookings() {
        return new ArrayList<>(bookings);
    }

    // ------------------------------------------------------------------ endpoints

    /** GET -> PerformanceOptionsResBody {order_type, order_state: [{label, value}], cashback_set: [{label, value}]}. */
    private static Object options() {
        List<Object> types = new ArrayList<>();
        List<Object> states = new ArrayList<>();
        for (int i = 1; i < TYPES.length; i++) types.add(Map.of("label", TYPES[i], "value", i));
        for (int i = 1; i < STATES.length; i++) states.add(Map.of("label", STATES[i], "value", i));
        List<Object> cashback = List.of(Map.of("label", "返现订单", "value", "1"), Map.of("label", "无返现订单", "value", "0"));
        return Map.of("order_type", types, "order_state", states, "cashback_set", cashback);
    }

    /**
     * GET ?type (1 day, 2 month, 3 year)&time (yyyy-MM-dd or yyyy-MM)&order_type&order_state (0 all)
     * &cashback_set ("" all)&keyword (client name)&offset&rows -> PerformanceMineListDataResBody
     * {listData: [BookPerformanceItemBean], moreData "T"/"F"}: the user's own bookings, latest first.
     */
    private Object mineList(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        List<Booking> mine = mine(req, session);
        int offset = req.intParam("offset", 0);
        int rows = req.intParam("rows", 50);
        if (offset < 0 || rows <= 0) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误");
        List<Object> page = new ArrayList<>();
        for (Booking b : mine.subList(Math.min(offset, mine.size()), Math.min(offset + rows, mine.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("total_price", b.totalPrice().toPlainString());
            row.put("tee_date", b.teeDate().toString());
            row.put("person_name", b.personName());
            row.put("order_state", STATES[b.orderState()]);
            row.put("sale_cashback", b.cashback().toPlainString());
            row.put("details_url", server.baseUrl() + "h5/booking/order?id=" + b.id());
            page.add(row);
        }
        return Map.of("listData", page, "moreData", offset + rows < mine.size() ? "T" : "F");
    }

    /** GET with mineList's filters but no paging -> PerformanceMineStatisticsResBody {total: {amount, price_sum, cashback_sum}}. */
    private Object mineStatistics(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        BigDecimal price = BigDecimal.ZERO, cashback = BigDecimal.ZERO;
        List<Booking> mine = mine(req, session);
        for (Booking b : mine) {
            price = price.add(b.totalPrice());
            cashback = cashback.add(b.cashback());
        }
        return Map.of("total", Map.of("amount", String.valueOf(mine.size()), "price_sum", price.toPlainString(),
                "cashback_sum", cashback.toPlainString()));
    }

    /**
     * GET ?type&time&department_id&user_id&cashback_set -> PerformanceStatisticsResBody: one row per
     * person (the staff of the user's own department, of a department the user heads, or one person
     * within reach), with reservation and event counts and cashback sums, and their totals.
     */
    private Object teamStatistics(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        String department = text(req.query("department_id"));
        String user = text(req.query("user_id"));
        List<SalesStore.Account> scope = new ArrayList<>();
        if (!user.isEmpty()) {
            scope.add(reachable(session.userId, user));
        } else {
            String own = server.store().account(session.userId).departmentId;
            if (!department.isEmpty() && !department.equals(own) && !headed(session.userId).contains(department)) {
                throw new SalesServer.Fail(SalesServer.CODE_AUTHORIZATION_ERROR, "无权查看该部门业绩");
            }
            for (SalesStore.Account a : people.members(BriefingData.parseInt(department.isEmpty() ? own : department))) {
                if (!people.isPartTimer(a.id)) scope.add(a);
            }
        }
        return statistics(req, scope);
    }

    /** GET ?type&time&id (one part-timer, or absent: all the user's part-timers)&cashback_set -> PerformanceStatisticsResBody. */
    private Object partTimerStatistics(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        String id = text(req.query("id"));
        List<SalesStore.Account> scope = new ArrayList<>();
        if (!id.isEmpty()) scope.add(reachable(session.userId, id));
        else scope.addAll(partTimers(session.userId));
        return statistics(req, scope);
    }

    /**
     * GET ?part_include=T|F -> DepartmentTeamEntity: the departments the user heads grouped by area
     * (items, initial_list) and the people the user may look up (user_list: the staff of those
     * departments, type 1, and with part_include T also the user's part-timers, type 2).
     */
    private Object teamsAndUsers(ApiRequest req, SalesStore.Session session) {
        Map<String, List<Object>> byArea = new LinkedHashMap<>();
        Map<String, String> initials = new LinkedHashMap<>();
        for (BriefingData.Department d : people.headedBy(session.userId)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", String.valueOf(d.id()));
            info.put("initial", d.initial());
            info.put("area", d.area());
            info.put("name", d.name());
            byArea.computeIfAbsent(d.area(), k -> new ArrayList<>()).add(info);
            initials.putIfAbsent(d.area(), d.initial());
        }
        List<Object> items = new ArrayList<>();
        byArea.forEach((area, list) -> items.add(Map.of("initial", initials.get(area), "area", area, "department_info", list)));
        List<Object> users = new ArrayList<>();
        for (SalesStore.Account a : people.subordinates(session.userId)) {
            if (!people.isPartTimer(a.id)) users.add(workmate(a, 1));
        }
        if ("T".equals(req.query("part_include"))) {
            for (SalesStore.Account a : partTimers(session.userId)) users.add(workmate(a, 2));
        }
        return Map.of("initial_list", new ArrayList<>(new LinkedHashSet<>(initials.values())), "user_list", users, "items", items);
    }

    // ------------------------------------------------------------------ rules

    /** The user's own bookings that pass mineList's filters, latest tee day first. */
    private List<Booking> mine(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        int orderType = req.intParam("order_type", 0);
        int orderState = req.intParam("order_state", 0);
        String cashback = text(req.query("cashback_set"));
        String keyword = text(req.query("keyword"));
        List<Booking> out = new ArrayList<>();
        for (Booking b : inPeriod(req)) {
            if (b.userId() != session.userId || (orderType != 0 && b.orderType() != orderType)) continue;
            if ((orderState != 0 && b.orderState() != orderState) || !b.personName().contains(keyword)) continue;
            if (cashback.isEmpty() || cashback.equals(b.cashbackSet())) out.add(b);
        }
        out.sort((a, b) -> b.teeDate().compareTo(a.teeDate()));
        return out;
    }

    /** The bookings whose tee day lies in the requested day (type 1), month (2) or year (3). */
    private List<Booking> inPeriod(ApiRequest req) throws SalesServer.Fail {
        int type = req.intParam("type", 1);
        LocalDate day = BriefingData.parseDay(req.query("time"));
        if (day == null || type < 1 || type > 3) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "日期错误");
        List<Booking> out = new ArrayList<>();
        for (Booking b : bookings()) {
            LocalDate t = b.teeDate();
            boolean in = type == 1 ? t.equals(day) : t.getYear() == day.getYear() && (type == 3 || t.getMonth() == day.getMonth());
            if (in) out.add(b);
        }
        return out;
    }

    /** One row per person and the totals, over the bookings in the period and cashback_set ("" all); cancelled ones don't count. */
    private Object statistics(ApiRequest req, List<SalesStore.Account> scope) throws SalesServer.Fail {
        String cashback = text(req.query("cashback_set"));
        List<Booking> period = inPeriod(req);
        BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        List<Object> items = new ArrayList<>();
        for (SalesStore.Account a : scope) {
            BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (Booking b : period) {
                if (b.userId() != a.id || b.orderState() == CANCELLED) continue;
                if (!cashback.isEmpty() && !cashback.equals(b.cashbackSet())) continue;
                int k = b.orderType() == EVENT ? 2 : 0;
                sums[k] = sums[k].add(BigDecimal.ONE);
                sums[k + 1] = sums[k + 1].add(b.cashback());
            }
            for (int i = 0; i < 4; i++) total[i] = total[i].add(sums[i]);
            Map<String, Object> row = figures(sums);
            row.put("id", String.valueOf(a.id));
            row.put("name", a.name);
            items.add(row);
        }
        return Map.of("total", figures(total), "items", items);
    }

    private static Map<String, Object> figures(BigDecimal[] sums) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("reserve_amount", sums[0].toPlainString());
        o.put("reserve_cashback_sum", sums[1].toPlainString());
        o.put("event_amount", sums[2].toPlainString());
        o.put("event_cashback_sum", sums[3].toPlainString());
        return o;
    }

    /** Ids of the departments the user heads. */
    private Set<String> headed(int userId) {
        Set<String> out = new LinkedHashSet<>();
        for (BriefingData.Department d : people.headedBy(userId)) out.add(String.valueOf(d.id()));
        return out;
    }

    /** The part-timers of the user's own department and of the departments the user heads. */
    private List<SalesStore.Account> partTimers(int userId) {
        Set<String> departments = headed(userId);
        departments.add(server.store().account(userId).departmentId);
        List<SalesStore.Account> out = new ArrayList<>();
        for (SalesStore.Account a : server.store().accounts()) {
            if (people.isPartTimer(a.id) && departments.contains(a.departmentId)) out.add(a);
        }
        return out;
    }

    /** The user, one of the user's staff or part-timers; else an authorization error. */
    private SalesStore.Account reachable(int userId, String id) throws SalesServer.Fail {
        int other = BriefingData.parseInt(id);
        List<SalesStore.Account> reach = new ArrayList<>(people.subordinates(userId));
        reach.addAll(partTimers(userId));
        reach.add(server.store().account(userId));
        for (SalesStore.Account a : reach) if (a.id == other) return a;
        throw new SalesServer.Fail(SalesServer.CODE_AUTHORIZATION_ERROR, "无权查看该人员业绩");
    }

    private Map<String, Object> workmate(SalesStore.Account a, int type) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(a.id));
        o.put("name", a.name);
        o.put("pic", server.baseUrl() + a.pic);
        o.put("type", type);
        o.put("department_name", a.department);
        return o;
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
