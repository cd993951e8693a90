/*
 * Part of the stand-in for the golf sales server (see SalesServer): the briefing area's in-memory
 * data. Departments and who heads them, the part-time staff, the daily report modules, and the
 * reports (daily 1, weekly 2, monthly 3) with their recipients, readers, check state, comments and
 * replies. Seeds a manager account (MANAGER_ACCOUNT) who heads the seeded user's department and a
 * second one, a colleague and a part-timer. One instance per store: BriefingData.of(store).
 */
package com.sysatix.golfsales.server;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BriefingData {

    public static final String MANAGER_ACCOUNT = "manager02";
    public static final String MANAGER_PASSWORD = "golf123";
    public static final int MANAGER_USER_ID = 2001;
    /** A salesman of the second department (also headed by the manager). */
    public static final int COLLEAGUE_USER_ID = 1005;
    public static final int PART_TIMER_USER_ID = 3001;

    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;

    /** A department: its area (menu group), the index letter of its name, and its head. */
    public record Department(int id, String name, String area, String initial, int headId) {}

    /** A module of the daily report (model.response.ReportModule); required ones must be filled. */
    public record Module(int moduleId, String title, int sort, boolean required) {}

    /** A filled module of a report. */
    public record Assist(int moduleId, String title, int sort, String content) {}

    public static final class Report {
        public final long id;
        public final int type;
        public final int authorId;
        /** The period's first day: the day, the Monday of the week, or the 1st of the month. */
        public final LocalDate period;
        public String finish;
        public String plan;
        public String remark;
        public String personnelDynamic;
        public String performance;
        public List<Assist> assists = new ArrayList<>();
        public List<Integer> recipientDepartments = new ArrayList<>();
        public List<Integer> recipientUids = new ArrayList<>();
        public final Set<Integer> readers = new LinkedHashSet<>();
        public boolean checked;
        public int checkerId;
        public long updatedAt;
        public final List<Comment> comments = new ArrayList<>();

        Report(long id, int type, int authorId, LocalDate period) {
            this.id = id;
            this.type = type;
            this.authorId = authorId;
            this.period = period;
        }
    }

    public static final class Comment {
        public final long id;
        public final long reportId;
        public final int authorId;
        public final String content;
        public final long createdAt;
        public final List<Reply> replies = new ArrayList<>();

        Comment(long id, long reportId, int authorId, String content, long createdAt) {
            this.id = id;
            this.reportId = reportId;
            this.authorId = authorId;
            this.content = content;
            this.createdAt = createdAt;
        }
    }

    public record Reply(long id, int replierId, int repliedUid, String content, long createdAt) {}

    private final SalesStore store;
    private final List<Department> departments = new ArrayList<>();
    private final Set<Integer> partTimers = new LinkedHashSet<>();
    private final List<Module> modules = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private long nextId = 1;

    private BriefingData(SalesStore store) {
        this.store = store;
        seed();
    }

    /** The briefing data of this store (made and seeded on first use). */
    public static BriefingData of(SalesStore store) {
        return store.area(BriefingData.class, BriefingData::new);
    }

    private void seed() {
        departments.add(new Department(11, "销售一部", "华南区", "X", MANAGER_USER_ID));
        departments.add(new Department(12, "销售二部", "华南区", "X", MANAGER_USER_ID));
        departments.add(new Department(21, "市场部", "总部", "S", 0));
        store.addAccount(new SalesStore.Account(MANAGER_USER_ID, MANAGER_ACCOUNT, MANAGER_PASSWORD, "李国华",
                "static/avatar/2001.png", "13800002001", "华南区", "销售一部", "11", "销售经理", "M2001",
                true, true, false, true, "h5/workflow", "", ""));
        store.addAccount(new SalesStore.Account(COLLEAGUE_USER_ID, "sales05", "golf123", "王思远",
                "static/avatar/1005.png", "13800001005", "华南区", "销售二部", "12", "销售顾问", "S1005",
                false, false, false, false, "h5/workflow", "", ""));
        store.addAccount(new SalesStore.Account(PART_TIMER_USER_ID, "pt3001", "golf123", "刘敏",
                "static/avatar/3001.png", "13800003001", "华南区", "销售一部", "11", "兼职销售", "P3001",
                false, false, false, false, "h5/workflow", "", ""));
        store.addAccount(new SalesStore.Account(2101, "market01", "golf123", "周婷",
                "static/avatar/2101.png", "13800002101", "总部", "市场部", "21", "市场专员", "K2101",
                false, false, false, false, "h5/workflow", "", ""));
        partTimers.add(PART_TIMER_USER_ID);

        modules.add(new Module(1, "今日拜访客户", 3, true));
        modules.add(new Module(2, "今日成交", 2, false));

        // The colleague has reported today, so the manager's list is not empty.
        Report r = newReport(DAILY, COLLEAGUE_USER_ID, today());
        r.finish = "";
        r.plan = "跟进三位意向客户";
        r.remark = "";
        r.personnelDynamic = "";
        r.performance = "";
        r.assists.add(new Assist(1, "今日拜访客户", 3, "拜访张先生、赵女士"));
        r.assists.add(new Assist(2, "今日成交", 2, "个人年卡一张"));
        r.recipientUids.add(MANAGER_USER_ID);

        // The seed user's report of yesterday, which the manager has read (a seeded push tells of it).
        Report read = newReport(DAILY, SalesStore.SEED_USER_ID, today().minusDays(1));
        read.finish = "回访两位老客户";
        read.plan = "约王先生周末试打";
        read.remark = "";
        read.personnelDynamic = "";
        read.performance = "";
        read.recipientUids.add(MANAGER_USER_ID);
        read.readers.add(MANAGER_USER_ID);
    }

    // ------------------------------------------------------------------ time

    public LocalDate today() {
        return Instant.ofEpochSecond(store.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The first day of the period of this type that contains date. */
    public static LocalDate periodStart(int type, LocalDate date) {
        return switch (type) {
            case WEEKLY -> date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            case MONTHLY -> date.withDayOfMonth(1);
            default -> date;
        };
    }

    public static LocalDate periodEnd(int type, LocalDate start) {
        return switch (type) {
            case WEEKLY -> start.plusDays(6);
            case MONTHLY -> start.plusMonths(1).minusDays(1);
            default -> start;
        };
    }

    /** "2024-03-05", "2024-03" or "2024" (first day then); null if none of these. */
    static LocalDate parseDay(String text) {
        if (text == null || text.isBlank()) return null;
        String t = text.trim().replace('.', '-').replace('/', '-');
        try {
            if (t.matches("\\d{4}")) return LocalDate.of(Integer.parseInt(t), 1, 1);
            if (t.matches("\\d{4}-\\d{1,2}")) return LocalDate.parse(t + "-01", DateTimeFormatter.ofPattern("yyyy-M-dd"));
            return LocalDate.parse(t, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String formatTime(long epochSeconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    // ------------------------------------------------------------------ people

    public synchronized List<Department> departments() {
        return new ArrayList<>(departments);
    }

    public synchronized Department department(int id) {
        for (Department d : departments) if (d.id() == id) return d;
        return null;
    }

    /** The departments the user heads. */
    public synchronized List<Department> headedBy(int userId) {
        List<Department> out = new ArrayList<>();
        for (Department d : departments) if (d.headId() == userId) out.add(d);
        return out;
    }

    public synchronized boolean isPartTimer(int userId) {
        return partTimers.contains(userId);
    }

    /** The members of a department, in account order. */
    public List<SalesStore.Account> members(int departmentId) {
        List<SalesStore.Account> out = new ArrayList<>();
        for (SalesStore.Account a : store.accounts()) if (String.valueOf(departmentId).equals(a.departmentId)) out.add(a);
        return out;
    }

    /** Everyone in the departments the user heads, except the user. */
    public synchronized List<SalesStore.Account> subordinates(int userId) {
        List<SalesStore.Account> out = new ArrayList<>();
        for (Department d : headedBy(userId)) {
            for (SalesStore.Account a : members(d.id())) if (a.id != userId) out.add(a);
        }
        return out;
    }

    public synchronized boolean isSuperior(int userId, int otherId) {
        for (SalesStore.Account a : subordinates(userId)) if (a.id == otherId) return true;
        return false;
    }

    // ------------------------------------------------------------------ modules

    public synchronized List<Module> modules() {
        return new ArrayList<>(modules);
    }

    // ------------------------------------------------------------------ reports

    synchronized Report newReport(int type, int authorId, LocalDate period) {
        Report r = new Report(nextId++, type, authorId, periodStart(type, period));
        r.updatedAt = store.now();
        reports.add(r);
        return r;
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized Report report(long id) {
        for (Report r : reports) if (r.id == id) return r;
        return null;
    }

    /** The author's report of this type for the period containing date, or null. */
    public synchronized Report reportOf(int authorId, int type, LocalDate date) {
        LocalDate start = periodStart(type, date);
        for (Report r : reports) if (r.authorId == authorId && r.type == type && r.period.equals(start)) return r;
        return null;
    }

    synchronized void delete(Report r) {
        reports.remove(r);
    }

    /** The author's reports of the same type before and after this one (nearest first), or null. */
    public synchronized Report neighbour(Report r, boolean next) {
        Report best = null;
        for (Report o : reports) {
            if (o.authorId != r.authorId || o.type != r.type || o == r) continue;
            int c = o.period.compareTo(r.period);
            if (next ? c <= 0 : c >= 0) continue;
            if (best == null || (next ? o.period.isBefore(best.period) : o.period.isAfter(best.period))) best = o;
        }
        return best;
    }

    /** The author, a superior of the author, or a recipient (by name or by department). */
    public synchronized boolean canView(int userId, Report r) {
        if (r.authorId == userId || isSuperior(userId, r.authorId) || r.recipientUids.contains(userId)) return true;
        SalesStore.Account a = store.account(userId);
        return a != null && r.recipientDepartments.contains(parseInt(a.departmentId));
    }

    /** The periods of this type to list for a month ("yyyy-MM..") or a year (monthly), newest first, none after today. */
    public List<LocalDate> periodsFor(int type, LocalDate searchDay) {
        LocalDate from;
        LocalDate to;
        if (type == MONTHLY) {
            from = LocalDate.of(searchDay.getYear(), 1, 1);
            to = from.plusYears(1);
        } else {
            from = searchDay.withDayOfMonth(1);
            to = from.plusMonths(1);
        }
        List<LocalDate> out = new ArrayList<>();
        LocalDate now = periodStart(type, today());
        for (LocalDate d = periodStart(type, from); d.isBefore(to); d = type == MONTHLY ? d.plusMonths(1) : d.plus(1, type == WEEKLY ? ChronoUnit.WEEKS : ChronoUnit.DAYS)) {
            if (type == WEEKLY && d.isBefore(from)) continue;
            if (!d.isAfter(now)) out.add(d);
        }
        Collections.reverse(out);
        return out;
    }

    // ------------------------------------------------------------------ comments

    synchronized Comment addComment(Report r, int authorId, String content) {
        Comment c = new Comment(nextId++, r.id, authorId, content, store.now());
        r.comments.add(c);
        return c;
    }

    /** The comment with this id and its report, or null. */
    public synchronized Object[] comment(long id) {
        for (Report r : reports) for (Comment c : r.comments) if (c.id == id) return new Object[]{r, c};
        return null;
    }

    synchronized Reply addReply(Comment c, int replierId, int repliedUid, String content) {
        Reply reply = new Reply(nextId++, replierId, repliedUid, content, store.now());
        c.replies.add(reply);
        return reply;
    }

    /** The reply with this id, its comment and report, or null. */
    public synchronized Object[] reply(long id) {
        for (Report r : reports) for (Comment c : r.comments) for (Reply p : c.replies) if (p.id() == id) return new Object[]{r, c, p};
        return null;
    }

    static int parseInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
