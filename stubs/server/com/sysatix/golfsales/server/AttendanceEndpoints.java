/*
 * Part of the stand-in for the golf sales server (see SalesServer): the attendance endpoints of
 * api.SalesApi (getAttendance, createAttendance, attendanceDay, attendanceCalendar,
 * getAttendanceStatistics) over AttendanceBook. Whether a position is inside the check-in range is
 * computed from the posted coordinates and the nearest site of the user's area.
 */
package com.sysatix.golfsales.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AttendanceEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private final SalesStore store;
    private final AttendanceBook book;

    private AttendanceEndpoints(SalesStore store) {
        this.store = store;
        this.book = AttendanceBook.of(store);
    }

    static void register(SalesServer server) {
        AttendanceEndpoints a = new AttendanceEndpoints(server.store());
        server.get("/v1/attendances/index", SalesServer.Access.AUTHENTICATED, a::index);
        server.post("/v1/attendances/create", SalesServer.Access.AUTHENTICATED, a::create);
        server.get("/v1/attendances/day", SalesServer.Access.AUTHENTICATED, a::day);
        server.get("/v1/attendances/calendar", SalesServer.Access.AUTHENTICATED, a::calendar);
        server.get("/v1/attendances/statistics", SalesServer.Access.AUTHENTICATED, a::statistics);
    }

    /**
     * GET /v1/attendances/index?longitude&latitude -> AttendanceIndex {address {id, location,
     * longitude, latitude, is_location_normal, distance}, type, normal_distance, recent_records}:
     * the nearest site of the user's area. An area without sites gets an empty list as data (the
     * app reads that as "no check-in address").
     */
    private Object index(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        double longitude = coordinate(req, "longitude");
        double latitude = coordinate(req, "latitude");
        SalesStore.Account account = store.account(session.userId);
        AttendanceBook.Site site = book.nearestSite(account.area, longitude, latitude);
        if (site == null) return List.of();
        int distance = AttendanceBook.distance(site, longitude, latitude);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("id", site.id());
        address.put("location", site.location());
        address.put("longitude", site.longitude());
        address.put("latitude", site.latitude());
        address.put("is_location_normal", distance < site.radius() ? "T" : "F");
        address.put("distance", distance);
        List<Object> recent = new ArrayList<>();
        LocalDate today = book.today();
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.minusDays(i);
            AttendanceBook.Record in = book.record(account.id, AttendanceBook.SIGN_IN, d);
            AttendanceBook.Record out = book.record(account.id, AttendanceBook.SIGN_OUT, d);
            if (in == null && out == null) continue;
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", d.toString());
            day.put("sign_in", in == null ? null : shortSign(in));
            day.put("sign_out", out == null ? null : shortSign(out));
            recent.add(day);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", address);
        data.put("type", book.nextType(account.id));
        data.put("normal_distance", site.radius());
        data.put("recent_records", recent);
        return data;
    }

    /**
     * POST /v1/attendances/create, form type (1 check-in, 2 check-out), location, longitude,
     * latitude, address_id, remark -> EmptyResBody. The type must be the day's next one.
     */
    private Object create(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        int type = req.intParam("type", 0);
        if (type != AttendanceBook.SIGN_IN && type != AttendanceBook.SIGN_OUT) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "打卡类型错误");
        }
        String location = req.field("location");
        if (location == null || location.isBlank()) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "无打卡位置信息");
        }
        double longitude = coordinate(req, "longitude");
        double latitude = coordinate(req, "latitude");
        SalesStore.Account account = store.account(session.userId);
        AttendanceBook.Site site = book.site(req.intParam("address_id", 0));
        if (site == null || !site.area().equals(account.area)) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "打卡地址不存在");
        }
        synchronized (book) {
            int next = book.nextType(account.id);
            if (next == 0) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "今天的打卡已完成");
            if (type != next) {
                throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR,
                        next == AttendanceBook.SIGN_IN ? "请先打上班卡" : "今天已打过上班卡");
            }
            book.sign(account.id, type, site, location.trim(), longitude, latitude, req.field("remark"));
        }
        return new SalesServer.Reply(Map.of(), type == AttendanceBook.SIGN_IN ? "上班打卡成功" : "下班打卡成功");
    }

    /** GET /v1/attendances/day?user_id&date=yyyy-MM-dd -> AttendanceDayResBody {sign_in, sign_out: SignBean}. */
    private Object day(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        SalesStore.Account user = user(req.intParam("user_id", session.userId));
        LocalDate date = parse(req.query("date"), "date");
        AttendanceBook.Record in = book.record(user.id, AttendanceBook.SIGN_IN, date);
        AttendanceBook.Record out = book.record(user.id, AttendanceBook.SIGN_OUT, date);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sign_in", in == null ? null : sign(in));
        data.put("sign_out", out == null ? null : sign(out));
        return data;
    }

    /**
     * GET /v1/attendances/calendar?type&time=yyyy-M&user_id -> AttendanceCalendarBean {count:
     * CountBean, items: {"yyyy-MM-dd": SignBean}} for the month and sign type.
     */
    private Object calendar(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        int type = signType(req, "type");
        SalesStore.Account user = user(req.intParam("user_id", session.userId));
        YearMonth month;
        try {
            month = YearMonth.parse(String.valueOf(req.query("time")), DateTimeFormatter.ofPattern("yyyy-M"));
        } catch (DateTimeParseException e) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: time");
        }
        LocalDate to = month.atEndOfMonth();
        if (to.isAfter(book.today())) to = book.today();
        AttendanceBook.Counts c = book.counts(user.id, type, month.atDay(1), to);
        Map<String, Object> items = new LinkedHashMap<>();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            AttendanceBook.Record r = book.record(user.id, type, d);
            if (r != null) items.put(d.toString(), sign(r));
        }
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("normal", String.valueOf(c.normal()));
        count.put("early", String.valueOf(c.early()));
        count.put("late", String.valueOf(c.late()));
        count.put("absence", String.valueOf(c.absence()));
        count.put("location_abnormal", String.valueOf(c.locationAbnormal()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("items", items);
        return data;
    }

    /**
     * GET /v1/attendances/statistics?type (1 day, 2 month, 3 year)&time=yyyy-MM-dd&department_id
     * &user_id&sign_type -> [AttendanceStatisticsBean {user {id, name}, count {absence,
     * location_abnormal, time_abnormal}}]: one user when user_id is set, else the members of the
     * department (the requester's own when department_id is 0).
     */
    private Object statistics(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        int kind = req.intParam("type", 0);
        LocalDate date = parse(req.query("time"), "time");
        LocalDate from;
        LocalDate to;
        switch (kind) {
            case 1 -> { from = date; to = date; }
            case 2 -> { from = date.withDayOfMonth(1); to = date.withDayOfMonth(date.lengthOfMonth()); }
            case 3 -> { from = date.withDayOfYear(1); to = date.withDayOfYear(date.lengthOfYear()); }
            default -> throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: type");
        }
        if (to.isAfter(book.today())) to = book.today();
        int signType = signType(req, "sign_type");
        List<SalesStore.Account> users = new ArrayList<>();
        int userId = req.intParam("user_id", 0);
        if (userId != 0) {
            users.add(user(userId));
        } else {
            int departmentId = req.intParam("department_id", 0);
            String department = departmentId != 0 ? String.valueOf(departmentId)
                    : store.account(session.userId).departmentId;
            for (SalesStore.Account a : store.accounts()) if (a.departmentId.equals(department)) users.add(a);
        }
        List<Object> out = new ArrayList<>();
        for (SalesStore.Account a : users) {
            AttendanceBook.Counts c = from.isAfter(to) ? new AttendanceBook.Counts(0, 0, 0, 0, 0)
                    : book.counts(a.id, signType, from, to);
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("absence", String.valueOf(c.absence()));
            count.put("location_abnormal", String.valueOf(c.locationAbnormal()));
            count.put("time_abnormal", String.valueOf(signType == AttendanceBook.SIGN_IN ? c.late() : c.early()));
            out.add(Map.of("user", Map.of("id", a.id, "name", a.name), "count", count));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static double coordinate(ApiRequest req, String name) throws SalesServer.Fail {
        String v = req.param(name);
        try {
            double d = Double.parseDouble(v == null ? "" : v.trim());
            if (Double.isFinite(d)) return d;
        } catch (NumberFormatException ignored) {
            // below
        }
        throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + name);
    }

    private static int signType(ApiRequest req, String name) throws SalesServer.Fail {
        int type = req.intParam(name, 0);
        if (type != AttendanceBook.SIGN_IN && type != AttendanceBook.SIGN_OUT) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + name);
        }
        return type;
    }

    private static LocalDate parse(String text, String name) throws SalesServer.Fail {
        try {
            return LocalDate.parse(String.valueOf(text));
        } catch (DateTimeParseException e) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + name);
        }
    }

    private SalesStore.Account user(int id) throws SalesServer.Fail {
        SalesStore.Account a = store.account(id);
        if (a == null) throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "用户不存在");
        return a;
    }

    private static String flag(boolean b) {
        return b ? "T" : "F";
    }

    /** model.SignBean. */
    private static Map<String, Object> sign(AttendanceBook.Record r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("date", r.date().toString());
        o.put("id", r.id());
        o.put("type", r.type());
        o.put("time", r.time().format(TIME));
        o.put("remark", r.remark());
        o.put("location", r.location());
        o.put("is_location_normal", flag(r.locationNormal()));
        o.put("is_normal", flag(r.normal()));
        o.put("is_early", flag(r.early()));
        o.put("is_late", flag(r.late()));
        return o;
    }

    /** AttendanceIndex.RecentRecordsBean.SignInBean {id, location, time}. */
    private static Map<String, Object> shortSign(AttendanceBook.Record r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", r.id());
        o.put("location", r.location());
        o.put("time", r.time().format(TIME));
        return o;
    }
}
