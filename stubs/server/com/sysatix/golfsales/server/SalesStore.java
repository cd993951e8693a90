/*
 * Part of the stand-in for the golf sales server (see SalesServer): its in-memory data, seeded
 * with one sales user (and three colleagues), a few commission records, push messages, gallery banners and the current
 * app version. All access is synchronized on the store. Times are epoch seconds, as the app
 * stores token expiry (UserManager multiplies by 1000) and MessageBean.created_at.
 */
package com.sysatix.golfsales.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public final class SalesStore {

    public static final String SEED_ACCOUNT = "sales01";
    public static final String SEED_PASSWORD = "golf123";
    public static final int SEED_USER_ID = 1001;

    /** Access tokens last 2 hours, refresh tokens 30 days. */
    public static final long ACCESS_TTL_SECONDS = 2 * 60 * 60;
    public static final long REFRESH_TTL_SECONDS = 30L * 24 * 60 * 60;

    // ------------------------------------------------------------------ records

    /** A sales user (JSON shape: model.User / model.response.LoginUser). */
    public static final class Account {
        public final int id;
        public final String username;
        volatile String passwordDigest; // PasswordCodec.encrypt(password), as the wire carries it; a reset replaces it
        public final String name;
        public volatile String pic; // an upload replaces it
        public final String phone;
        public final String area;
        public final String department;
        public final String departmentId;
        public final String position;
        public final String code;
        public final boolean isManager;
        public final boolean canSendNotification;
        public final boolean sendNotificationToAll;
        public final boolean dayStatisticsPermission;
        public final String workflowUrl;
        public final String wechatAvatar;
        public final String wechatNickname;
        public long clientLastUpdate;

        Account(int id, String username, String password, String name, String pic, String phone, String area,
                String department, String departmentId, String position, String code, boolean isManager,
                boolean canSendNotification, boolean sendNotificationToAll, boolean dayStatisticsPermission,
                String workflowUrl, String wechatAvatar, String wechatNickname) {
            this.id = id;
            this.username = username;
            this.passwordDigest = PasswordCodec.encrypt(password);
            this.name = name;
            this.pic = pic;
            this.phone = phone;
            this.area = area;
            this.department = department;
            this.departmentId = departmentId;
            this.position = position;
            this.code = code;
            this.isManager = isManager;
            this.canSendNotification = canSendNotification;
            this.sendNotificationToAll = sendNotificationToAll;
            this.dayStatisticsPermission = dayStatisticsPermission;
            this.workflowUrl = workflowUrl;
            this.wechatAvatar = wechatAvatar;
            this.wechatNickname = wechatNickname;
        }
    }

    /** One login: its current token pair. A refresh replaces both tokens; logout removes it. */
    public static final class Session {
        public final int userId;
        public final String jpushId;
        public volatile String accessToken;
        public volatile long accessExpireAt;
        public volatile String refreshToken;
        public volatile long refreshExpireAt;

        Session(int userId, String jpushId) {
            this.userId = userId;
            this.jpushId = jpushId;
        }
    }

    /** The four figures of model.response.CommissionResBody, by JSON name. */
    public enum CommissionKind {
        CLUB("club"), PANIC_BUY("panicBuy"), RESERVATION("reservation"), MALL("mall");

        public final String json;

        CommissionKind(String json) {
            this.json = json;
        }
    }

    /** One commission earned by a user on a deal. */
    public record Commission(long id, int userId, CommissionKind kind, BigDecimal amount, long createdAt, String note) {}

    /** A push message to one user (JSON shape: model.MessageBean with model.ExtrasBean). */
    public static final class Push {
        public final long id;
        public final int userId;
        public final int type;
        public final String content;
        public final long createdAt;
        public final String dataId;
        public final String url;
        public volatile boolean read;

        Push(long id, int userId, int type, String content, long createdAt, String dataId, String url, boolean read) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.content = content;
            this.createdAt = createdAt;
            this.dataId = dataId;
            this.url = url;
            this.read = read;
        }
    }

    /** A home banner (model.HomeGallery); area "" means every area. hero marks the hero board. */
    public record GalleryItem(int id, int type, String pic, String title, String area, boolean hero,
                              boolean appendToken, String bigPic, String url, long publishedAt) {}

    /** The current app release (model.Version.PackageBean). */
    public record AppVersion(String version, String path, String size, String intro) {}

    // ------------------------------------------------------------------ state

    private final SecureRandom random = new SecureRandom();
    private Clock clock = Clock.systemDefaultZone();
    private long nextId = 1;

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final List<Commission> commissions = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();
    private final List<GalleryItem> gallery = new ArrayList<>();
    /** Each area's data (members, memos, notices...) kept with this store, by its class. */
    private final Map<Class<?>, Object> areas = new HashMap<>();
    /** The files the app uploaded, by the "static/..." path they are served under. */
    private final Map<String, ApiRequest.FilePart> files = new HashMap<>();
    private AppVersion currentVersion;

    SalesStore() {
        seed();
    }

    private void seed() {
        long now = now();
        accounts.put(SEED_USER_ID, new Account(SEED_USER_ID, SEED_ACCOUNT, SEED_PASSWORD, "陈立峰",
                "static/avatar/1001.png", "13800001001", "华南区", "销售一部", "11", "销售顾问", "S1001",
                false, false, false, true, "h5/workflow", "", ""));
        // Colleagues: one in the same department, its manager, one in another department.
        accounts.put(1002, new Account(1002, "sales02", SEED_PASSWORD, "王敏", "static/avatar/1002.png",
                "13800001002", "华南区", "销售一部", "11", "销售顾问", "S1002",
                false, false, false, true, "h5/workflow", "", ""));
        accounts.put(1003, new Account(1003, "manager01", SEED_PASSWORD, "李文博", "static/avatar/1003.png",
                "13800001003", "华南区", "销售一部", "11", "销售经理", "M1003",
                true, true, false, true, "h5/workflow", "", ""));
        accounts.put(1004, new Account(1004, "sales03", SEED_PASSWORD, "赵强", "static/avatar/1004.png",
                "13800001004", "华南区", "销售二部", "12", "销售顾问", "S1004",
                false, false, false, true, "h5/workflow", "", ""));

        // This month's commissions (summed on the home page) and one from last month (not summed).
        long monthStart = YearMonth.now(clock).atDay(1).atStartOfDay(zone()).toEpochSecond();
        long sinceMonthStart = Math.max(0, now - monthStart);
        addCommission(SEED_USER_ID, CommissionKind.RESERVATION, new BigDecimal("1280.00"),
                monthStart + sinceMonthStart / 4, "订场 周末四人组");
        addCommission(SEED_USER_ID, CommissionKind.RESERVATION, new BigDecimal("365.50"),
                monthStart + sinceMonthStart / 2, "订场 单人练习");
        addCommission(SEED_USER_ID, CommissionKind.CLUB, new BigDecimal("3000.00"),
                monthStart + sinceMonthStart / 3, "会籍 个人年卡");
        addCommission(SEED_USER_ID, CommissionKind.PANIC_BUY, new BigDecimal("88.80"),
                monthStart + sinceMonthStart / 5, "抢购 夜场套票");
        addCommission(SEED_USER_ID, CommissionKind.CLUB, new BigDecimal("5000.00"),
                monthStart - 3 * 24 * 60 * 60, "会籍 家庭卡（上月）");

        addPush(SEED_USER_ID, 1, "关于本月球场草坪养护期间开放时间的通知", now - 2 * 24 * 60 * 60, "301",
                "h5/notice/301", false);
        addPush(SEED_USER_ID, 3, "备忘提醒：今天下午三点回访王先生", now - 60 * 60, "", "", false);
        BriefingData briefings = BriefingData.of(this);
        BriefingData.Report read = briefings.reportOf(SEED_USER_ID, BriefingData.DAILY, briefings.today().minusDays(1));
        addPush(SEED_USER_ID, 4, "李经理已查看你的日报", now - 24 * 60 * 60, String.valueOf(read.id), "", true);

        gallery.add(new GalleryItem(1, 1, "static/gallery/spring-open.jpg", "春季会员开放日", "", true, true,
                "static/gallery/spring-open-big.jpg", "h5/activity/spring-open", now - 5 * 24 * 60 * 60));
        gallery.add(new GalleryItem(2, 2, "static/gallery/course-map.jpg", "球场全景图", "", false, false,
                "static/gallery/course-map-big.jpg", "", now - 10 * 24 * 60 * 60));
        gallery.add(new GalleryItem(3, 1, "static/gallery/north-cup.jpg", "华北区邀请赛", "华北区", true, true,
                "static/gallery/north-cup-big.jpg", "h5/activity/north-cup", now - 24 * 60 * 60));

        currentVersion = new AppVersion("2.6.0", "download/golfsales-2.6.0.apk", "18.6M",
                "1. 首页佣金汇总\n2. 消息提醒优化\n3. 修复已知问题");
    }

    // ------------------------------------------------------------------ clock

    /** For tests: a fixed or moving clock (token expiry, this month's commissions). */
    /** The data of one area, made by create on first use (it may ask for other areas while it is made). */
    synchronized void keepFile(String path, ApiRequest.FilePart file) {
        files.put(path, file);
    }

    synchronized ApiRequest.FilePart file(String path) {
        return files.get(path);
    }

    public synchronized <T> T area(Class<T> type, Function<SalesStore, T> create) {
        Object area = areas.get(type);
        if (area == null) {
            area = create.apply(this);
            areas.put(type, area);
        }
        return type.cast(area);
    }

    public synchronized void setClock(Clock clock) {
        this.clock = Objects.requireNonNull(clock);
    }

    public synchronized long now() {
        return Instant.now(clock).getEpochSecond();
    }

    private ZoneId zone() {
        return clock.getZone();
    }

    // ------------------------------------------------------------------ accounts and sessions

    public synchronized Account account(int userId) {
        return accounts.get(userId);
    }

    /** Every account, in id order of seeding. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Adds a further account (areas seed colleagues and managers); its id must be new. */
    synchronized void addAccount(Account account) {
        if (accounts.putIfAbsent(account.id, account) != null) {
            throw new IllegalStateException("account id in use: " + account.id);
        }
    }

    public synchronized Account accountByUsername(String username) {
        for (Account a : accounts.values()) if (a.username.equals(username)) return a;
        return null;
    }

    /** A new session with fresh tokens, or null if the account or encrypted password is wrong. */
    public synchronized Session login(String username, String encryptedPassword, String jpushId) {
        Account account = accountByUsername(username);
        if (account == null || !PasswordCodec.matches(encryptedPassword, account.passwordDigest)) return null;
        return startSession(account, jpushId);
    }

    /** A new session with fresh tokens for an account whose identity was checked otherwise (e.g. a reset code). */
    public synchronized Session startSession(Account account, String jpushId) {
        Session session = new Session(account.id, jpushId);
        issueTokens(session);
        return session;
    }

    public synchronized Account accountByPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    /**
     * The session of a known, unexpired refresh token (and of user uid, when uid is given), with
     * both tokens replaced; the old ones stop working. Null if invalid.
     */
    public synchronized Session refresh(String refreshToken, String uid) {
        if (refreshToken == null) return null;
        Session session = byRefreshToken.get(refreshToken);
        if (session == null) return null;
        if (session.refreshExpireAt <= now()) {
            remove(session);
            return null;
        }
        if (uid != null && !uid.isBlank() && !uid.trim().equals(String.valueOf(session.userId))) return null;
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
        issueTokens(session);
        return session;
    }

    /** The session whose access token this is, if it has not expired; else null. */
    public synchronized Session authenticate(String accessToken) {
        if (accessToken == null) return null;
        Session session = byAccessToken.get(accessToken);
        if (session == null || session.accessExpireAt <= now()) return null;
        return session;
    }

    /** Ends the session: its access and refresh tokens stop working. */
    public synchronized void logout(Session session) {
        if (session != null) remove(session);
    }

    /** Sessions currently holding tokens (for tests). */
    public synchronized int sessionCount() {
        return byRefreshToken.size();
    }

    private void issueTokens(Session session) {
        long now = now();
        session.accessToken = newToken();
        session.accessExpireAt = now + ACCESS_TTL_SECONDS;
        session.refreshToken = newToken();
        session.refreshExpireAt = now + REFRESH_TTL_SECONDS;
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
    }

    private void remove(Session session) {
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // ------------------------------------------------------------------ commissions

    public synchronized Commission addCommission(int userId, CommissionKind kind, BigDecimal amount, long createdAt, String note) {
        Commission c = new Commission(nextId++, userId, kind, amount, createdAt, note);
        commissions.add(c);
        return c;
    }

    public synchronized List<Commission> commissions(int userId) {
        List<Commission> out = new ArrayList<>();
        for (Commission c : commissions) if (c.userId() == userId) out.add(c);
        return out;
    }

    /** Sum of the user's commissions per kind within the current calendar month (every kind present). */
    public synchronized Map<CommissionKind, BigDecimal> monthCommissionTotals(int userId) {
        YearMonth month = YearMonth.now(clock);
        long from = month.atDay(1).atStartOfDay(zone()).toEpochSecond();
        long to = month.plusMonths(1).atDay(1).atStartOfDay(zone()).toEpochSecond();
        Map<CommissionKind, BigDecimal> totals = new EnumMap<>(CommissionKind.class);
        for (CommissionKind k : CommissionKind.values()) totals.put(k, BigDecimal.ZERO);
        for (Commission c : commissions) {
            if (c.userId() == userId && c.createdAt() >= from && c.createdAt() < to) {
                totals.merge(c.kind(), c.amount(), BigDecimal::add);
            }
        }
        return totals;
    }

    // ------------------------------------------------------------------ pushes

    /** Adds a push message for a user; url and dataId feed the message's extras. */
    public synchronized Push addPush(int userId, int type, String content, long createdAt, String dataId, String url, boolean read) {
        Push p = new Push(nextId++, userId, type, content, createdAt, dataId == null ? "" : dataId,
                url == null ? "" : url, read);
        pushes.add(p);
        return p;
    }

    /**
     * The user's messages created strictly after since, oldest first. since is epoch seconds; a
     * value that can only be milliseconds (after the year 5138 in seconds) is divided by 1000.
     */
    public synchronized List<Push> pushesSince(int userId, long since) {
        long sinceSeconds = since > 100_000_000_000L ? since / 1000 : since;
        List<Push> out = new ArrayList<>();
        for (Push p : pushes) if (p.userId == userId && p.createdAt > sinceSeconds) out.add(p);
        out.sort(Comparator.comparingLong((Push p) -> p.createdAt).thenComparingLong(p -> p.id));
        return out;
    }

    public synchronized List<Push> pushes(int userId) {
        return pushesSince(userId, Long.MIN_VALUE);
    }

    public synchronized Push push(long id) {
        for (Push p : pushes) if (p.id == id) return p;
        return null;
    }

    /** Deletes a push message; false if there is none with this id. */
    public synchronized boolean removePush(long id) {
        return pushes.removeIf(p -> p.id == id);
    }

    // ------------------------------------------------------------------ gallery and version

    /** Banners for a user's area: area-wide ones plus the area's own, newest first. */
    public synchronized List<GalleryItem> gallery(String area) {
        List<GalleryItem> out = new ArrayList<>();
        for (GalleryItem g : gallery) if (g.area().isEmpty() || g.area().equals(area)) out.add(g);
        out.sort(Comparator.comparingLong(GalleryItem::publishedAt).reversed());
        return out;
    }

    /** The newest hero banner visible in the area, or null. */
    public synchronized GalleryItem heroBoard(String area) {
        for (GalleryItem g : gallery(area)) if (g.hero()) return g;
        return null;
    }

    public synchronized void addGalleryItem(GalleryItem item) {
        gallery.add(item);
    }

    public synchronized AppVersion currentVersion() {
        return currentVersion;
    }

    public synchronized void setCurrentVersion(AppVersion version) {
        this.currentVersion = Objects.requireNonNull(version);
    }

    /** Compares dotted versions numerically ("2.10.0" > "2.9.1"); non-digits separate parts. */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("[^0-9]+");
        String[] pb = b.trim().split("[^0-9]+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length ? versionPart(pa[i]) : 0;
            long y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }

    private static long versionPart(String digits) {
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
