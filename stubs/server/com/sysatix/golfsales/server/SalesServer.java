/*
 * Stand-in for the golf sales server, which can't be had here: a small working replacement on the
 * JDK's built-in HTTP server (com.sun.net.httpserver), with in-memory data and Gson for JSON. It
 * serves the paths, parameters and envelopes that api.SalesApi and the model classes
 * (com.sysatix.golfsales.model.**) expect, and computes every answer from its own state: a login
 * issues tokens that later requests must present, a refresh replaces them, a logout ends them.
 * It listens on 127.0.0.1 only. Later areas add their endpoints in routes() below, one small
 * method each.
 */
package com.sysatix.golfsales.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The server: lifecycle, the envelope, routing, and one method per endpoint.
 *
 * <p>Envelope (model.Response / model.base.Response): {"res":"success"|"fail","code":..,"msg":..,"data":..}.
 * Every answer the app is meant to read is HTTP 200 with this envelope, because the app only looks
 * at "res" and "code" of a 2xx body (a non-2xx status becomes a Retrofit HttpException). Requests to
 * authenticated endpoints without a valid, unexpired access token get res "fail" with
 * {@link #CODE_AUTHENTICATE_FAILED}, which the app's AppUtils.isAuthError must accept (it then runs
 * onAuthError: local logout and the login screen).
 */
public final class SalesServer {

    /** Token missing, unknown, expired or revoked; refresh token invalid. An auth error for the app. */
    public static final String CODE_AUTHENTICATE_FAILED = "authenticate_failed";
    /**
     * Logged in but not allowed (for later endpoints, e.g. a department outside the user's reach).
     * The app's old Response.Code lists it beside authenticate_failed as an auth error.
     */
    public static final String CODE_AUTHORIZATION_ERROR = "authorization_error";
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_ACCOUNT_OR_PASSWORD = "account_or_password_error";
    public static final String CODE_PARAM_ERROR = "param_error";
    public static final String CODE_NOT_FOUND = "not_found";
    public static final String CODE_METHOD_NOT_ALLOWED = "method_not_allowed";
    public static final String CODE_SERVER_ERROR = "server_error";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The one picture every seeded picture name is answered with, read once. */
    private static final byte[] PLACEHOLDER = placeholder();

    private final HttpServer http;
    private final ExecutorService executor;
    private final SalesStore store;
    /** "METHOD path" -> route. */
    private final Map<String, Route> routes = new LinkedHashMap<>();

    // ------------------------------------------------------------------ lifecycle

