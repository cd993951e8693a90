/*
 * Part of the stand-in for the golf sales server (see SalesServer): the native commission and
 * statistics screens' endpoints (club performance, mine and team; mall orders and team statistics
 * with their filter options; panic-buy team and part-timer performance) and the team picker of
 * PanicSelectTeamOrUserActivity. Every figure is summed from sales: the store's club and panic-buy
 * commissions (SalesStore), a few more sales of the seeded colleagues and mall orders kept here,
 * priced from PanicData; teams are BriefingData's departments and part-timers.
 */
package com.sysatix.golfsales.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CommissionEndpoints {

    /** A club or panic-buy sale; for panic buys, note names the panic buy (as the store's notes do). */
    record Sale(long id, int userId, SalesStore.CommissionKind kind, String note, BigDecimal commission, long at) {}

    /** A mall order; its commission, state and settlement follow from its figures and age. */
    record MallOrder(long id, int userId, String client, String phone, String goods, BigDecimal payCost,
                     BigDecimal redPacket, int quantity, long at) {}

    /** Club commission is this share of the membership price; mall commission of the paid amount less red packets. */
    private static final BigDecimal CLUB_RATE = new BigDecimal("0.10"), MALL_RATE = new BigDecimal("0.05");
    private static final String[] ORDER_STATES = {"", "待发货", "已发货", "已完成"};
    private static final String[] SETTLEMENT_STATES = {"", "未结算", "已结算"};
    private static final long DAY = 24 * 60 * 60;

    private final SalesServer server;
    private final SalesStore store;
    private final BriefingData teams;
    private final PanicData panics;
    private final List<Sale> sales = new ArrayList<>();
    private final List<MallOrder> orders = new ArrayList<>();
    /** Part-timer id -> the staff member whose part-timer it is. */
    private final Map<Integer, Integer> recruiters = new LinkedHashMap<>();

    private CommissionEndpoints(SalesServer server) {
        this.server = server;
        this.store = server.store();
        this.teams = BriefingData.of(store);
        this.panics = PanicData.of(server);
        recruiters.put(BriefingData.PART_TIMER_USER_ID, SalesStore.SEED_USER_ID);
        long now = store.now();
        long monthStart = YearMonth.from(date(now)).atDay(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long since = Math.max(0, now - monthStart);
        sale(1002, SalesStore.CommissionKind.CLUB, "会籍 续费年卡", "1200.00", monthStart + since / 2);
        sale(1004, SalesStore.CommissionKind.CLUB, "会籍 VIP卡", "2000.00", monthStart + since / 3);
        sale(BriefingData.COLLEAGUE_USER_ID, SalesStore.CommissionKind.CLUB, "会籍 个人年卡", "1500.00", monthStart);
        sale(1002, SalesStore.CommissionKind.PANIC_BUY, "抢购 夜场套票", "88.80", now);
        sale(BriefingData.PART_TIMER_USER_ID, SalesStore.CommissionKind.PANIC_BUY, "抢购 夜场套票", "60.00", now);
        sale(BriefingData.PART_TIMER_USER_ID, SalesStore.CommissionKind.PANIC_BUY, "抢购 夜场套票", "60.00", now);
        sale(1004, SalesStore.CommissionKind.PANIC_BUY, "抢购 球童服务券", "20.00", now - 3 * DAY);
        order(SalesStore.SEED_USER_ID, "张伟", "13900000001", "球杆套装", "3680.00", "100.00", 1, now);
        order(SalesStore.SEED_USER_ID, "赵雪", "13900000002", "高尔夫手套", "258.00", "0.00", 2, monthStart + since / 2);
        order(1002, "孙浩", "13900000003", "球包", "1299.00", "50.00", 1, now);
        order(1004, "周宁", "13900000004", "练习球", "99.00", "0.00", 3, monthStart);
        order(BriefingData.PART_TIMER_USER_ID, "吴越", "13900000005", "遮阳帽", "168.00", "0.00", 1, now);
    }

    static void register(SalesServer server) {
        CommissionEndpoints e = new CommissionEndpoints(server);
        SalesServer.Access auth = SalesServer.Access.AUTHENTICATED;
        server.get("/v1/commsission/club/my-performance", auth, e::clubMine);
        server.get("/v1/commsission/club/subordinate-performance", auth, e::clubTeam);
        server.get("/v1/commsission/mall/mine-statistics", auth, e::mallMine);
        server.get("/v1/commsission/mall/statistics", auth, e::mallTeam);
        server.get("/v1/commsission/mall/options", auth, e::mallOptions);
        server.get("/v1/commsission/panic-buy/departments-subordinate-performance", auth, e::panicTeam);
        server.get("/v1/commsission/panic-buy/part-timers-performance", auth, e::panicPartTimers);
    }

    private synchronized void sale(int userId, SalesStore.CommissionKind kind, String note, String commission, long at) {
        sales.add(new Sale(90_000 + sales.size() + 1, userId, kind, note, new BigDecimal(commission), at));
    }

    private synchronized void order(int userId, String client, String phone, String goods, String payCost,
                                    String redPacket, int quantity, long at) {
        orders.add(new MallOrder(orders.size() + 1, userId, client, phone, goods, new BigDecimal(payCost),
                new BigDecimal(redPacket), quantity, at));
    }

    // ------------------------------------------------------------------ club

    /** GET club/my-performance?month=yyyy-MM&keyword -> ClubPerformanceBean {items: [ClubPerformanceItem], total {amount, commission}}. */
    private Object clubMine(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        long[] range = range(2, req.query("month"));
        String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim();
        List<Object> items = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO, commission = BigDecimal.ZERO;
        for (Sale s : sales(SalesStore.CommissionKind.CLUB, range)) {
            if (s.userId() != session.userId || !s.note().contains(keyword)) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(s.id()));
            o.put("pay_time", BriefingData.formatTime(s.at()));
            o.put("sales_commission", money(s.commission()));
            o.put("tid", s.note());
            o.put("type", clubType(s));
            items.add(o);
            amount = amount.add(clubAmount(s));
            commission = commission.add(s.commission());
        }
        return Map.of("items", items, "total", Map.of("amount", money(amount), "commission", money(commission)));
    }

    /**
     * GET club/subordinate-performance?month&department_id&uid -> ClubSubPerformanceBean: per person
     * of the team (see {@link #team}) the month's initiation, renewal and VIP amounts, and their sums.
     */
    private Object clubTeam(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        long[] range = range(2, req.query("month"));
        List<SalesStore.Account> team = team(session, req.query("department_id"), req.query("uid"));
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        List<Object> items = new ArrayList<>();
        for (SalesStore.Account a : team) {
            BigDecimal[] own = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (Sale s : sales(SalesStore.CommissionKind.CLUB, range)) {
                if (s.userId() != a.id) continue;
                int k = clubType(s).equals("续费") ? 1 : clubType(s).equals("VIP") ? 2 : 0;
                own[k] = own[k].add(clubAmount(s));
                sum[k] = sum[k].add(clubAmount(s));
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("initiation_amount", money(own[0]));
            o.put("continue_amount", money(own[1]));
            o.put("vip_amount", money(own[2]));
            o.put("user_id", a.id);
            o.put("user_name", a.name);
            items.add(o);
        }
        Map<String, Object> total = Map.of("initiation_amount", money(sum[0]), "continue_amount", money(sum[1]),
                "vip_amount", money(sum[2]));
        return Map.of("department_name", departmentName(team), "items", items, "total", total);
    }

    private static String clubType(Sale s) {
        return s.note().contains("续费") ? "续费" : s.note().contains("VIP") ? "VIP" : "入会";
    }

    private static BigDecimal clubAmount(Sale s) {
        return s.commission().divide(CLUB_RATE, 2, RoundingMode.HALF_UP);
    }

    // ------------------------------------------------------------------ mall

    /**
     * GET mall/mine-statistics?type (1 day, 2 month, 3 year)&time&order_state (0 all)&keyword (client
     * name or phone) -> MallMinePerformanceResBody: the user's orders of that period and their sums.
     */
    private Object mallMine(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        long[] range = range(req.intParam("type", 1), req.query("time"));
        int state = req.intParam("order_state", 0);
        String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim();
        BigDecimal cost = BigDecimal.ZERO, redPacket = BigDecimal.ZERO, commission = BigDecimal.ZERO;
        int quantity = 0;
        List<Object> list = new ArrayList<>();
        for (MallOrder o : orders(range)) {
            if (o.userId() != session.userId || (state != 0 && state(o) != state)) continue;
            if (!o.client().contains(keyword) && !o.phone().contains(keyword)) continue;
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("order_no", orderNo(o));
            j.put("goods", o.goods());
            j.put("name", o.client());
            j.put("pay_cost", money(o.payCost()));
            j.put("red_packet", money(o.redPacket()));
            j.put("total_quantity", String.valueOf(o.quantity()));
            j.put("commission", money(commission(o)));
            j.put("state", ORDER_STATES[state(o)]);
            j.put("created_at", BriefingData.formatTime(o.at()));
            list.add(j);
            cost = cost.add(o.payCost());
            redPacket = redPacket.add(o.redPacket());
            commission = commission.add(commission(o));
            quantity += o.quantity();
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total_cost", money(cost));
        body.put("total_commission", money(commission));
        body.put("total_quantity", String.valueOf(quantity));
        body.put("total_red_packet", money(redPacket));
        body.put("orders", list);
        return body;
    }

    /**
     * GET mall/statistics?type&time&department_id&user_id&settlement_set (0 all) ->
     * MallPerformanceStatisticsResBody: per person of the team the period's orders and their sums.
     */
    private Object mallTeam(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        long[] range = range(req.intParam("type", 1), req.query("time"));
        int settlement = req.intParam("settlement_set", 0);
        int count = 0;
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        List<Object> items = new ArrayList<>();
        for (SalesStore.Account a : team(session, req.query("department_id"), req.query("user_id"))) {
            int n = 0;
            BigDecimal[] own = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (MallOrder o : orders(range)) {
                if (o.userId() != a.id || (settlement != 0 && settlement(o) != settlement)) continue;
                n++;
                BigDecimal[] figures = {o.payCost(), o.redPacket(), commission(o)};
                for (int i = 0; i < 3; i++) {
                    own[i] = own[i].add(figures[i]);
                    sum[i] = sum[i].add(figures[i]);
                }
            }
            count += n;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_name", a.name);
            item.put("order_num", String.valueOf(n));
            item.put("pay_cost", money(own[0]));
            item.put("red_packet", money(own[1]));
            item.put("commission", money(own[2]));
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total_order_num", String.valueOf(count));
        body.put("total_pay_cost", money(sum[0]));
        body.put("total_red_packet", money(sum[1]));
        body.put("total_commission", money(sum[2]));
        body.put("items", items);
        return body;
    }

    /** GET mall/options -> MallPerformanceOptionsResBody {order_state, settlement_state: [LabelValueBean]}. */
    private Object mallOptions(ApiRequest req, SalesStore.Session session) {
        return Map.of("order_state", labels(ORDER_STATES), "settlement_state", labels(SETTLEMENT_STATES));
    }

    /** 1 awaiting shipment on its first day, 2 shipped within a week, then 3 completed. */
    private int state(MallOrder o) {
        long age = store.now() - o.at();
        return age < DAY ? 1 : age < 7 * DAY ? 2 : 3;
    }

    /** A completed order is settled (2), any other not yet (1). */
    private int settlement(MallOrder o) {
        return state(o) == 3 ? 2 : 1;
    }

    private static BigDecimal commission(MallOrder o) {
        return o.payCost().subtract(o.redPacket()).multiply(MALL_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    private static String orderNo(MallOrder o) {
        return "M" + PanicData.format(o.at(), "yyyyMMdd") + String.format("%04d", o.id());
    }

    private synchronized List<MallOrder> orders(long[] range) {
        List<MallOrder> out = new ArrayList<>();
        for (MallOrder o : orders) if (o.at() >= range[0] && o.at() < range[1]) out.add(o);
        out.sort((x, y) -> Long.compare(y.at(), x.at()));
        return out;
    }

    // ------------------------------------------------------------------ panic buys

    /**
     * GET panic-buy/departments-subordinate-performance?panic_id&uid&department_ids ->
     * SubordinatePerformance: per staff member of the team their own sales of the panic buy
     * (direct) and those of their part-timers (indirect); total amount is the vouchers sold.
     */
    private Object panicTeam(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        PanicData.PanicBuy panic = panic(req);
        List<SalesStore.Account> team = team(session, req.query("department_ids"), req.query("uid"));
        List<Object> items = new ArrayList<>();
        Set<Integer> staff = new LinkedHashSet<>(), partTimers = new LinkedHashSet<>();
        for (SalesStore.Account a : team) {
            if (teams.isPartTimer(a.id)) continue;
            Set<Integer> own = partTimersOf(a.id);
            staff.add(a.id);
            partTimers.addAll(own);
            items.add(subordinate(a, sold(panic, Set.of(a.id)), sold(panic, own)));
        }
        Set<Integer> sellers = new LinkedHashSet<>(staff);
        sellers.addAll(partTimers);
        return performance(departmentName(team), items, vouchers(panic, sellers), sold(panic, staff), sold(panic, partTimers));
    }

    /**
     * GET panic-buy/part-timers-performance?panic_id&id (a part-timer, or whose part-timers; absent:
     * the user's) -> SubordinatePerformance with each part-timer's sales of the panic buy.
     */
    private Object panicPartTimers(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        PanicData.PanicBuy panic = panic(req);
        String id = req.query("id");
        int of = id == null || id.isBlank() ? session.userId : parseId(id);
        Set<Integer> partTimers = teams.isPartTimer(of) ? Set.of(of) : partTimersOf(of);
        List<Object> items = new ArrayList<>();
        for (int p : partTimers) items.add(subordinate(store.account(p), sold(panic, Set.of(p)), BigDecimal.ZERO));
        return performance("我的兼职人员", items, vouchers(panic, partTimers), sold(panic, partTimers), BigDecimal.ZERO);
    }

    private PanicData.PanicBuy panic(ApiRequest req) throws SalesServer.Fail {
        PanicData.PanicBuy panic = panics.find(req.longParam("panic_id", -1));
        if (panic == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "抢购活动不存在");
        return panic;
    }

    /** The part-timers the user brought in (BriefingData's part-timer came with the seeded user). */
    private Set<Integer> partTimersOf(int userId) {
        Set<Integer> out = new LinkedHashSet<>();
        recruiters.forEach((partTimer, recruiter) -> {
            if (recruiter == userId) out.add(partTimer);
        });
        return out;
    }

    /** The sales of this panic buy by these sellers: its store and local sales whose note names it. */
    private List<Sale> panicSales(PanicData.PanicBuy panic, Set<Integer> sellers) {
        List<Sale> out = new ArrayList<>();
        for (Sale s : sales(SalesStore.CommissionKind.PANIC_BUY, new long[] {Long.MIN_VALUE, Long.MAX_VALUE})) {
            String name = s.note().replaceFirst("^抢购\\s*", "");
            if (sellers.contains(s.userId()) && !name.isEmpty() && panic.title().contains(name)) out.add(s);
        }
        return out;
    }

    private BigDecimal sold(PanicData.PanicBuy panic, Set<Integer> sellers) {
        return new BigDecimal(panic.price()).multiply(BigDecimal.valueOf(panicSales(panic, sellers).size()));
    }

    private int vouchers(PanicData.PanicBuy panic, Set<Integer> sellers) {
        return panicSales(panic, sellers).size();
    }

    private static Map<String, Object> subordinate(SalesStore.Account a, BigDecimal direct, BigDecimal indirect) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("direct_amount", money(direct));
        o.put("indirect_amount", money(indirect));
        o.put("id", a.id);
        o.put("name", a.name);
        return o;
    }

    private static Map<String, Object> performance(String department, List<Object> items, int vouchers,
                                                   BigDecimal direct, BigDecimal indirect) {
        Map<String, Object> total = Map.of("amount", String.valueOf(vouchers), "direct_amount", money(direct),
                "indirect_amount", money(indirect));
        return Map.of("department_name", department, "items", items, "total", total);
    }

    // ------------------------------------------------------------------ teams

    /** The departments the user heads, else the user's own. */
    private List<BriefingData.Department> departments(int userId) {
        List<BriefingData.Department> headed = teams.headedBy(userId);
        if (!headed.isEmpty()) return headed;
        SalesStore.Account me = store.account(userId);
        BriefingData.Department own = me == null ? null : teams.department(parseOr(me.departmentId));
        return own == null ? List.of() : List.of(own);
    }

    /**
     * Whose figures a team view shows: the one user uid; else the people of the given departments
     * (comma-separated ids); else those of the departments the user heads (or the user's own).
     */
    private List<SalesStore.Account> team(SalesStore.Session session, String departmentIds, String uid)
            throws SalesServer.Fail {
        if (uid != null && !uid.isBlank()) {
            SalesStore.Account a = store.account(parseId(uid));
            if (a == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "用户不存在");
            return List.of(a);
        }
        List<Integer> ids = new ArrayList<>();
        if (departmentIds != null && !departmentIds.isBlank()) {
            for (String id : departmentIds.split(",")) ids.add(parseId(id));
        } else {
            for (BriefingData.Department d : departments(session.userId)) ids.add(d.id());
        }
        List<SalesStore.Account> out = new ArrayList<>();
        for (int id : ids) out.addAll(teams.members(id));
        return out;
    }

    private String departmentName(List<SalesStore.Account> team) {
        Set<String> names = new LinkedHashSet<>();
        for (SalesStore.Account a : team) names.add(a.department);
        return String.join(",", names);
    }

    // ------------------------------------------------------------------ shared

    /** The store's commissions of this kind (every account) and the local sales, made within the range. */
    private synchronized List<Sale> sales(SalesStore.CommissionKind kind, long[] range) {
        List<Sale> all = new ArrayList<>(sales);
        for (SalesStore.Account a : store.accounts()) {
            for (SalesStore.Commission c : store.commissions(a.id)) {
                all.add(new Sale(c.id(), c.userId(), c.kind(), c.note(), c.amount(), c.createdAt()));
            }
        }
        all.removeIf(s -> s.kind() != kind || s.at() < range[0] || s.at() >= range[1]);
        all.sort((x, y) -> Long.compare(y.at(), x.at()));
        return all;
    }

    /**
     * [from, to) in epoch seconds of the day (type 1), month (2) or year (3) that time names. time may
     * be "2024-03-05", "2024/3/5", "2024-03" or "2024"; absent means now.
     */
    private long[] range(int type, String time) throws SalesServer.Fail {
        LocalDate day = time == null || time.isBlank() ? date(store.now()) : BriefingData.parseDay(time);
        if (day == null || type < 1 || type > 3) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "时间格式错误");
        LocalDate from = type == 1 ? day : type == 2 ? day.withDayOfMonth(1) : day.withDayOfYear(1);
        LocalDate to = type == 1 ? from.plusDays(1) : type == 2 ? from.plusMonths(1) : from.plusYears(1);
        ZoneId zone = ZoneId.systemDefault();
        return new long[] {from.atStartOfDay(zone).toEpochSecond(), to.atStartOfDay(zone).toEpochSecond()};
    }

    private static LocalDate date(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static List<Object> labels(String[] names) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i < names.length; i++) out.add(Map.of("label", names[i], "value", i));
        return out;
    }

    private static int parseId(String id) throws SalesServer.Fail {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + id);
        }
    }

    private static int parseOr(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
