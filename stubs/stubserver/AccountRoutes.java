/*
 * Part of the server stand-in (see PieServer): the account endpoints. login_third finds or creates
 * the user of a third-party identity and hands out a token; the other endpoints answer by the
 * token the app sends in its common params (an unknown token gets 2000016, "logged out").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {

    static final int LOGGED_OUT = 2000016;
    static final int NICKNAME_LENGTH = 2000008;
    static final int NICKNAME_WORDS = 2000009;
    static final int ALREADY_INIT = 2000010;
    static final int AVATAR = 2000012;
    /** Nickname length the app allows (res integer user_name_min_lenth / user_name_max_lenth). */
    static final int NICKNAME_MIN = 2, NICKNAME_MAX = 20;
    static final String[] BAD_WORDS = {"fuck"};

    /** app_business_record's records: {business, action, content, userId}. */
    public static final List<Map<String, Object>> BUSINESS_RECORDS = Collections.synchronizedList(new ArrayList<>());

    private AccountRoutes() {
    }

    static void install(PieServer server) {
        Pictures.install(server);
        server.route("login_third", AccountRoutes::loginThird);
        server.route("user_self", request -> {
            Map<String, Object> user = Users.byToken(request.token());
            if (user == null) return PieServer.Reply.error(LOGGED_OUT);
            // newHeadPic, the picture the app shows as the user's own, is the head picture the user has now
            Map<String, Object> answer = new LinkedHashMap<>(user);
            answer.put("newHeadPic", user.get("headPic"));
            return answer;
        });
        server.route("user_init", AccountRoutes::userInit);
        server.route("user_update", AccountRoutes::userUpdate);
        server.route("app_business_record", request -> {
            BUSINESS_RECORDS.add(StartRoutes.mapOf("business", request.param("business"), "action", request.param("action"),
                    "content", request.param("content"), "userId", Sessions.userId(request.token())));
            return "";
        });
    }

    private static Object loginThird(PieServer.Request request) {
        String type = request.param("register_type");
        String thirdData = request.param("third_data");
        if (type == null || thirdData == null || thirdData.isEmpty()) return PieServer.Reply.error(-1);
        Map<String, Object> user = Users.forThirdParty(type, thirdData);
        String userId = (String) user.get("userId");
        return StartRoutes.mapOf("userId", userId, "token", Sessions.open(userId));
    }

    /** The first profile: nickname, gender, birthday (and the avatar uploaded before). */
    private static Object userInit(PieServer.Request request) {
        Map<String, Object> user = Users.byToken(request.token());
        if (user == null) return PieServer.Reply.error(LOGGED_OUT);
        JSONObject attrs = JSON.parseObject(request.param("user_attr"));
        if (attrs == null) attrs = new JSONObject();
        String nick = attrs.getString("1") == null ? "" : attrs.getString("1").trim();
        if (nick.length() < NICKNAME_MIN || nick.length() > NICKNAME_MAX) return PieServer.Reply.error(NICKNAME_LENGTH);
        for (String word : BAD_WORDS) {
            if (nick.toLowerCase().contains(word)) return PieServer.Reply.error(NICKNAME_WORDS);
        }
        if (String.valueOf(user.get("headPic")).isEmpty()) return PieServer.Reply.error(AVATAR);
        if (!String.valueOf(user.get("nickName")).isEmpty()) return PieServer.Reply.error(ALREADY_INIT);
        apply(user, attrs);
        return "";
    }

    /** Changes the attributes sent; answers the new integrity. */
    private static Object userUpdate(PieServer.Request request) {
        Map<String, Object> user = Users.byToken(request.token());
        if (user == null) return PieServer.Reply.error(LOGGED_OUT);
        JSONObject attrs = JSON.parseObject(request.param("user_attr"));
        if (attrs != null) apply(user, attrs);
        return String.valueOf(user.get("integrity"));
    }

    /** The app's attribute numbers (user_attr) → the user fields. */
    static void apply(Map<String, Object> user, JSONObject attrs) {
        for (String key : attrs.keySet()) {
            String value = attrs.getString(key);
            switch (key) {
                case "1": user.put("nickName", value.trim()); break;
                case "2": user.put("sex", toInt(value)); break;
                case "4": user.put("birthday", parseDate(value)); user.put("userAge", Users.age(parseDate(value))); break;
                case "5": {
                    JSONObject gis = JSON.parseObject(value);
                    if (gis != null) {
                        user.put("gisX", gis.getDoubleValue("gis_x"));
                        user.put("gisY", gis.getDoubleValue("gis_y"));
                    }
                    break;
                }
                case "6": user.put("userDesc", value); break;
                case "7": user.put("hometown", value); break;
                case "8": user.put("presentAddress", value); break;
                case "9": user.put("professional", value); break;
                case "10": user.put("school", value); break;
                case "12": user.put("audioIntroduceUrl", value); break;
                case "14": user.put("languageType", toInt(value)); break;
                case "16": user.put("relationshipStatus", toInt(value)); break;
                case "17": user.put("religion", toInt(value)); break;
                case "23": user.put("weight", toInt(value)); break;
                case "24": user.put("height", toInt(value)); break;
                default: break;
            }
        }
        user.put("integrity", Users.integrity(user));
    }

    /** Stores the picture; index 1 is the avatar. Answers the picture's name. */
    static Object picIndexAdd(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(LOGGED_OUT);
        byte[] data = request.files.get("user_pic");
        if (data == null || data.length == 0) return PieServer.Reply.error(AVATAR);
        String name = Pictures.put(userId, data);
        if ("1".equals(request.param("user_pic_index"))) {
            Map<String, Object> user = Users.get(userId);
            user.put("headPic", name);
            user.put("integrity", Users.integrity(user));
        }
        return name;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** d/M/yyyy or d-M-yyyy (as the app sends a birthday), or yyyy-M-d; 0 when unreadable. */
    static long parseDate(String value) {
        String[] parts = value == null ? new String[0] : value.trim().split("[/-]");
        if (parts.length != 3) return 0;
        int a = toInt(parts[0]), b = toInt(parts[1]), c = toInt(parts[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (parts[0].length() == 4) calendar.set(a, b - 1, c);
        else calendar.set(c, b - 1, a);
        return calendar.getTimeInMillis();
    }
}