    private SalesServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.store = new SalesStore();
        routes();
        http.createContext("/", this::handle);
        http.createContext("/static/", this::servePicture);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with freshly seeded data. */
    public static SalesServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sales-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            SalesServer server = new SalesServer(http, executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the sales server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080/" (ends with a slash, as Retrofit's base URL wants). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The in-memory data, for tests that check what the app did or seed more. */
    public SalesStore store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SalesServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    // ------------------------------------------------------------------ routing

    /** Public: no token needed. Authenticated: a valid access token, else the auth-error envelope. */
    enum Access { PUBLIC, AUTHENTICATED }

    @FunctionalInterface
    interface Endpoint {
        /** Returns the envelope's data (or a {@link Reply} to set msg too); throws {@link Fail}. */
        Object handle(ApiRequest req, SalesStore.Session session) throws Fail;
    }

    private record Route(Access access, Endpoint endpoint) {}

    /** Data plus the envelope's msg. */
    record Reply(Object data, String msg) {}

    /** A res "fail" envelope with this code and msg. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    void get(String path, Access access, Endpoint endpoint) {
        routes.put("GET " + path, new Route(access, endpoint));
    }

    void post(String path, Access access, Endpoint endpoint) {
        routes.put("POST " + path, new Route(access, endpoint));
    }

    /** Every endpoint, by SalesApi path (leading slash, no trailing "?"). Add new ones here. */
    private void routes() {
        // site
        post("/v1/site/login", Access.PUBLIC, this::login);
        post("/v1/site/refresh-token", Access.PUBLIC, this::refreshToken);
        get("/v1/site/logout", Access.AUTHENTICATED, this::logout);
        get("/v1/site/index", Access.AUTHENTICATED, this::homeIndex);
        get("/v1/app-version/new", Access.PUBLIC, this::newAppVersion);
        // pushes
        get("/v1/pushs/list", Access.AUTHENTICATED, this::listPushes);
        AccountEndpoints.register(this);
        MemberEndpoints.register(this);
        AttendanceEndpoints.register(this);
        MemoEndpoints.register(this);
        ClientEndpoints.register(this);
        TradeRecordEndpoints.register(this);
        BriefingEndpoints.register(this);
        NoticeEndpoints.register(this);
        PanicEndpoints.register(this);
        BookingCommissionEndpoints.register(this);
        MineToolsEndpoints.register(this, http);
        CommissionEndpoints.register(this);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject envelope;
        try {
            ApiRequest req = ApiRequest.read(exchange);
            Route route = routes.get(req.method() + " " + req.path());
            if (route == null) {
                boolean otherMethod = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + req.path()));
                status = otherMethod ? 405 : 404;
                envelope = otherMethod
                        ? fail(CODE_METHOD_NOT_ALLOWED, "请求方式错误: " + req.method() + " " + req.path())
                        : fail(CODE_NOT_FOUND, "接口不存在: " + req.path());
            } else {
                SalesStore.Session session = null;
                if (route.access() == Access.AUTHENTICATED) {
                    session = store.authenticate(req.bearerToken());
                }
                if (route.access() == Access.AUTHENTICATED && session == null) {
                    envelope = fail(CODE_AUTHENTICATE_FAILED, "登录已过期，请重新登录");
                } else {
                    Object result = route.endpoint().handle(req, session);
                    envelope = result instanceof Reply reply ? success(reply.data(), reply.msg()) : success(result, "success");
                }
            }
        } catch (Fail f) {
            envelope = fail(f.code, f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope = fail(CODE_SERVER_ERROR, "服务器错误: " + e);
        }
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject success(Object data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("res", "success");
        o.addProperty("code", CODE_SUCCESS);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("res", "fail");
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }

    // ------------------------------------------------------------------ pictures

    /**
     * GET /static/...: a file the app uploaded, as it was stored, with its type; any other picture
     * name (the seeded avatars, banners, members, partners and share pictures) gets one plain
     * placeholder image; other names are not found.
     */
    private void servePicture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        ApiRequest.FilePart file = store.file(path);
        boolean picture = file != null || path.endsWith(".png") || path.endsWith(".jpg");
        byte[] body = file != null ? file.bytes() : picture ? PLACEHOLDER : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", file != null && file.contentType() != null ? file.contentType() : "image/png");
        exchange.sendResponseHeaders(picture ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] placeholder() {
        try (InputStream in = SalesServer.class.getResourceAsStream("placeholder.png")) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException("placeholder.png is missing from the classpath", e);
        }
    }

    // ------------------------------------------------------------------ site

    /** POST /v1/site/login, form username, password (PasswordHelper.encrypt form), jpush_id -> LoginResponse. */
    private Object login(ApiRequest req, SalesStore.Session none) throws Fail {
        String username = req.field("username");
        String password = req.field("password");
        if (username == null || username.trim().isEmpty()) throw new Fail(CODE_PARAM_ERROR, "请输入账号");
        if (password == null || password.isEmpty()) throw new Fail(CODE_PARAM_ERROR, "请输入密码");
        SalesStore.Session session = store.login(username.trim(), password, req.field("jpush_id"));
        if (session == null) throw new Fail(CODE_ACCOUNT_OR_PASSWORD, "账号或密码错误");
        return new Reply(loginResponse(session), "登录成功");
    }

    /** POST /v1/site/refresh-token, form refresh_token, uid -> LoginResponse with new tokens. */
    private Object refreshToken(ApiRequest req, SalesStore.Session none) throws Fail {
        SalesStore.Session session = store.refresh(req.field("refresh_token"), req.field("uid"));
        if (session == null) throw new Fail(CODE_AUTHENTICATE_FAILED, "登录已过期，请重新登录");
        return loginResponse(session);
    }

    /** GET /v1/site/logout -> EmptyResBody; the presented tokens stop working. */
    private Object logout(ApiRequest req, SalesStore.Session session) {
        store.logout(session);
        return new Reply(Map.of("msg", "退出成功"), "退出成功");
    }

    /** GET v1/site/index -> HomeIndexData {gallery, salesCommission, heroBoard}. */
    private Object homeIndex(ApiRequest req, SalesStore.Session session) {
        SalesStore.Account account = store.account(session.userId);
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> gallery = new ArrayList<>();
        for (SalesStore.GalleryItem item : store.gallery(account.area)) gallery.add(galleryJson(item));
        data.put("gallery", gallery);
        Map<SalesStore.CommissionKind, BigDecimal> totals = store.monthCommissionTotals(account.id);
        Map<String, Object> commission = new LinkedHashMap<>();
        for (SalesStore.CommissionKind kind : SalesStore.CommissionKind.values()) {
            commission.put(kind.json, totals.get(kind).setScale(2).toPlainString());
        }
        data.put("salesCommission", commission);
        SalesStore.GalleryItem hero = store.heroBoard(account.area);
        data.put("heroBoard", hero == null ? null : galleryJson(hero));
        return data;
    }

