/*
 * Part of the stand-in for the golf sales server (see SalesServer): the notice area's own data,
 * one per server: the staff directory by department (who a notice can go to), and the notices
 * sent, each with its recipients and the push message each recipient got for it (the push, kept in
 * SalesStore, carries the recipient's read state).
 */
package com.sysatix.golfsales.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoticeData {

    /** Account that sends the seeded notices and may send notices to everyone. */
    public static final String SENDER_ACCOUNT = "office01";
    public static final String SENDER_PASSWORD = "golf123";
    public static final int SENDER_USER_ID = 1201;

    /** Notice ranges, as AddNoticeActivity sends "type". */
    public static final int RANGE_COMPANY = 1;
    public static final int RANGE_PART = 2;

    /** Push type of a notice (model.MessageBean type 1). */
    public static final int PUSH_TYPE_NOTICE = 1;

    /** A department; initial is the index letter the range picker groups it under. */
    public record Department(String id, String name, String initial) {}

    /** A member of staff (logins among them are SalesStore accounts with the same id). */
    public record Staff(int id, String name, String position, String pic, String departmentId) {}

    /** An uploaded notice picture. */
    public record Picture(String path, String filename, String contentType, byte[] bytes) {}

    /** A notice; senderId 0 is a system notice. pushIds: recipient id -> id of the push they got. */
    public static final class Notice {
        public final long id;
        public final int senderId;
        public final int range;
        public final String title;
        public final String content;
        public final long createdAt;
        public final Set<Integer> recipients;
        public final List<Picture> pictures;
        final Map<Integer, Long> pushIds = new LinkedHashMap<>();

        Notice(long id, int senderId, int range, String title, String content, long createdAt,
               Set<Integer> recipients, List<Picture> pictures) {
            this.id = id;
            this.senderId = senderId;
            this.range = range;
            this.title = title;
            this.content = content;
            this.createdAt = createdAt;
            this.recipients = recipients;
            this.pictures = pictures;
        }

        public String url() {
            return "h5/notice/" + id;
        }
    }

    private final SalesStore store;
    private final Map<String, Department> departments = new LinkedHashMap<>();
    private final Map<Integer, Staff> staff = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private long nextNoticeId = 301;

    private NoticeData(SalesStore store) {
        this.store = store;
        seed();
    }

    /** The notice data of this server. */
    public static NoticeData of(SalesServer server) {
        return server.store().area(NoticeData.class, NoticeData::new);
    }

    private void seed() {
        departments.put("31", new Department("31", "财务部", "C"));
        departments.put("11", new Department("11", "销售一部", "X"));
        departments.put("12", new Department("12", "销售二部", "X"));
        departments.put("21", new Department("21", "行政部", "X"));
        for (SalesStore.Account a : store.accounts()) {
            addStaff(new Staff(a.id, a.name, a.position, a.pic, a.departmentId));
        }
        addStaff(new Staff(1221, "孙倩", "会计", "", "31"));
        addStaff(new Staff(SENDER_USER_ID, "周婧", "行政主管", "", "21"));
        store.addAccount(new SalesStore.Account(SENDER_USER_ID, SENDER_ACCOUNT, SENDER_PASSWORD, "周婧", "",
                "13800001201", "华南区", "行政部", "21", "行政主管", "A1201", true, true, true, false, "", "", ""));

        // The company notice the seeded push message of type 1 (extras id "301") tells of.
        Set<Integer> everyone = new LinkedHashSet<>(staff.keySet());
        everyone.remove(SENDER_USER_ID);
        Notice lawn = new Notice(nextNoticeId++, SENDER_USER_ID, RANGE_COMPANY,
                "关于本月球场草坪养护期间开放时间的通知", "养护期间 A 场地每日 14:00 后开放。",
                store.now() - 2 * 24 * 60 * 60, everyone, List.of());
        notices.add(lawn);
        for (SalesStore.Push p : store.pushes(SalesStore.SEED_USER_ID)) {
            if (p.type == PUSH_TYPE_NOTICE && p.dataId.equals(String.valueOf(lawn.id))) lawn.pushIds.put(p.userId, p.id);
        }
    }

    public synchronized void addStaff(Staff s) {
        staff.put(s.id(), s);
    }

    public synchronized Staff staff(int id) {
        return staff.get(id);
    }

    public synchronized List<Department> departments() {
        List<Department> out = new ArrayList<>(departments.values());
        out.sort(Comparator.comparing(Department::initial).thenComparing(Department::id));
        return out;
    }

    public synchronized List<Staff> staffOf(String departmentId) {
        List<Staff> out = new ArrayList<>();
        for (Staff s : staff.values()) if (s.departmentId().equals(departmentId)) out.add(s);
        return out;
    }

    /**
     * Sends a notice: to all staff but the sender (company range), or to the given departments'
     * staff and the given people (part range). Each recipient gets a push message of type 1
     * pointing at the notice.
     */
    public synchronized Notice send(int senderId, int range, String title, String content,
                                    List<String> departmentIds, List<String> userIds, List<Picture> pictures) {
        Set<Integer> recipients = new LinkedHashSet<>();
        if (range == RANGE_COMPANY) {
            recipients.addAll(staff.keySet());
        } else {
            for (String d : departmentIds) for (Staff s : staffOf(d)) recipients.add(s.id());
            for (String u : userIds) {
                Staff s = staff.get(Integer.parseInt(u));
                if (s != null) recipients.add(s.id());
            }
        }
        recipients.remove(senderId);
        long now = store.now();
        Notice notice = new Notice(nextNoticeId++, senderId, range, title, content, now, recipients,
                List.copyOf(pictures));
        notices.add(notice);
        for (int userId : recipients) {
            SalesStore.Push push = store.addPush(userId, PUSH_TYPE_NOTICE, title, now, String.valueOf(notice.id),
                    notice.url(), false);
            notice.pushIds.put(userId, push.id);
        }
        return notice;
    }

    /**
     * The notices of a list type for a user, newest first: "all" the company notices they got,
     * "part" the department notices they got, "history" the notices they sent. Null for another type.
     */
    public synchronized List<Notice> list(String type, int userId) {
        if (!List.of("all", "part", "history").contains(type)) return null;
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices) {
            boolean match = switch (type) {
                case "all" -> n.range == RANGE_COMPANY && n.recipients.contains(userId);
                case "part" -> n.range == RANGE_PART && n.recipients.contains(userId);
                case "history" -> n.senderId == userId;
                default -> false;
            };
            if (match) out.add(n);
        }
        out.sort(Comparator.comparingLong((Notice n) -> n.createdAt).thenComparingLong(n -> n.id).reversed());
        return out;
    }

    /** The push the user got for this notice, or null (sender, or the push was deleted). */
    public synchronized SalesStore.Push pushOf(Notice notice, int userId) {
        Long id = notice.pushIds.get(userId);
        return id == null ? null : store.push(id);
    }

    public synchronized List<Notice> notices() {
        return new ArrayList<>(notices);
    }
}
