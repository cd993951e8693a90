/*
 * Part of the stand-in for the golf sales server (see SalesServer): trade records (deals) entered
 * natively (feature.client.TradeRecordCreateActivity) and the estate cities
 * (feature.client.ChooseEstateCityActivity), over ClientData. A record created here is one of the
 * client's deals: it is then listed by /v1/client/trade-record/today, the client detail and the
 * client's trade_record_str.
 */
package com.sysatix.golfsales.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class TradeRecordEndpoints {

    private static final String PARAM = SalesServer.CODE_PARAM_ERROR;
    /** Trade types (GetMembershipTradeTypeOptionResBody.trade_type): value -> label. */
    static final Map<Integer, String> TRADE_TYPES = new LinkedHashMap<>();
    /** Cities offered for estates besides those of the estates already stored. */
    static final List<String> CITIES = List.of("北京", "上海", "广州", "深圳", "海口", "三亚", "昆明", "厦门");

    static {
        TRADE_TYPES.put(1, "新购");
        TRADE_TYPES.put(2, "转让");
        TRADE_TYPES.put(3, "续费");
    }

    private final ClientData data;

    private TradeRecordEndpoints(SalesServer server) {
        this.data = ClientData.of(server);
    }

    static void register(SalesServer server) {
        TradeRecordEndpoints e = new TradeRecordEndpoints(server);
        SalesServer.Access auth = SalesServer.Access.AUTHENTICATED;
        server.get("/v1/client/trade-record/trade-type-option", auth, (r, s) -> Map.of("trade_type", tradeTypes()));
        server.post("/v1/client/trade-record/create", auth, e::create);
        server.get("/v1/client/estate/all-city", auth, e::estateCities);
    }

    private static List<Object> tradeTypes() {
        List<Object> out = new ArrayList<>();
        TRADE_TYPES.forEach((value, label) -> out.add(Map.of("label", label, "value", value)));
        return out;
    }

    /**
     * POST /v1/client/trade-record/create, multipart client_id, trade_date, trade_type,
     * client_name, client_tel, type_id, type, type_name, remark, client_birthday, trade_price,
     * seller_price, seller_name, seller_tel, files pic[] -> EmptyResBody. The deal is the client's;
     * a birthday given fills the client's.
     */
    private Object create(ApiRequest req, SalesStore.Session session) throws SalesServer.Fail {
        ClientData.Client c = data.client(session.userId, req.intParam("client_id", 0));
        if (c == null) throw new SalesServer.Fail(SalesServer.CODE_NOT_FOUND, "客户不存在");
        ClientData.Product product = null;
        for (ClientData.Product p : data.products()) {
            if (String.valueOf(p.id()).equals(req.field("type_id"))) product = p;
        }
        if (product == null) throw new SalesServer.Fail(PARAM, "请选择交易产品");
        String tradeType = TRADE_TYPES.get(req.intParam("trade_type", 0));
        if (tradeType == null) throw new SalesServer.Fail(PARAM, "请选择交易类型");
        String tradeDate;
        BigDecimal price;
        try {
            tradeDate = LocalDate.parse(ClientData.normalizeDate(req.field("trade_date"))).toString();
            price = new BigDecimal(req.field("trade_price").trim());
        } catch (RuntimeException e) {
            throw new SalesServer.Fail(PARAM, "请填写成交日期和买家价格");
        }
        String birthday = req.field("client_birthday");
        synchronized (data) {
            if (birthday != null && !birthday.isBlank()) c.birthday = ClientData.normalizeDate(birthday);
            data.addDeal(session.userId, c.id, product, tradeDate, tradeType, price.setScale(0, RoundingMode.HALF_UP).intValue());
            data.touch(c);
        }
        return new SalesServer.Reply(Map.of("msg", "录入成功"), "录入成功");
    }

    /**
     * GET /v1/client/estate/all-city -> EstateCityResBody {items: [{initial, cities: [{city,
     * initial}]}]}, A to Z: the offered cities and those of the stored estates.
     */
    private Object estateCities(ApiRequest req, SalesStore.Session session) {
        TreeSet<String> cities = new TreeSet<>(CITIES);
        for (ClientData.Product p : data.products()) {
            if (ClientData.PRODUCT_ESTATE.equals(p.type()) && !p.city().isBlank()) cities.add(p.city());
        }
        Map<String, List<Object>> byInitial = new TreeMap<>();
        for (String city : cities) {
            String initial = ClientData.initialOf(city);
            byInitial.computeIfAbsent(initial, k -> new ArrayList<>()).add(Map.of("city", city, "initial", initial));
        }
        List<Object> items = new ArrayList<>();
        byInitial.forEach((initial, list) -> items.add(Map.of("initial", initial, "cities", list)));
        return Map.of("items", items);
    }
}
