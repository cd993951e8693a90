/*
 * Part of the stand-in for the golf sales server (see SalesServer): the panic buys (抢购) the
 * club runs, one list per server. Each has a buying period and a period in which the bought
 * voucher can be used; its status and days to expiry follow from the server's clock.
 */
package com.sysatix.golfsales.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class PanicData {

    /** Status codes of the list's active_status filter (0 = all), in the app's order. */
    public static final int BUYING = 1, ENDED = 2, NOT_STARTED = 3;
    /** A voucher whose use period ends within this many days is "即将过期" (the app's badge range). */
    public static final int EXPIRING_DAYS = 60;

    /** Times are epoch seconds. */
    public record PanicBuy(long id, String title, String price, long buyStart, long buyEnd, long useStart, long useEnd) {}

    private static final long DAY = 24 * 60 * 60;

    private final SalesStore store;
    private final List<PanicBuy> panicBuys = new ArrayList<>();
    private long nextId = 501;

    private PanicData(SalesStore store) {
        this.store = store;
        long now = store.now();
        add("夜场套票 限时抢购", "199.00", now - 60, now + 7 * DAY, now, now + 90 * DAY);
        add("周末双人畅打", "1288.00", now - 40 * DAY, now - 33 * DAY, now - 33 * DAY, now + 100 * DAY);
        add("春季会员体验课", "399.00", now + 3 * DAY, now + 10 * DAY, now + 10 * DAY, now + 120 * DAY);
        add("球童服务券", "80.00", now - 45 * DAY, now + 2 * DAY, now - 45 * DAY, now + 10 * DAY);
    }

    /** The panic-buy data of this server. */
    public static PanicData of(SalesServer server) {
        return server.store().area(PanicData.class, PanicData::new);
    }

    public synchronized PanicBuy add(String title, String price, long buyStart, long buyEnd, long useStart, long useEnd) {
        PanicBuy p = new PanicBuy(nextId++, title, price, buyStart, buyEnd, useStart, useEnd);
        panicBuys.add(p);
        return p;
    }

    /** All panic buys, latest buying start first. */
    public synchronized List<PanicBuy> all() {
        List<PanicBuy> list = new ArrayList<>(panicBuys);
        list.sort(Comparator.comparingLong(PanicBuy::buyStart).reversed().thenComparing(PanicBuy::id));
        return list;
    }

    public synchronized PanicBuy find(long id) {
        for (PanicBuy p : panicBuys) if (p.id() == id) return p;
        return null;
    }

    public int status(PanicBuy p) {
        long now = store.now();
        return now < p.buyStart() ? NOT_STARTED : now > p.buyEnd() ? ENDED : BUYING;
    }

    public static String statusText(int status) {
        return status == BUYING ? "抢购中" : status == ENDED ? "已结束" : "未开始";
    }

    /** Whole days from today to the last day of use (negative once it has passed). */
    public int expiredIn(PanicBuy p) {
        return (int) ChronoUnit.DAYS.between(date(store.now()), date(p.useEnd()));
    }

    public boolean expiringSoon(PanicBuy p) {
        int days = expiredIn(p);
        return days >= 0 && days <= EXPIRING_DAYS;
    }

    /** "yyyy-MM" of the buying start, as the list's buy_start_month filter names it. */
    public static String month(PanicBuy p) {
        return format(p.buyStart(), "yyyy-MM");
    }

    static String format(long epochSeconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()));
    }

    private static LocalDate date(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
