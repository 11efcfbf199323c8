/*
 * Part of the server stand-in (see PieServer): private chat. friend_message stores the message and
 * relays text and gif to the friend as PIE:FriendCustomMessage (a voice message is answered with the
 * receiver's id, and the app sends the voice itself over IM); friend_gift takes the gift's price from
 * the sender's balance and relays PIE:FriendGift. sendMail pushes a system mail (PIE:SystemInMail),
 * as the real server does on its own events. gif_search answers the GIFs of the library (addGif)
 * whose tag holds the query, as the GIF search service would.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatRoutes {

    static final int NOT_LOGGED_IN = 1;
    static final int BALANCE_LOW = 12000001;

    /** Every private message the server took, oldest first: {from, to, type, message, extern, st}. */
    public static final List<Map<String, Object>> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    /** The GIFs gif_search finds: {tag, url, ratio}. */
    private static final List<Map<String, Object>> GIFS = Collections.synchronizedList(new ArrayList<>());

    private ChatRoutes() {
    }

    static void install(PieServer server) {
        server.route("friend_message", ChatRoutes::friendMessage);
        server.route("friend_gift", ChatRoutes::friendGift);
        server.route("gif_search", request -> {
            String query = request.param("q") == null ? "" : request.param("q").toLowerCase();
            List<Object> found = new ArrayList<>();
            synchronized (GIFS) {
                for (Map<String, Object> gif : GIFS) if (!query.isEmpty() && ((String) gif.get("tag")).contains(query)) found.add(gif);
            }
            return found;
        });
    }

    /** Adds a GIF to the library gif_search looks in. */
    public static void addGif(String tag, String url, float ratio) {
        Map<String, Object> gif = new LinkedHashMap<>();
        gif.put("tag", tag.toLowerCase());
        gif.put("url", url);
        gif.put("ratio", ratio);
        GIFS.add(gif);
    }

    private static Object friendMessage(PieServer.Request request) {
        String from = Sessions.userId(request.token());
        String to = request.param("friend_user");
        String type = request.param("message_type");
        if (from == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        if (to == null || type == null) return PieServer.Reply.error(1);
        JSONObject extern = JSON.parseObject(request.param("extern") == null ? "{}" : request.param("extern"));
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("from", from);
        stored.put("to", to);
        stored.put("type", type);
        stored.put("message", request.param("message"));
        stored.put("extern", extern);
        stored.put("st", System.currentTimeMillis());
        MESSAGES.add(stored);
        if ("media".equals(type)) {
            return JSON.toJSONString(Collections.singletonMap("toUserId", to));
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("messageType", type);
        content.put("message", request.param("message"));
        content.put("fromUserId", from);
        content.put("toUserId", to);
        content.put("extern", extern.toJSONString());
        ImRelay.sendPrivate(from, to, "PIE:FriendCustomMessage", content);
        return "";
    }

    private static Object friendGift(PieServer.Request request) {
        String from = Sessions.userId(request.token());
        String to = request.param("friend_user");
        String giftId = request.param("gift_id");
        int count = request.param("gift_num") == null ? 1 : Integer.parseInt(request.param("gift_num"));
        if (from == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Map<String, Object> gift = gift(giftId);
        if (to == null || gift == null) return PieServer.Reply.error(1);
        double price = ((Number) gift.get("balance")).doubleValue() * count;
        double balance = WalletRoutes.balance(from, 1);
        if (balance < price) return PieServer.Reply.error(BALANCE_LOW);
        WalletRoutes.credit(from, 1, -price, null);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("giftId", Integer.valueOf(giftId));
        content.put("giftNumber", count);
        content.put("giftType", gift.get("type"));
        content.put("fromUserId", from);
        ImRelay.sendPrivate(from, to, "PIE:FriendGift", content);
        ProfileStore.addGift(to, from, Integer.valueOf(giftId), count);
        return Collections.singletonMap("balance", balance - price);
    }

    /** The gift of that id in the "gift" resource the server hands out, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> gift(String giftId) {
        Map<String, Object> resource = StartRoutes.RESOURCES.get("gift");
        if (resource == null || giftId == null) return null;
        for (Object gift : (List<Object>) resource.get("data")) {
            Map<String, Object> g = (Map<String, Object>) gift;
            if (giftId.equals(String.valueOf(g.get("id")))) return g;
        }
        return null;
    }

    /** Pushes a system mail to a user (fields as the app's SystemInMail reads them). */
    public static void sendMail(String toUserId, int inMailType, int showtype, String title, String param, String img) {
        sendMail(toUserId, inMailType, showtype, title, param, null, img, null);
    }

    /** The same with the targets a tap opens: paramuri (text mails, video rooms), imguri (picture mails, voice rooms). */
    public static void sendMail(String toUserId, int inMailType, int showtype, String title, String param, String paramuri,
                                String img, String imguri) {
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("inMailType", inMailType);
        mail.put("showtype", showtype);
        mail.put("title", title);
        mail.put("param", param);
        mail.put("paramuri", paramuri);
        mail.put("img", img);
        mail.put("imguri", imguri);
        mail.put("pushId", String.valueOf(System.nanoTime()));
        mail.put("st", System.currentTimeMillis());
        ImRelay.sendPrivate(ImRelay.SERVER_ID, toUserId, "PIE:SystemInMail", mail);
    }
}
