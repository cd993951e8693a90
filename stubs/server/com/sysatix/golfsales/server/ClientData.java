/*
 * Part of the stand-in for the golf sales server (see SalesServer): the clients area's in-memory
 * data. Each sales user owns clients with their intentions (products they want to buy or sell),
 * business cards and deals (trade records); products (memberships and estates) are shared. What
 * one request writes, the others read: a client created is listed by /v1/clients/list (the app's
 * sync), an intention added shows in the detail and in the client's intention_str, and so on.
 * All access is synchronized on this object; times are epoch seconds.
 */
package com.sysatix.golfsales.server;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ClientData {

    /** Filter and choice options: value -> label. */
    static final Map<Integer, String> TYPES = options(1, "个人会籍", 2, "家庭会籍", 3, "公司会籍");
    static final Map<Integer, String> IDENTITIES = options(1, "普通客户", 2, "会员客户");
    static final Map<Integer, String> SOURCES = options(1, "朋友介绍", 2, "到访", 3, "电话咨询", 4, "网络", 5, "通讯录导入");
    static final Map<Integer, String> OPERATES = options(1, "意向购买", 2, "意向出售");
    static final Map<Integer, String> ESTATE_TYPES = options(1, "别墅", 2, "公寓", 3, "商铺");
    static final Map<Integer, String> MEMBERSHIP_TYPES = options(1, "个人会籍", 2, "家庭会籍", 3, "公司会籍");
    /** ProductBean.type as the app sets it after creating one: membership "1", estate "2". */
    public static final String PRODUCT_MEMBERSHIP = "1";
    public static final String PRODUCT_ESTATE = "2";
    /** What the app calls each product kind (the add-product menu). */
    static final Map<String, String> PRODUCT_KINDS = Map.of(PRODUCT_MEMBERSHIP, "高尔夫会籍", PRODUCT_ESTATE, "地产权益");
    /** A birthday this many days ahead (or today) gives the client a birthday_notice. */
    static final int BIRTHDAY_NOTICE_DAYS = 7;

    public static final class Client {
        public final int id;
        public final int uid;
        public String name = "";
        public String countryCode = "86";
        public String telCountry = "中国";
        public String tel = "";
        public int gender = 1;
        public int source;
        public String alternateCountryCode = "";
        public String alternateTelCountry = "";
        public String alternateTel = "";
        public String birthday = "";
        public String position = "";
        public String company = "";
        public String address = "";
        public String industry = "";
        public String remark = "";
        public int level = 1;
        public int type;
        public int identity = 1;
        /** Latest follow-up, shown under the name in the list. */
        public String content = "";
        /** A pending memo reminder for this client ("" = none). */
        public String memoNotice = "";
        public final long createdAt;
        public long updatedAt;
        public final List<Intention> intentions = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();

        Client(int id, int uid, long createdAt) {
            this.id = id;
            this.uid = uid;
            this.createdAt = createdAt;
            this.updatedAt = createdAt;
        }
    }

    public static final class Intention {
        public final int id;
        public final int clientId;
        public int operate;
        public String type;
        public String typeId;
        public String typeName;

        Intention(int id, int clientId) {
            this.id = id;
            this.clientId = clientId;
        }
    }

    public record Card(int id, int clientId, String pic, byte[] bytes) {}

    public record Product(int id, String type, String name, String typeId, String city, String price,
                          String spaceName, String remark) {}

    /** One deal of a client; tradeDate is yyyy-MM-dd. */
    public record Deal(int id, int uid, int clientId, String type, String typeName, String tradeDate,
                       String tradeType, int amount) {}

    public record Country(String code, String name) {}

    private final SalesStore store;
    private int nextId = 1;
    private final Map<Integer, Client> clients = new LinkedHashMap<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Deal> deals = new ArrayList<>();
    final List<Country> countries = List.of(new Country("86", "中国"), new Country("852", "香港"),
            new Country("853", "澳门"), new Country("886", "台湾"), new Country("1", "美国"),
            new Country("1", "加拿大"), new Country("44", "英国"), new Country("61", "澳大利亚"),
            new Country("65", "新加坡"), new Country("60", "马来西亚"), new Country("81", "日本"),
            new Country("82", "韩国"));

    ClientData(SalesStore store) {
        this.store = store;
        seed();
    }

    /** The clients data of a running server (for tests that check what the app wrote). */
    public static ClientData of(SalesServer server) {
        return server.store().area(ClientData.class, ClientData::new);
    }

    private void seed() {
        long now = store.now();
        long day = 24 * 60 * 60;
        LocalDate today = LocalDate.ofInstant(java.time.Instant.ofEpochSecond(now), java.time.ZoneId.systemDefault());
        int u = SalesStore.SEED_USER_ID;
        Client wang = addClient(u, "王建国", "13900000001", now - 40 * day);
        wang.level = 3;
        wang.type = 1;
        wang.identity = 2;
        wang.company = "粤海贸易";
        wang.source = 1;
        wang.birthday = today.plusDays(3).minusYears(45).toString();
        wang.content = "周末约打球";
        Client li = addClient(u, "李婷", "13900000002", now - 30 * day);
        li.level = 5;
        li.type = 2;
        li.identity = 2;
        li.gender = 2;
        li.memoNotice = "明天回访";
        li.content = "考虑家庭会籍";
        Client zhang = addClient(u, "张伟", "13900000003", now - 20 * day);
        zhang.level = 2;
        zhang.birthday = today.plusDays(60).minusYears(38).toString();
        Client chen = addClient(u, "陈晓明", "13900000004", now - 10 * day);
        chen.level = 1;
        chen.content = "到访参观";
        Client smith = addClient(u, "Smith", "6591234567", now - 5 * day);
        smith.countryCode = "65";
        smith.telCountry = "新加坡";
        smith.level = 4;

        Product personal = addProduct(PRODUCT_MEMBERSHIP, "云山球会个人年卡", "1", "", "38000", "云山球会", "");
        Product family = addProduct(PRODUCT_MEMBERSHIP, "云山球会家庭会籍", "2", "", "88000", "云山球会", "");
        addProduct(PRODUCT_ESTATE, "湖畔别墅A区", "1", "深圳", "", "", "");
        addProduct(PRODUCT_ESTATE, "球场景观公寓", "2", "广州", "", "", "");
        addIntention(li.id, 1, family.type(), String.valueOf(family.id()), family.name());
        addDeal(u, wang.id, personal, today.toString(), "新购", 38000);
        addDeal(u, chen.id, personal, today.minusDays(2).toString(), "新购", 38000);
    }

    // ------------------------------------------------------------------ clients

    public synchronized Client addClient(int uid, String name, String tel, long createdAt) {
        Client c = new Client(nextId++, uid, createdAt);
        c.name = name;
        c.tel = tel;
        clients.put(c.id, c);
        return c;
    }

    /** The client if it belongs to uid, else null. */
    public synchronized Client client(int uid, int id) {
        Client c = clients.get(id);
        return c != null && c.uid == uid ? c : null;
    }

    public synchronized List<Client> clients(int uid) {
        List<Client> out = new ArrayList<>();
        for (Client c : clients.values()) if (c.uid == uid) out.add(c);
        return out;
    }

    public synchronized Client clientByName(int uid, String name) {
        for (Client c : clients.values()) if (c.uid == uid && c.name.equals(name)) return c;
        return null;
    }

    public synchronized boolean telTaken(int uid, String countryCode, String tel, int exceptId) {
        for (Client c : clients.values()) {
            if (c.uid == uid && c.id != exceptId && c.tel.equals(tel) && c.countryCode.equals(countryCode)) return true;
        }
        return false;
    }

    /** Marks a change: the client is listed again by the next sync. */
    synchronized void touch(Client c) {
        c.updatedAt = store.now();
    }

    /** The user's clients updated at or after since, oldest change first (id breaks ties). */
    public synchronized List<Client> updatedSince(int uid, long since) {
        List<Client> out = new ArrayList<>();
        for (Client c : clients.values()) if (c.uid == uid && c.updatedAt >= since) out.add(c);
        out.sort(Comparator.comparingLong((Client c) -> c.updatedAt).thenComparingInt(c -> c.id));
        return out;
    }

    // ------------------------------------------------------------------ intentions and cards

    public synchronized Intention addIntention(int clientId, int operate, String type, String typeId, String typeName) {
        Intention i = new Intention(nextId++, clientId);
        i.operate = operate;
        i.type = type;
        i.typeId = typeId;
        i.typeName = typeName;
        clients.get(clientId).intentions.add(i);
        return i;
    }

    /** The intention with this id among uid's clients, or null. */
    public synchronized Intention intention(int uid, int id) {
        for (Client c : clients(uid)) for (Intention i : c.intentions) if (i.id == id) return i;
        return null;
    }

    synchronized void removeIntention(Intention i) {
        clients.get(i.clientId).intentions.remove(i);
    }

    synchronized Card addCard(int clientId, String filename, byte[] bytes) {
        int id = nextId++;
        Card card = new Card(id, clientId, "static/cards/" + id + "-" + filename, bytes);
        clients.get(clientId).cards.add(card);
        return card;
    }

    /** The card with this id among uid's clients, or null. */
    public synchronized Card card(int uid, int id) {
        for (Client c : clients(uid)) for (Card card : c.cards) if (card.id() == id) return card;
        return null;
    }

    synchronized void removeCard(Card card) {
        clients.get(card.clientId()).cards.remove(card);
    }

    /** "意向购买 云山球会家庭会籍；..." for the client's intentions (searched by the app). */
    synchronized String intentionText(Client c) {
        List<String> parts = new ArrayList<>();
        for (Intention i : c.intentions) parts.add(OPERATES.getOrDefault(i.operate, "") + " " + i.typeName);
        return String.join("；", parts);
    }

    // ------------------------------------------------------------------ products and deals

    public synchronized Product addProduct(String type, String name, String typeId, String city, String price,
                                           String spaceName, String remark) {
        Product p = new Product(nextId++, type, name, typeId, city, price, spaceName, remark);
        products.add(p);
        return p;
    }

    public synchronized List<Product> products() {
        return new ArrayList<>(products);
    }

    /** Products whose name contains the keyword (case-insensitive), in creation order. */
    public synchronized List<Product> searchProducts(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Product> out = new ArrayList<>();
        for (Product p : products) if (p.name().toLowerCase(Locale.ROOT).contains(k)) out.add(p);
        return out;
    }

    public synchronized Deal addDeal(int uid, int clientId, Product product, String tradeDate, String tradeType, int amount) {
        Deal d = new Deal(nextId++, uid, clientId, product.type(), product.name(), tradeDate, tradeType, amount);
        deals.add(d);
        return d;
    }

    public synchronized List<Deal> deals(int clientId) {
        List<Deal> out = new ArrayList<>();
        for (Deal d : deals) if (d.clientId() == clientId) out.add(d);
        return out;
    }

    /** The user's deals on this date (yyyy-MM-dd), in creation order. */
    public synchronized List<Deal> dealsOn(int uid, String date) {
        List<Deal> out = new ArrayList<>();
        for (Deal d : deals) if (d.uid() == uid && d.tradeDate().equals(date)) out.add(d);
        return out;
    }

    /** "云山球会个人年卡；..." for the client's deals (searched by the app). */
    synchronized String dealText(Client c) {
        List<String> parts = new ArrayList<>();
        for (Deal d : deals(c.id)) parts.add(d.typeName());
        return String.join("；", parts);
    }

    // ------------------------------------------------------------------ derived texts

    /**
     * "今天生日" or "3天后生日" when the birthday (yyyy-MM-dd) falls within the next
     * {@link #BIRTHDAY_NOTICE_DAYS} days, else "".
     */
    static String birthdayNotice(String birthday, LocalDate today) {
        if (birthday == null || birthday.isBlank()) return "";
        LocalDate date;
        try {
            date = LocalDate.parse(normalizeDate(birthday));
        } catch (DateTimeParseException e) {
            return "";
        }
        MonthDay md = MonthDay.from(date);
        LocalDate next = md.atYear(today.getYear());
        if (next.isBefore(today)) next = md.atYear(today.getYear() + 1);
        long days = ChronoUnit.DAYS.between(today, next);
        if (days > BIRTHDAY_NOTICE_DAYS) return "";
        return days == 0 ? "今天生日" : days + "天后生日";
    }

    /** "1990-3-7" (as the app's date picker writes it) -> "1990-03-07". */
    static String normalizeDate(String date) {
        String[] p = date.trim().split("-");
        if (p.length != 3) return date.trim();
        return String.format(Locale.ROOT, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
        0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1,
        0xD7FA};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * The index letter of a name: its first Latin letter upper-cased, or for a Chinese character
     * the pinyin initial (GB2312's first level is ordered by pinyin); "#" otherwise.
     */
    static String initialOf(String name) {
        if (name == null || name.isBlank()) return "#";
        String first = name.trim().substring(0, 1);
        char c = first.charAt(0);
        if (c < 128) {
            char up = Character.toUpperCase(c);
            return up >= 'A' && up <= 'Z' ? String.valueOf(up) : "#";
        }
        byte[] gb = first.getBytes(Charset.forName("GB2312"));
        if (gb.length != 2) return "#";
        int code = ((gb[0] & 0xFF) << 8) | (gb[1] & 0xFF);
        for (int i = 0; i < GB_LETTERS.length(); i++) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) return String.valueOf(GB_LETTERS.charAt(i));
        }
        return "#";
    }

    private static Map<Integer, String> options(Object... pairs) {
        Map<Integer, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((Integer) pairs[i], (String) pairs[i + 1]);
        return m;
    }
}
