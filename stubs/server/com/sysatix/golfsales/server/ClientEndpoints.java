/*
 * Part of the stand-in for the golf sales server (see SalesServer): the clients area's endpoints
 * (client list for the app's sync, filter/source/intention options, detail, create, update,
 * batch import, intentions, business cards, country codes, products, today's deals), over
 * ClientData. Paths, parameters and JSON shapes follow api.SalesApi, service.UpdateClientWorker
 * and the model classes (GolfClient, GolfClientRes, ClientDetail, IntentionBean, CardBean,
 * ProductBean, TodayDealResBody...).
 */
package com.sysatix.golfsales.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ClientEndpoints {

    private static final String PARAM = SalesServer.CODE_PARAM_ERROR;

    private final SalesServer server;
    private final ClientData data;

    private ClientEndpoints(SalesServer server) {
        this.server = server;
        this.data = ClientData.of(server);
    }

    static void register(SalesServer server) {
        ClientEndpoints e = new ClientEndpoints(server);
        SalesServer.Access auth = SalesServer.Access.AUTHENTICATED;
        server.get("/v1/clients/list", auth, e::list);
        server.get("/v1/clients/option", auth, e::filterOption);
        server.get("/v1/clients/source-option", auth, (r, s) -> Map.of("source", labelValues(ClientData.SOURCES)));
        server.get("/v1/clients/view", auth, e::view);
        server.post("/v1/clients/create", auth, e::create);
        server.post("/v1/clients/update", auth, e::update);
        server.post("/v1/clients/batch-insert", auth, e::batchInsert);
        server.get("/v1/client/intention/option", auth, (r, s) -> Map.of("operate", labelValues(ClientData.OPERATES)));
        server.post("/v1/client/intention/create", auth, e::createIntention);
        server.post("/v1/client/intention/update", auth, e::updateIntention);
        server.get("/v1/client/intention/delete", auth, e::deleteIntention);
        server.post("/v1/client/card/create", auth, e::createCard);
        server.get("/v1/client/card/delete", auth, e::deleteCards);
        server.get("/v1/client/country-code/all", auth, e::countryCodes);
        server.get("/v1/client/products/search", auth, e::searchProducts);
        server.get("/v1/client/estate/type-option", auth, (r, s) -> Map.of("type", labelValues(ClientData.ESTATE_TYPES)));
        server.get("/v1/client/membership/type-option", auth, e::membershipTypes);
        server.post("/v1/client/estate/create", auth, e::createEstate);
        server.post("/v1/client/membership/create", auth, e::createMembership);
        server.get("/v1/client/trade-record/today", auth, e::todayDeals);
    }

    // ------------------------------------------------------------------ clients

    /**
     * GET /v1/clients/list?since&offset&rows -> GolfClientRes {items, moreData "T"/"F", amount}:
     * the user's clients changed at or after since (epoch seconds), oldest change first, one page.
     */
    private Object list(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        long since = req.longParam("since", 0);
        int offset = Math.max(0, req.intParam("offset", 0));
        int rows = req.intParam("rows", 1000);
        if (rows <= 0) throw new SalesServer.Fail(PARAM, "参数错误: rows");
        List<ClientData.Client> all = data.updatedSince(session.userId, since);
        List<Object> items = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + rows); i++) items.add(clientJson(all.get(i)));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("items", items);
        res.put("moreData", offset + rows < all.size() ? "T" : "F");
        res.put("amount", all.size());
        return res;
    }

    /** GET /v1/clients/option -> ClientFilterOption {birthday_notice, identity, level, memo_notice, type}. */
    private Object filterOption(ApiRequest req, SalesStore.Session session) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("birthday_notice", labelValues(Map.of(1, "近" + ClientData.BIRTHDAY_NOTICE_DAYS + "天生日")));
        o.put("identity", labelValues(ClientData.IDENTITIES));
        Map<Integer, String> levels = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) levels.put(i, i + "星");
        o.put("level", labelValues(levels));
        o.put("memo_notice", labelValues(Map.of(1, "有备忘提醒")));
        o.put("type", labelValues(ClientData.TYPES));
        return o;
    }

    /** GET /v1/clients/view?id -> ClientDetail. */
    private Object view(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        return detailJson(ownClient(session, req.intParam("id", 0)), session);
    }

    /**
     * POST /v1/clients/create, multipart: name, country_code, tel_country, tel, gender, source,
     * alternate_*, birthday, position, company, address, industry, remark, level,
     * intentions[i][operate|type|type_name|type_id], files cards[] -> EmptyResBody.
     */
    private Object create(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        String name = trim(req.field("name"));
        String tel = trim(req.field("tel"));
        if (name.isEmpty()) throw new SalesServer.Fail(PARAM, "请填写客户姓名");
        if (tel.isEmpty()) throw new SalesServer.Fail(PARAM, "请填写联系电话");
        String countryCode = req.field("country_code") == null ? "86" : trim(req.field("country_code"));
        if (data.telTaken(session.userId, countryCode, tel, 0)) {
            throw new SalesServer.Fail(PARAM, "该电话的客户已存在");
        }
        ClientData.Client c = data.addClient(session.userId, name, tel, server.store().now());
        synchronized (data) {
            c.countryCode = countryCode;
            c.telCountry = trim(req.field("tel_country"));
            applyFields(req, c);
            c.level = req.intParam("level", 1);
            // Rows the app skipped keep their index, so the keys can have gaps ([0], [2]).
            for (int i = 0; i < 50; i++) {
                String typeName = req.field("intentions[" + i + "][type_name]");
                if (typeName == null) continue;
                data.addIntention(c.id, req.intParam("intentions[" + i + "][operate]", 0),
                        req.field("intentions[" + i + "][type]"), req.field("intentions[" + i + "][type_id]"), typeName);
            }
            for (ApiRequest.FilePart part : req.files()) {
                if (part.name().equals("cards[]")) server.store().keepFile(data.addCard(c.id, part.filename(), part.bytes()).pic(), part);
            }
        }
        return new SalesServer.Reply(msg("添加成功"), "添加成功");
    }

    /**
     * POST /v1/clients/update?id, form gender, source, alternate_country_code,
     * alternate_tel_country, alternate_tel, birthday, position, company, address, industry,
     * remark, level -> ClientDetail.
     */
    private Object update(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        ClientData.Client c = ownClient(session, req.intParam("id", 0));
        synchronized (data) {
            applyFields(req, c);
            if (req.param("level") != null) c.level = req.intParam("level", c.level);
            data.touch(c);
        }
        return new SalesServer.Reply(detailJson(c, session), "修改成功");
    }

    private void applyFields(ApiRequest req, ClientData.Client c) throws SalesServer.Fail {
        if (req.param("gender") != null) c.gender = req.intParam("gender", c.gender);
        String source = req.param("source");
        if (source != null && !source.isBlank() && !source.trim().equals("-1")) c.source = req.intParam("source", c.source);
        if (req.param("alternate_tel") != null) {
            c.alternateTel = trim(req.param("alternate_tel"));
            c.alternateCountryCode = c.alternateTel.isEmpty() ? "" : trim(req.param("alternate_country_code"));
            c.alternateTelCountry = c.alternateTel.isEmpty() ? "" : trim(req.param("alternate_tel_country"));
        }
        String birthday = req.param("birthday");
        if (birthday != null) {
            c.birthday = birthday.isBlank() ? "" : ClientData.normalizeDate(birthday);
        }
        if (req.param("position") != null) c.position = trim(req.param("position"));
        if (req.param("company") != null) c.company = trim(req.param("company"));
        if (req.param("address") != null) c.address = trim(req.param("address"));
        if (req.param("industry") != null) c.industry = trim(req.param("industry"));
        if (req.param("remark") != null) c.remark = trim(req.param("remark"));
    }

    /**
     * POST /v1/clients/batch-insert, form clients = JSON [{name, tel}] -> EmptyResBody {msg}: each
     * contact with a name and a phone not yet among the user's clients becomes a client.
     */
    private Object batchInsert(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        JsonArray contacts;
        try {
            JsonElement parsed = JsonParser.parseString(req.field("clients") == null ? "" : req.field("clients"));
            if (!parsed.isJsonArray()) throw new JsonParseException("not an array");
            contacts = parsed.getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new SalesServer.Fail(PARAM, "参数错误: clients");
        }
        int added = 0;
        int skipped = 0;
        for (JsonElement el : contacts) {
            JsonObject o = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
            String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString().trim() : "";
            String tel = o.has("tel") && !o.get("tel").isJsonNull() ? o.get("tel").getAsString().replace(" ", "") : "";
            if (name.isEmpty() || tel.isEmpty() || data.telTaken(session.userId, "86", tel, 0)) {
                skipped++;
                continue;
            }
            ClientData.Client c = data.addClient(session.userId, name, tel, server.store().now());
            synchronized (data) {
                c.source = 5;
            }
            added++;
        }
        String text = "成功导入" + added + "位客户" + (skipped > 0 ? "，" + skipped + "位未导入（已存在或缺少电话）" : "");
        return new SalesServer.Reply(msg(text), text);
    }

    // ------------------------------------------------------------------ intentions and cards

    /** POST /v1/client/intention/create, form client_id, type, operate, type_id, type_name -> {id}. */
    private Object createIntention(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        ClientData.Client c = ownClient(session, req.intParam("client_id", 0));
        String typeName = trim(req.field("type_name"));
        if (typeName.isEmpty()) throw new SalesServer.Fail(PARAM, "请选择意向产品");
        ClientData.Intention i = data.addIntention(c.id, req.intParam("operate", 0), req.field("type"),
                req.field("type_id"), typeName);
        data.touch(c);
        return new SalesServer.Reply(Map.of("id", i.id), "添加成功");
    }

    /**
     * POST /v1/client/intention/update?client_id, form operate, type, type_id, type_name -> {msg}.
     * The app (EditClientActivity) puts the intention's own id in the client_id query parameter,
     * so that is the intention updated.
     */
    private Object updateIntention(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        ClientData.Intention i = data.intention(session.userId, req.intParam("client_id", 0));
        if (i == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "意向不存在");
        synchronized (data) {
            if (req.field("operate") != null) i.operate = req.intParam("operate", i.operate);
            if (req.field("type_name") != null && !req.field("type_name").isBlank()) {
                i.type = req.field("type");
                i.typeId = req.field("type_id");
                i.typeName = req.field("type_name");
            }
        }
        data.touch(data.client(session.userId, i.clientId));
        return msg("修改成功");
    }

    /** GET /v1/client/intention/delete?id -> {msg}. */
    private Object deleteIntention(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        ClientData.Intention i = data.intention(session.userId, req.intParam("id", 0));
        if (i == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "意向不存在");
        data.removeIntention(i);
        data.touch(data.client(session.userId, i.clientId));
        return new SalesServer.Reply(msg("删除成功"), "删除成功");
    }

    /** POST /v1/client/card/create, multipart client_id and one image file -> CardBean {id, pic}. */
    private Object createCard(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        ClientData.Client c = ownClient(session, req.intParam("client_id", 0));
        if (req.files().isEmpty()) throw new SalesServer.Fail(PARAM, "请选择名片图片");
        ApiRequest.FilePart file = req.files().get(0);
        if (c.cards.size() >= 3) throw new SalesServer.Fail(PARAM, "最多上传3张名片");
        ClientData.Card card = data.addCard(c.id, file.filename(), file.bytes());
        server.store().keepFile(card.pic(), file);
        return new SalesServer.Reply(cardJson(card), "上传成功");
    }

    /** GET /v1/client/card/delete?id=1,2 -> EmptyResBody. */
    private Object deleteCards(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        String ids = trim(req.query("id"));
        if (ids.isEmpty()) throw new SalesServer.Fail(PARAM, "参数错误: id");
        List<ClientData.Card> cards = new ArrayList<>();
        for (String id : ids.split(",")) {
            ClientData.Card card;
            try {
                card = data.card(session.userId, Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new SalesServer.Fail(PARAM, "参数错误: id");
            }
            if (card == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "名片不存在");
            cards.add(card);
        }
        for (ClientData.Card card : cards) data.removeCard(card);
        return new SalesServer.Reply(msg("删除成功"), "删除成功");
    }

    // ------------------------------------------------------------------ country codes, products, deals

    /** GET /v1/client/country-code/all -> {initial: [CountryCodeBean {code, initial, name}]}, A to Z. */
    private Object countryCodes(ApiRequest req, SalesStore.Session session) {
        Map<String, List<Object>> byInitial = new TreeMap<>();
        for (ClientData.Country country : data.countries) {
            String initial = ClientData.initialOf(country.name());
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("code", country.code());
            o.put("initial", initial);
            o.put("name", country.name());
            byInitial.computeIfAbsent(initial, k -> new ArrayList<>()).add(o);
        }
        return byInitial;
    }

    /** GET /v1/client/products/search?keyword&offset&rows -> SearchProductResBody {listData, moreData}. */
    private Object searchProducts(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        int offset = Math.max(0, req.intParam("offset", 0));
        int rows = req.intParam("rows", 20);
        if (rows <= 0) throw new SalesServer.Fail(PARAM, "参数错误: rows");
        List<ClientData.Product> found = data.searchProducts(req.query("keyword"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < Math.min(found.size(), offset + rows); i++) page.add(productJson(found.get(i)));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("listData", page);
        res.put("moreData", offset + rows < found.size() ? "T" : "F");
        return res;
    }

    /** GET /v1/client/membership/type-option -> {type: [TypeBean {id, name}]}. */
    private Object membershipTypes(ApiRequest req, SalesStore.Session session) {
        List<Object> types = new ArrayList<>();
        ClientData.MEMBERSHIP_TYPES.forEach((id, name) -> types.add(Map.of("id", String.valueOf(id), "name", name)));
        return Map.of("type", types);
    }

    /** POST /v1/client/estate/create, form name, type, city, remark -> ProductBean. */
    private Object createEstate(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        String name = trim(req.field("name"));
        String type = trim(req.field("type"));
        String city = trim(req.field("city"));
        if (name.isEmpty()) throw new SalesServer.Fail(PARAM, "请填写房产名称");
        if (city.isEmpty()) throw new SalesServer.Fail(PARAM, "请填写所在城市");
        if (!ClientData.ESTATE_TYPES.containsKey(parseOr(type, -1))) throw new SalesServer.Fail(PARAM, "请选择房产类型");
        ClientData.Product p = data.addProduct(ClientData.PRODUCT_ESTATE, name, type, city, "", "", trim(req.field("remark")));
        return new SalesServer.Reply(productJson(p), "添加成功");
    }

    /** POST /v1/client/membership/create, form name, type_id, price, remark, space_name -> ProductBean. */
    private Object createMembership(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        String name = trim(req.field("name"));
        String typeId = trim(req.field("type_id"));
        if (name.isEmpty()) throw new SalesServer.Fail(PARAM, "请填写球会名称");
        if (!ClientData.MEMBERSHIP_TYPES.containsKey(parseOr(typeId, -1))) throw new SalesServer.Fail(PARAM, "请选择会籍类型");
        ClientData.Product p = data.addProduct(ClientData.PRODUCT_MEMBERSHIP, name, typeId, "", trim(req.field("price")),
                trim(req.field("space_name")), trim(req.field("remark")));
        return new SalesServer.Reply(productJson(p), "添加成功");
    }

    /**
     * GET /v1/client/trade-record/today -> [TodayDealResBody {client_id, client_name, items:
     * [DealItem]}]: the user's deals dated today, grouped by client.
     */
    private Object todayDeals(ApiRequest req, SalesStore.Session session) {
        Map<Integer, Map<String, Object>> byClient = new LinkedHashMap<>();
        for (ClientData.Deal d : data.dealsOn(session.userId, today().toString())) {
            ClientData.Client c = data.client(session.userId, d.clientId());
            String clientName = c == null ? "" : c.name;
            Map<String, Object> group = byClient.computeIfAbsent(d.clientId(), id -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("client_id", id);
                g.put("client_name", clientName);
                g.put("items", new ArrayList<Object>());
                return g;
            });
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", d.id());
            item.put("client_id", d.clientId());
            item.put("client_name", clientName);
            item.put("type", ClientData.PRODUCT_KINDS.get(d.type()));
            item.put("type_name", d.typeName());
            item.put("trade_date", d.tradeDate());
            item.put("trade_type", d.tradeType());
            item.put("amount", d.amount());
            item.put("details_url", server.baseUrl() + "h5/client/trade-record?id=" + d.id());
            @SuppressWarnings("unchecked")
            List<Object> items = (List<Object>) group.get("items");
            items.add(item);
        }
        return new ArrayList<>(byClient.values());
    }

    // ------------------------------------------------------------------ JSON shapes

    /** model.GolfClient (the Room row the app stores). */
    private Map<String, Object> clientJson(ClientData.Client c) {
        synchronized (data) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", c.id);
            o.put("address", c.address);
            o.put("alternate_country_code", c.alternateCountryCode);
            o.put("alternate_tel", c.alternateTel);
            o.put("alternate_tel_country", c.alternateTelCountry);
            o.put("birthday", c.birthday);
            o.put("birthday_notice", ClientData.birthdayNotice(c.birthday, today()));
            o.put("company", c.company);
            o.put("content", c.content);
            o.put("content_type", "");
            o.put("country_code", c.countryCode);
            o.put("create_at", c.createdAt);
            o.put("gender", c.gender);
            o.put("identity", c.identity);
            o.put("level", c.level);
            o.put("industry", c.industry);
            o.put("initial", ClientData.initialOf(c.name));
            o.put("intention_str", data.intentionText(c));
            o.put("memo_notice", c.memoNotice);
            o.put("name", c.name);
            o.put("position", c.position);
            o.put("remark", c.remark);
            o.put("source", c.source);
            o.put("tel", c.tel);
            o.put("tel_country", c.telCountry);
            o.put("trade_record_str", data.dealText(c));
            o.put("type", c.type);
            o.put("uid", c.uid);
            o.put("updated_at", c.updatedAt);
            return o;
        }
    }

    /** model.response.ClientDetail. */
    private Map<String, Object> detailJson(ClientData.Client c, SalesStore.Session session) {
        synchronized (data) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", c.id);
            o.put("name", c.name);
            o.put("gender", c.gender);
            o.put("country_code", c.countryCode);
            o.put("tel_country", c.telCountry);
            o.put("tel", c.tel);
            o.put("alternate_country_code", c.alternateCountryCode);
            o.put("alternate_tel_country", c.alternateTelCountry);
            o.put("alternate_tel", c.alternateTel);
            o.put("birthday", c.birthday);
            o.put("birthdayText", c.birthday);
            o.put("company", c.company);
            o.put("industry", c.industry);
            o.put("position", c.position);
            o.put("address", c.address);
            o.put("remark", c.remark);
            o.put("level", c.level);
            o.put("type", c.type);
            o.put("memberType", ClientData.TYPES.getOrDefault(c.type, ""));
            o.put("identity", String.valueOf(c.identity));
            o.put("source", c.source);
            o.put("source_text", ClientData.SOURCES.getOrDefault(c.source, ""));
            o.put("sales_name", server.store().account(session.userId).name);
            o.put("pic_url", "");
            o.put("created_at", LocalDateTime.ofInstant(Instant.ofEpochSecond(c.createdAt), ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            List<ClientData.Deal> deals = data.deals(c.id);
            o.put("trade_record_url", deals.isEmpty() ? "" : server.baseUrl() + "h5/client/trade-records?client_id=" + c.id);
            List<Object> identitys = new ArrayList<>();
            String cardName = "";
            String expire = "";
            for (ClientData.Deal d : deals) {
                if (!ClientData.PRODUCT_MEMBERSHIP.equals(d.type())) continue;
                LocalDate expireDate = LocalDate.parse(d.tradeDate()).plusYears(1);
                Map<String, Object> id = new LinkedHashMap<>();
                id.put("expireDate", expireDate.toString());
                id.put("name", d.typeName());
                id.put("rights", "");
                id.put("stateForFront", expireDate.isBefore(today()) ? "已过期" : "正常");
                identitys.add(id);
                cardName = d.typeName();
                expire = expireDate.toString();
            }
            o.put("card_name", cardName);
            o.put("expire_date", expire);
            o.put("identitys", identitys);
            List<Object> intentions = new ArrayList<>();
            for (ClientData.Intention i : c.intentions) {
                Map<String, Object> io = new LinkedHashMap<>();
                io.put("id", i.id);
                io.put("type", i.type);
                io.put("type_id", i.typeId);
                io.put("type_name", i.typeName);
                io.put("operate", i.operate);
                io.put("operate_text", ClientData.OPERATES.getOrDefault(i.operate, ""));
                intentions.add(io);
            }
            o.put("intentions", intentions);
            List<Object> cards = new ArrayList<>();
            for (ClientData.Card card : c.cards) cards.add(cardJson(card));
            o.put("cards", cards);
            o.put("memo_data", null);
            return o;
        }
    }

    private Map<String, Object> cardJson(ClientData.Card card) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", card.id());
        o.put("pic", server.baseUrl() + card.pic());
        return o;
    }

    private static Map<String, Object> productJson(ClientData.Product p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(p.id()));
        o.put("name", p.name());
        o.put("type", p.type());
        return o;
    }

    private static List<Object> labelValues(Map<Integer, String> options) {
        List<Object> out = new ArrayList<>();
        options.forEach((value, label) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("label", label);
            o.put("value", value);
            out.add(o);
        });
        return out;
    }

    private ClientData.Client ownClient(SalesStore.Session session, int id) throws SalesServer.Fail {
        ClientData.Client c = data.client(session.userId, id);
        if (c == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "客户不存在");
        return c;
    }

    private LocalDate today() {
        return LocalDate.ofInstant(Instant.ofEpochSecond(server.store().now()), ZoneId.systemDefault());
    }

    private static Map<String, Object> msg(String text) {
        return Map.of("msg", text);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static int parseOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