    /**
     * GET /v1/app-version/new -> Version {has_new "T"/"F", package {version, url, size, intro}}.
     * has_new compares the stored current version with the app's "appVersion" header
     * (api.HeaderInterceptor); without that header it is "F".
     */
    private Object newAppVersion(ApiRequest req, SalesStore.Session none) {
        SalesStore.AppVersion current = store.currentVersion();
        String clientVersion = req.header("appVersion");
        boolean hasNew = clientVersion != null && SalesStore.compareVersions(current.version(), clientVersion) > 0;
        Map<String, Object> pkg = new LinkedHashMap<>();
        pkg.put("version", current.version());
        pkg.put("url", absolute(current.path()));
        pkg.put("size", current.size());
        pkg.put("intro", current.intro());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("has_new", hasNew ? "T" : "F");
        data.put("package", pkg);
        return data;
    }

    // ------------------------------------------------------------------ pushes

    /**
     * GET /v1/pushs/list?since=(long) -> NoticeResBody {messages: [MessageBean]}: the user's push
     * messages created after "since" (epoch seconds; a millisecond value is accepted too), oldest
     * first.
     */
    private Object listPushes(ApiRequest req, SalesStore.Session session) throws Fail {
        long since = req.longParam("since", 0L);
        List<Object> messages = new ArrayList<>();
        for (SalesStore.Push push : store.pushesSince(session.userId, since)) messages.add(pushJson(push));
        return Map.of("messages", messages);
    }

    // ------------------------------------------------------------------ JSON shapes

    /** model.response.LoginResponse {tokens: Token, user: LoginUser}. */
    Map<String, Object> loginResponse(SalesStore.Session session) {
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("refresh_token", session.refreshToken);
        tokens.put("refresh_token_expire_at", session.refreshExpireAt);
        tokens.put("access_token", session.accessToken);
        tokens.put("access_token_expire_at", session.accessExpireAt);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tokens", tokens);
        data.put("user", userJson(store.account(session.userId), session));
        return data;
    }

    /** model.response.LoginUser (model.User's JSON names plus day_statistics_permission). */
    private Map<String, Object> userJson(SalesStore.Account a, SalesStore.Session session) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("name", a.name);
        u.put("pic", absolute(a.pic));
        u.put("phone", a.phone);
        u.put("area", a.area);
        u.put("department", a.department);
        u.put("department_id", a.departmentId);
        u.put("position", a.position);
        u.put("code", a.code);
        u.put("is_manager", a.isManager ? "T" : "F");
        u.put("send_notification_to_all", a.sendNotificationToAll ? "T" : "F");
        u.put("can_send_notification", a.canSendNotification ? "T" : "F");
        u.put("workflow_url", absolute(a.workflowUrl));
        u.put("wechat_bind", a.wechatNickname.isEmpty() ? "F" : "T");
        u.put("wechat_avatar", a.wechatAvatar);
        u.put("wechat_nickname", a.wechatNickname);
        u.put("client_last_update_timestamp", String.valueOf(a.clientLastUpdate));
        u.put("day_statistics_permission", a.dayStatisticsPermission ? "T" : "F");
        u.put("access_token", session.accessToken);
        u.put("access_token_expire_at", session.accessExpireAt);
        u.put("refresh_token", session.refreshToken);
        u.put("refresh_token_expire_at", session.refreshExpireAt);
        return u;
    }

    /** model.HomeGallery {id, type, pic, title, area, extend: GalleryExtend {append_token, pic, url}}. */
    private Map<String, Object> galleryJson(SalesStore.GalleryItem g) {
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("append_token", g.appendToken() ? "T" : "F");
        extend.put("pic", absolute(g.bigPic()));
        extend.put("url", absolute(g.url()));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", g.id());
        o.put("type", g.type());
        o.put("pic", absolute(g.pic()));
        o.put("title", g.title());
        o.put("area", g.area());
        o.put("extend", extend);
        return o;
    }

    /** model.MessageBean {id, type, content, created_at, is_read, extras: ExtrasBean {id, type, url}}. */
    private Map<String, Object> pushJson(SalesStore.Push p) {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("id", p.dataId);
        extras.put("type", p.type);
        extras.put("url", absolute(p.url));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(p.id));
        o.put("type", p.type);
        o.put("content", p.content);
        o.put("created_at", p.createdAt);
        o.put("is_read", p.read ? "T" : "F");
        o.put("extras", extras);
        return o;
    }

    /** Stored paths are relative to this server ("static/..."); absolute URLs pass through. */
    String absolute(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) return path == null ? "" : path;
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
