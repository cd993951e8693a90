/*
 * Part of the stand-in for the golf sales server (see SalesServer): the memos and todos each user
 * keeps (model.TodoBean's fields), and the user's clients (ClientData) that the todo editor's "@"
 * picker lists. A delete only marks the record, so the app's "since" lists can hand the deletion
 * on; every change moves updated_at. Times are epoch seconds. All access is synchronized on this
 * store.
 */
package com.sysatix.golfsales.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MemoStore {

    /** One memo ("memo") or todo ("todo"); state "1" open, "2" done. todoDate null when none. */
    public static final class Memo {
        public final long id;
        public final int userId;
        public final long createdAt;
        public String uniteNum;
        public String type;
        public String content;
        public LocalDate todoDate;
        public String todoTime;
        public String remindTime;
        public String grade;
        public String relationClient;
        public int remindIndex;
        public String state = "1";
        public long updatedAt;
        public boolean deleted;

        Memo(long id, int userId, long createdAt) {
            this.id = id;
            this.userId = userId;
            this.createdAt = createdAt;
        }
    }

    /** A client the user may @-mention (model.ClientInfo's id, name, initial, tel). */
    public record Client(int id, int userId, String name, String initial, String tel) {}

    private final SalesStore sales;
    private final List<Memo> memos = new ArrayList<>();
    private long nextId = 501;

    private MemoStore(SalesStore sales) {
        this.sales = sales;
        seed();
    }

    /** The memo data that goes with this server's store. */
    public static MemoStore of(SalesStore sales) {
        return sales.area(MemoStore.class, MemoStore::new);
    }

    private void seed() {
        long now = sales.now();
        add(SalesStore.SEED_USER_ID, "memo", "周六上午球场草坪养护，提醒客户改约下午场", now - 3 * 24 * 60 * 60);
    }

    /**
     * A new record of the user, created (and last changed) at createdAt. Its unite_num (the app's
     * local key) is made up here; the app's own uploads replace it with theirs.
     */
    public synchronized Memo add(int userId, String type, String content, long createdAt) {
        Memo m = new Memo(nextId++, userId, createdAt);
        m.uniteNum = "server-" + m.id;
        m.type = type;
        m.content = content;
        m.todoTime = "";
        m.remindTime = "";
        m.grade = "1";
        m.relationClient = "";
        m.updatedAt = createdAt;
        memos.add(m);
        return m;
    }

    public synchronized Memo find(int userId, long id) {
        for (Memo m : memos) if (m.userId == userId && m.id == id) return m;
        return null;
    }

    public synchronized Memo findByUniteNum(int userId, String uniteNum) {
        if (uniteNum == null || uniteNum.isEmpty()) return null;
        for (Memo m : memos) if (m.userId == userId && uniteNum.equals(m.uniteNum)) return m;
        return null;
    }

    /** The user's records of the type changed after since (deleted ones too), oldest change first. */
    public synchronized List<Memo> changedSince(int userId, String type, long since) {
        List<Memo> out = new ArrayList<>();
        for (Memo m : memos) {
            if (m.userId == userId && (type == null || type.equals(m.type)) && m.updatedAt > since) out.add(m);
        }
        out.sort(Comparator.comparingLong((Memo m) -> m.updatedAt).thenComparingLong(m -> m.id));
        return out;
    }

    /** The user's records that are not deleted, in creation order. */
    public synchronized List<Memo> live(int userId) {
        List<Memo> out = new ArrayList<>();
        for (Memo m : memos) if (m.userId == userId && !m.deleted) out.add(m);
        return out;
    }

    /** Marks the record deleted now. */
    public synchronized void delete(Memo m) {
        m.deleted = true;
        m.updatedAt = Math.max(sales.now(), m.updatedAt + 1);
    }

    /** The user's clients (ClientData) grouped by initial letter ("#", A-Z), each group by name. */
    public synchronized Map<String, List<Client>> clientsByInitial(int userId) {
        Map<String, List<Client>> out = new TreeMap<>();
        for (ClientData.Client c : sales.area(ClientData.class, ClientData::new).clients(userId)) {
            String initial = ClientData.initialOf(c.name);
            out.computeIfAbsent(initial, k -> new ArrayList<>()).add(new Client(c.id, userId, c.name, initial, c.tel));
        }
        for (List<Client> group : out.values()) group.sort(Comparator.comparing(Client::name));
        return out;
    }
}
