/*
 * Part of the server stand-in (see PieServer): the wallet. Each user's coins (gold1 diamonds, gold2
 * gold, gold3, gold4, gold5 task gold), the recharge products per channel ("1" Google Play, "6"
 * PayTM), the orders it creates and the receipts it credits (each order once, and only for a
 * receipt that matches it), the diamond-to-gold exchange, the task-gold offers, the gold history and
 * the mall page (shop_h5).
 * Other areas read or move a user's coins through coins()/credit().
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StartRoutes.mapOf;

public final class WalletRoutes {

    static final int NOT_LOGGED_IN = 99;
    static final int PARAMETER_ERROR = 33003;
    static final int ORDER_REPEAT = 6000006;
    static final int ORDER_PENDING = 6000032;
    static final int RECEIPT_REJECTED = 6000031;
    static final int NOT_ENOUGH = 8000002;
    /** special_history's type for the gold records; foreign 49 marks an exchange. */
    static final String GOLD_HISTORY = "17";
    static final String FOREIGN_EXCHANGE = "49";

    /** Coins per user id: gold1 … gold5. */
    private static final Map<String, double[]> coins = new ConcurrentHashMap<>();
    /** Gold records per user id, oldest first. */
    private static final Map<String, List<Map<String, Object>>> history = new ConcurrentHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final Map<String, String> usedPurchaseTokens = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> products = new LinkedHashMap<>();
    private static final List<Map<String, Object>> offers = new ArrayList<>();
    private static final AtomicInteger orderSeq = new AtomicInteger(1000);

    private static final class Order {
        final int orderId;
        final String serialId;
        final String userId;
        final String channel;
        final Map<String, Object> product;
        boolean credited;

        Order(int orderId, String serialId, String userId, String channel, Map<String, Object> product) {
            this.orderId = orderId;
            this.serialId = serialId;
            this.userId = userId;
            this.channel = channel;
            this.product = product;
        }
    }

    private WalletRoutes() {
    }

    static void install(PieServer server) {
        int[][] packs = {{60, 99, 0}, {300, 499, 15}, {980, 1499, 60}, {1980, 2999, 150}, {3280, 4999, 300}, {6480, 9999, 800}};
        String[][] channels = {{"1", "USD"}, {"6", "INR"}};
        for (String[] channel : channels) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < packs.length; i++) {
                list.add(mapOf("balance", packs[i][0], "currency", channel[1], "localProductId", i + 1,
                        "money", channel[0].equals("6") ? packs[i][1] * 70 : packs[i][1],
                        "paymentProductId", "diamond_" + packs[i][0], "returnBalance", packs[i][2]));
            }
            products.put(channel[0], list);
        }
        int[][] exchanges = {{1, 100, 1}, {2, 500, 6}, {3, 1000, 13}};
        for (int[] offer : exchanges) {
            offers.add(mapOf("exchangeId", offer[0], "coinNum", String.valueOf(offer[1]), "coinPic", "", "coinType", 5,
                    "exchangeNum", String.valueOf(offer[2]), "exchangeCoinPic", "", "exchangeCoinType", 1,
                    "createTime", System.currentTimeMillis(), "state", 1));
        }

        server.route("recharge_list", request -> products);
        server.route("recharge_create_order", request -> createOrder(request, "1"));
        server.route("recharge_paytm_create_order", request -> {
            Object created = createOrder(request, "6");
            if (!(created instanceof Map)) return created;
            Order order = orders.get(((Map<?, ?>) created).get("rechargeSerialId"));
            Map<String, String> paytm = new LinkedHashMap<>();
            paytm.put("ORDER_ID", order.serialId);
            paytm.put("MID", "PieStandIn");
            paytm.put("CUST_ID", order.userId);
            paytm.put("TXN_AMOUNT", amount(order));
            paytm.put("CHANNEL_ID", "WAP");
            paytm.put("WEBSITE", "APPSTAGING");
            paytm.put("INDUSTRY_TYPE_ID", "Retail");
            paytm.put("CALLBACK_URL", server.baseUrl() + "/recharge_paytm_submit");
            return paytm;
        });
        server.route("recharge_google_iab", WalletRoutes::googleSubmit);
        server.route("recharge_paytm_submit", WalletRoutes::paytmSubmit);
        server.route("buy_gold2", WalletRoutes::buyGold);
        server.route("user_task_exchange_list", request -> offers);
        server.route("user_task_exchange", WalletRoutes::taskExchange);
        server.route("special_history", WalletRoutes::specialHistory);
        server.route("shop_h5", WalletRoutes::shop);
    }

    /**
     * The mall page (Me → Mall) for the token's user: their diamonds and a recharge link through the
     * web view's pie:// bridge, whose callback writes the balance the app hands back.
     */
    private static Object shop(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String recharge = "pie://" + java.net.URLEncoder.encode("{\"handler\":\"recharge\",\"callback\":\"balance\"}", StandardCharsets.UTF_8);
        return PieServer.Reply.raw("<html><head><title>Pie Mall</title></head><body><h1>Pie Mall</h1><p>Diamonds: <span id=\"balance\">"
                + Math.round(balance(userId, 1)) + "</span></p><p><a href=\"" + recharge + "\">Recharge</a></p>"
                + "<script>function balance(b) { if (b) document.getElementById('balance').textContent = Math.round(b); }</script></body></html>");
    }

    /** The user's coins as user_info names them: gold1 {balance, diamond}, gold2 … gold5. */
    public static Map<String, Object> coins(String userId) {
        double[] c = of(userId);
        synchronized (c) {
            return mapOf("gold1", mapOf("balance", c[0], "diamond", c[0]), "gold2", (int) c[1], "gold3", (int) c[2],
                    "gold4", c[3], "gold5", c[4]);
        }
    }

    /** Adds amount (may be negative) to the user's gold<n>; gold records (n 2 or 5) go to the history under foreign. */
    public static void credit(String userId, int gold, double amount, String foreign) {
        double[] c = of(userId);
        synchronized (c) {
            c[gold - 1] = round(c[gold - 1] + amount);
        }
        if (foreign != null && (gold == 2 || gold == 5)) record(userId, foreign, amount);
    }

    /** The user's gold<n> (1: diamonds). */
    static double balance(String userId, int gold) {
        double[] c = of(userId);
        synchronized (c) {
            return c[gold - 1];
        }
    }

    private static double[] of(String userId) {
        return coins.computeIfAbsent(userId, id -> new double[5]);
    }

    private static double round(double value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static synchronized void record(String userId, String foreign, double amount) {
        String number = (amount > 0 ? "+" : "") + new BigDecimal(amount).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        history.computeIfAbsent(userId, id -> new ArrayList<>()).add(mapOf("foreign", foreign, "number", number,
                "special", "0", "time", System.currentTimeMillis(), "type", GOLD_HISTORY));
    }

    private static Object createOrder(PieServer.Request request, String channel) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Map<String, Object> product = null;
        for (Map<String, Object> p : products.get(channel)) {
            if (String.valueOf(p.get("localProductId")).equals(request.param("localProductId"))) product = p;
        }
        if (product == null) return PieServer.Reply.error(PARAMETER_ERROR);
        int orderId = orderSeq.incrementAndGet();
        Order order = new Order(orderId, (channel.equals("1") ? "G" : "P") + orderId, userId, channel, product);
        orders.put(order.serialId, order);
        return mapOf("balance", product.get("balance"), "currency", product.get("currency"),
                "localProductId", product.get("localProductId"), "money", product.get("money"), "orderId", orderId,
                "rechargeSerialId", order.serialId, "returnBalance", product.get("returnBalance"));
    }

    private static String amount(Order order) {
        return new BigDecimal((Integer) order.product.get("money")).movePointLeft(2).toPlainString();
    }

    /** A Play receipt: its product must be the order's, its token new and a signature present. */
    private static Object googleSubmit(PieServer.Request request) {
        Order order = orders.get(String.valueOf(request.param("recharge_serial_id")));
        String signature = request.param("signature");
        JSONObject purchase;
        try {
            purchase = JSON.parseObject(request.param("purchase_data"));
        } catch (Exception e) {
            purchase = null;
        }
        if (order == null || !order.channel.equals("1") || purchase == null || signature == null || signature.isEmpty()
                || !String.valueOf(order.product.get("paymentProductId")).equals(purchase.getString("productId"))
                || purchase.getString("purchaseToken") == null) {
            return PieServer.Reply.error(RECEIPT_REJECTED);
        }
        String token = purchase.getString("purchaseToken");
        synchronized (order) {
            if (order.credited || usedPurchaseTokens.putIfAbsent(token, order.serialId) != null) return PieServer.Reply.error(ORDER_REPEAT);
            order.credited = true;
        }
        return credited(order, purchase.getString("orderId"));
    }

    /** A PayTM response: credited only for TXN_SUCCESS of an order made here, with its amount. */
    private static Object paytmSubmit(PieServer.Request request) {
        Order order = orders.get(String.valueOf(request.param("ORDERID")));
        String status = request.param("STATUS");
        if (order == null || !order.channel.equals("6")) return PieServer.Reply.error(RECEIPT_REJECTED);
        if ("TXN_PENDING".equals(status)) return PieServer.Reply.error(ORDER_PENDING);
        String txnAmount = request.param("TXNAMOUNT");
        if (!"TXN_SUCCESS".equals(status) || (txnAmount != null && new BigDecimal(txnAmount).compareTo(new BigDecimal(amount(order))) != 0)) {
            return PieServer.Reply.error(RECEIPT_REJECTED);
        }
        synchronized (order) {
            if (order.credited) return PieServer.Reply.error(ORDER_REPEAT);
            order.credited = true;
        }
        return credited(order, request.param("TXNID"));
    }

    private static Object credited(Order order, String purchaseId) {
        int balance = (Integer) order.product.get("balance");
        int returnBalance = (Integer) order.product.get("returnBalance");
        credit(order.userId, 1, balance + returnBalance, null);
        double total = of(order.userId)[0];
        int userId;
        try {
            userId = Integer.parseInt(order.userId);
        } catch (NumberFormatException e) {
            userId = 0;
        }
        return mapOf("current", mapOf("balance", total, "diamond", (int) total, "returnBalance", 0),
                "purchaseId", purchaseId, "recharge", mapOf("balance", balance, "diamond", balance + returnBalance, "returnBalance", returnBalance),
                "rechargeSerialId", order.serialId, "userId", userId);
    }

    /** Diamonds to gold at 1:100 (gold1 = diamonds asked, one decimal). */
    private static Object buyGold(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        double diamonds;
        try {
            diamonds = round(Double.parseDouble(request.param("gold1")));
        } catch (Exception e) {
            return PieServer.Reply.error(PARAMETER_ERROR);
        }
        if (diamonds <= 0) return PieServer.Reply.error(PARAMETER_ERROR);
        double[] c = of(userId);
        synchronized (c) {
            if (c[0] < diamonds) return PieServer.Reply.error(NOT_ENOUGH);
            c[0] = round(c[0] - diamonds);
            c[1] = round(c[1] + diamonds * 100);
        }
        record(userId, FOREIGN_EXCHANGE, diamonds * 100);
        return mapOf("gold1", mapOf("number", c[0], "special", 0, "type", 1),
                "gold2", mapOf("number", c[1], "special", 0, "type", 2));
    }

    /** Task gold (gold5) to diamonds by one of the offers. */
    private static Object taskExchange(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Map<String, Object> offer = null;
        for (Map<String, Object> o : offers) {
            if (String.valueOf(o.get("exchangeId")).equals(request.param("exchange_id"))) offer = o;
        }
        if (offer == null) return PieServer.Reply.error(PARAMETER_ERROR);
        double cost = Double.parseDouble((String) offer.get("coinNum"));
        double gain = Double.parseDouble((String) offer.get("exchangeNum"));
        double[] c = of(userId);
        synchronized (c) {
            if (c[4] < cost) return PieServer.Reply.error(NOT_ENOUGH);
            c[4] = round(c[4] - cost);
            c[0] = round(c[0] + gain);
        }
        record(userId, FOREIGN_EXCHANGE, -cost);
        return mapOf("exchangeNum", offer.get("exchangeNum"), "exchangePic", "", "exchangeType", "1",
                "totalGold5Num", new BigDecimal(c[4]).setScale(0, BigDecimal.ROUND_DOWN).toPlainString(),
                "totalNum", String.valueOf(c[0]));
    }

    /** The user's gold records of the asked type, newest first, from offset no, size at most. */
    private static synchronized Object specialHistory(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String type = request.param("type");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> entry : history.getOrDefault(userId, Arrays.asList())) {
            if (type == null || type.equals(entry.get("type"))) all.add(0, entry);
        }
        int no = parse(request.param("no"), 0);
        int size = parse(request.param("size"), 50);
        List<Map<String, Object>> page = all.subList(Math.min(no, all.size()), Math.min(no + size, all.size()));
        return mapOf("index", String.valueOf(no), "length", String.valueOf(all.size()), "list", new ArrayList<>(page));
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
