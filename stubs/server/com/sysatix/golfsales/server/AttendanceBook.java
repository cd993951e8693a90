/*
 * Part of the stand-in for the golf sales server (see SalesServer): the attendance data. Each
 * area has check-in sites (Baidu bd09ll coordinates, as the app sends them, and a radius); a
 * check-in or check-out is judged against the site nearest to the posted coordinates: inside the
 * radius its location is normal, else abnormal. A check-in after 09:00 is late, a check-out before
 * 18:00 early. A working day (Monday to Friday) before today without a record of a sign type is
 * an absence. Days and times are in the system's time zone, as the app formats them.
 */
package com.sysatix.golfsales.server;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AttendanceBook {

    public static final int SIGN_IN = 1;
    public static final int SIGN_OUT = 2;
    public static final LocalTime SIGN_IN_BY = LocalTime.of(9, 0);
    public static final LocalTime SIGN_OUT_FROM = LocalTime.of(18, 0);

    /** A check-in site of an area. */
    public record Site(int id, String area, String location, double longitude, double latitude, int radius) {}

    /** One check-in (type 1) or check-out (type 2). */
    public record Record(long id, int userId, int type, LocalDate date, LocalTime time, String location,
                         double longitude, double latitude, int siteId, String remark, boolean locationNormal) {

        public boolean late() {
            return type == SIGN_IN && time.isAfter(SIGN_IN_BY);
        }

        public boolean early() {
            return type == SIGN_OUT && time.isBefore(SIGN_OUT_FROM);
        }

        public boolean normal() {
            return locationNormal && !late() && !early();
        }
    }

    /** Counts over a period for one user and sign type. */
    public record Counts(int normal, int late, int early, int absence, int locationAbnormal) {}

    private final SalesStore store;
    private final List<Site> sites = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private long nextId = 1;

    private AttendanceBook(SalesStore store) {
        this.store = store;
        seed();
    }

    /** The attendance data kept beside this store. */
    public static AttendanceBook of(SalesStore store) {
        return store.area(AttendanceBook.class, AttendanceBook::new);
    }

    private void seed() {
        sites.add(new Site(1, "华南区", "深圳湾高尔夫俱乐部会所", 113.981387, 22.543129, 500));
        sites.add(new Site(2, "华南区", "华侨城练习场", 113.941413, 22.522631, 300));
        // The last working days before today: one colleague signs normally, the seed user is
        // once late and once off site.
        LocalDate day = today();
        int n = 0;
        while (n < 3) {
            day = day.minusDays(1);
            if (!workday(day)) continue;
            Site site = sites.get(0);
            add(1002, SIGN_IN, day, LocalTime.of(8, 50), site, site.longitude(), site.latitude(), "");
            add(1002, SIGN_OUT, day, LocalTime.of(18, 5), site, site.longitude(), site.latitude(), "");
            LocalTime in = n == 1 ? LocalTime.of(9, 20) : LocalTime.of(8, 45);
            add(SalesStore.SEED_USER_ID, SIGN_IN, day, in, site, site.longitude(), site.latitude(), "");
            double lng = n == 2 ? site.longitude() + 0.02 : site.longitude();
            add(SalesStore.SEED_USER_ID, SIGN_OUT, day, LocalTime.of(18, 10), site, lng, site.latitude(), "");
            n++;
        }
    }

    // ------------------------------------------------------------------ time

    ZoneId zone() {
        return ZoneId.systemDefault();
    }

    LocalDateTime nowLocal() {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(store.now()), zone());
    }

    public LocalDate today() {
        return nowLocal().toLocalDate();
    }

    static boolean workday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    // ------------------------------------------------------------------ sites

    public synchronized List<Site> sites(String area) {
        List<Site> out = new ArrayList<>();
        for (Site s : sites) if (s.area().equals(area)) out.add(s);
        return out;
    }

    public synchronized Site site(int id) {
        for (Site s : sites) if (s.id() == id) return s;
        return null;
    }

    /** The area's site nearest to the coordinates, or null when the area has none. */
    public synchronized Site nearestSite(String area, double longitude, double latitude) {
        Site best = null;
        for (Site s : sites(area)) {
            if (best == null || distance(s, longitude, latitude) < distance(best, longitude, latitude)) best = s;
        }
        return best;
    }

    /** Metres between a site and the coordinates (haversine). */
    public static int distance(Site s, double longitude, double latitude) {
        double r = 6371000.0;
        double dLat = Math.toRadians(latitude - s.latitude());
        double dLng = Math.toRadians(longitude - s.longitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(s.latitude()))
                * Math.cos(Math.toRadians(latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    // ------------------------------------------------------------------ records

    /** Records a sign now; the location is normal when the coordinates are inside the site's radius. */
    public synchronized Record sign(int userId, int type, Site site, String location, double longitude,
                                    double latitude, String remark) {
        LocalDateTime now = nowLocal();
        return add(userId, type, now.toLocalDate(), now.toLocalTime().withSecond(0).withNano(0), site, longitude,
                latitude, remark == null ? "" : remark, location);
    }

    private Record add(int userId, int type, LocalDate date, LocalTime time, Site site, double longitude,
                       double latitude, String remark) {
        return add(userId, type, date, time, site, longitude, latitude, remark, site.location());
    }

    private Record add(int userId, int type, LocalDate date, LocalTime time, Site site, double longitude,
                       double latitude, String remark, String location) {
        boolean inRange = distance(site, longitude, latitude) < site.radius();
        Record r = new Record(nextId++, userId, type, date, time, location, longitude, latitude, site.id(), remark,
                inRange);
        records.add(r);
        return r;
    }

    /** The user's record of this type on this day, or null. */
    public synchronized Record record(int userId, int type, LocalDate date) {
        for (Record r : records) if (r.userId() == userId && r.type() == type && r.date().equals(date)) return r;
        return null;
    }

    public synchronized List<Record> records(int userId) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) if (r.userId() == userId) out.add(r);
        return out;
    }

    /** 1: check-in next, 2: check-out next, 0: both done today. */
    public synchronized int nextType(int userId) {
        LocalDate today = today();
        if (record(userId, SIGN_OUT, today) != null) return 0;
        return record(userId, SIGN_IN, today) != null ? SIGN_OUT : SIGN_IN;
    }

    /** Counts of the user's signs of this type from..to (inclusive); absences only before today. */
    public synchronized Counts counts(int userId, int type, LocalDate from, LocalDate to) {
        int normal = 0, late = 0, early = 0, absence = 0, abnormal = 0;
        LocalDate today = today();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            Record r = record(userId, type, d);
            if (r == null) {
                if (workday(d) && d.isBefore(today)) absence++;
                continue;
            }
            if (r.normal()) normal++;
            if (r.late()) late++;
            if (r.early()) early++;
            if (!r.locationNormal()) abnormal++;
        }
        return new Counts(normal, late, early, absence, abnormal);
    }
}
