/*
 * Part of the stand-in for the golf sales server (see SalesServer): the club's members as the
 * sales app sees them. A member is bound to at most one sales user ("my members"); a sales user
 * asks to be bound to a free member with a bind request, which then holds the member until it is
 * decided. Seeded with a few members of the seed user, of a colleague and free ones. Membership
 * identities expire on a date; their state ("active", "nearExpire" within 30 days, "expired") is
 * computed from the store's clock.
 */
package com.sysatix.golfsales.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ClubMembers {

    /** Days before expiry in which an identity counts as "nearExpire". */
    public static final int NEAR_EXPIRE_DAYS = 30;

    /** Member types (model.RelatedClubMemberDetailData.memberType): a plain client or a card holder. */
    public static final String TYPE_CLIENT = "1";
    public static final String TYPE_MEMBER = "2";

    /** A membership card a member holds. */
    public record Identity(String name, String type, String rights, LocalDate expireDate) {}

    /** A card the member bought, with its start date. */
    public record CardLog(String name, LocalDate startDate) {}

    public static final class Member {
        public final String id;
        public final String name;
        public final String initial;
        public final String gender;
        public final String tel;
        public final String pic;
        public final String memberType;
        public final List<Identity> identities;
        public final List<CardLog> cardLogs;
        /** The sales user the member is bound to, or null. */
        public volatile Integer boundUserId;
        /** The linked record in the sales user's client list, or 0. */
        public volatile int clientId;

        public Member(String id, String name, String initial, String gender, String tel, String pic, String memberType,
               List<Identity> identities, List<CardLog> cardLogs, Integer boundUserId, int clientId) {
            this.id = id;
            this.name = name;
            this.initial = initial;
            this.gender = gender;
            this.tel = tel;
            this.pic = pic;
            this.memberType = memberType;
            this.identities = identities;
            this.cardLogs = cardLogs;
            this.boundUserId = boundUserId;
            this.clientId = clientId;
        }
    }

    /** A sales user's request to be bound to a member, waiting for a decision. */
    public record BindRequest(long id, String memberId, int userId, long createdAt) {}

    private final SalesStore store;
    private final List<Member> members = new ArrayList<>();
    private final List<BindRequest> requests = new ArrayList<>();
    private long nextRequestId = 1;

    private ClubMembers(SalesStore store) {
        this.store = store;
        seed();
    }

    /** The member data of this store. */
    public static ClubMembers of(SalesStore store) {
        return store.area(ClubMembers.class, ClubMembers::new);
    }

    private void seed() {
        LocalDate today = today();
        int me = SalesStore.SEED_USER_ID;
        add(new Member("20001", "王建国", "W", "男", "13900000001", "static/member/20001.png", TYPE_MEMBER,
                List.of(new Identity("个人年卡", "1", "平日免果岭费，周末8折", today.plusMonths(8))),
                List.of(new CardLog("个人年卡", today.minusMonths(4))), me, 1));
        add(new Member("20002", "黄志强", "H", "男", "13900002002", "static/member/20002.png", TYPE_MEMBER,
                List.of(new Identity("家庭卡", "2", "两位家属同享会员价", today.plusDays(12)),
                        new Identity("练习场卡", "3", "练习场每日100球", today.plusMonths(3))),
                List.of(new CardLog("家庭卡", today.minusMonths(11)), new CardLog("练习场卡", today.minusMonths(9))),
                me, 0));
        add(new Member("20003", "李婷", "L", "女", "13900000002", "static/member/20003.png", TYPE_MEMBER,
                List.of(new Identity("个人年卡", "1", "平日免果岭费，周末8折", today.minusDays(20))),
                List.of(new CardLog("个人年卡", today.minusMonths(13))), me, 2));
        add(new Member("20004", "王晓东", "W", "男", "13900002004", "", TYPE_CLIENT, List.of(), List.of(), me, 0));
        add(new Member("20005", "张丽", "Z", "女", "13900002005", "", TYPE_MEMBER,
                List.of(new Identity("个人年卡", "1", "平日免果岭费，周末8折", today.plusMonths(5))),
                List.of(new CardLog("个人年卡", today.minusMonths(7))), 1002, 0));
        add(new Member("20006", "张伟", "Z", "男", "13900002006", "", TYPE_MEMBER,
                List.of(new Identity("企业卡", "4", "企业指定两人使用", today.plusMonths(10))),
                List.of(new CardLog("企业卡", today.minusMonths(2))), null, 0));
        add(new Member("20007", "赵刚", "Z", "男", "13900002007", "", TYPE_CLIENT, List.of(), List.of(), null, 0));
    }

    public synchronized Member add(Member m) {
        members.add(m);
        return m;
    }

    public synchronized Member member(String id) {
        for (Member m : members) if (m.id.equals(id)) return m;
        return null;
    }

    /** The user's bound members, by initial then name ("#" last). */
    public synchronized List<Member> membersOf(int userId) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) if (m.boundUserId != null && m.boundUserId == userId) out.add(m);
        out.sort(Comparator.comparing((Member m) -> "#".equals(m.initial) ? "~" : m.initial).thenComparing(m -> m.name));
        return out;
    }

    /** Every member whose name or phone contains the keyword, in seeding order. */
    public synchronized List<Member> search(String keyword) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) if (matches(m, keyword)) out.add(m);
        return out;
    }

    static boolean matches(Member m, String keyword) {
        return m.name.contains(keyword) || m.tel.contains(keyword);
    }

    /** Free: bound to nobody and no request waiting for it. */
    public synchronized boolean bindable(Member m) {
        if (m.boundUserId != null) return false;
        for (BindRequest r : requests) if (r.memberId().equals(m.id)) return false;
        return true;
    }

    /** Records the user's request for a free member; null if the member is not free. */
    public synchronized BindRequest requestBind(Member m, int userId) {
        if (!bindable(m)) return null;
        BindRequest r = new BindRequest(nextRequestId++, m.id, userId, store.now());
        requests.add(r);
        return r;
    }

    /** The user's waiting bind requests, oldest first. */
    public synchronized List<BindRequest> requestsOf(int userId) {
        List<BindRequest> out = new ArrayList<>();
        for (BindRequest r : requests) if (r.userId() == userId) out.add(r);
        return out;
    }

    /** "active", "nearExpire" (within NEAR_EXPIRE_DAYS) or "expired", by the store's clock. */
    public String state(Identity identity) {
        LocalDate today = today();
        if (identity.expireDate().isBefore(today)) return "expired";
        if (!identity.expireDate().isAfter(today.plusDays(NEAR_EXPIRE_DAYS))) return "nearExpire";
        return "active";
    }

    private LocalDate today() {
        return Instant.ofEpochSecond(store.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
