/*
 * Part of the server stand-in (see PieServer): the endpoints the app's start calls. global/nav names
 * every routed key at this server; static_config hands out the versioned resources (gifts, sign-in
 * awards, room labels, app update …) whose version the app does not hold yet; the two global
 * switches answer the values held here.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartRoutes {

    /** static_config's resources by name, each {"version":…, "data":…}; areas may add theirs. */
    public static final Map<String, Map<String, Object>> RESOURCES = new ConcurrentHashMap<>();
    /** global_resource_tab_config (the home tab 0-3) and global_resource_paytm_config (1 = on). */
    public static final Map<String, String> SWITCHES = new ConcurrentHashMap<>();

    /** The app's language codes (PiE.setLanguage): name maps and label lists are keyed by them. */
    static final List<String> LANGS = Arrays.asList("200", "201", "301", "302", "303", "304", "400");

    private StartRoutes() {
    }

    static void install(PieServer server) {
        SWITCHES.put("global_resource_tab_config", "0");
        SWITCHES.put("global_resource_paytm_config", "0");
        resource("gift", gifts());
        resource("sign", signAwards());
        resource("audio_business_label", JSON.toJSONString(labels(), SerializerFeature.DisableCircularReferenceDetect));
        resource("app", JSON.toJSONString(mapOf("200", JSON.toJSONString(mapOf("versionCode", "0", "versionName", "1.0", "url", "", "content", new LinkedHashMap<>())))));
        resource("startup_page", new ArrayList<>());
        resource("banner", new ArrayList<>());
        resource("game", new ArrayList<>());

        server.route("global/nav", request -> {
            Map<String, String> navs = server.navs();
            navs.keySet().removeIf(key -> key.contains("/")); // the routes that are no endpoint key (global/nav, im/...)
            return mapOf("navs", navs, "version", "1", "ip", "127.0.0.1", "gis", null);
        });
        server.route("static_config", StartRoutes::staticConfig);
        server.route("global_resource_tab_config", request -> SWITCHES.get(request.key));
        server.route("global_resource_paytm_config", request -> SWITCHES.get(request.key));
    }

    public static void resource(String name, Object data) {
        RESOURCES.put(name, mapOf("version", "1", "data", data));
    }

    /** Each resource the app names with a version other than the current one (names it doesn't ask for are left out). */
    private static Object staticConfig(PieServer.Request request) {
        Map<String, Object> dataInfo = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> resource : RESOURCES.entrySet()) {
            String cached = request.param(resource.getKey());
            if (cached != null && !cached.equals(resource.getValue().get("version"))) {
                dataInfo.put(resource.getKey(), resource.getValue());
            }
        }
        return dataInfo;
    }

    private static List<Object> gifts() {
        String[][] gifts = {{"1", "Rose", "1"}, {"2", "Heart", "10"}, {"3", "Crown", "100"}, {"4", "Rocket", "520"}};
        List<Object> list = new ArrayList<>();
        for (String[] gift : gifts) {
            Map<String, String> names = new LinkedHashMap<>();
            for (String lang : LANGS) names.put(lang, gift[1]);
            list.add(mapOf("id", Integer.valueOf(gift[0]), "name", names, "icon", "gift/" + gift[0] + ".png",
                    "balance", Double.valueOf(gift[2]), "type", 0, "status", 0,
                    "resource", mapOf("200", "gift/" + gift[0] + ".svga")));
        }
        return list;
    }

    /** Seven days of sign-in awards: gold, more each day. */
    private static List<Object> signAwards() {
        List<Object> list = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            Map<String, Object> award = mapOf("id", String.valueOf(day), "image", "sign/gold.png", "special", day == 7 ? "1" : "0",
                    "number", String.valueOf(day * 10), "type", "1");
            list.add(mapOf("awards", Arrays.asList(award)));
        }
        return list;
    }

    /** Room labels per language code: {"200":[{id,name,color,endColor,subTags}], …}. */
    private static Map<String, Object> labels() {
        String[][] labels = {{"1", "Chat", "#FF7A9C", "#FF5A7C"}, {"2", "Music", "#7A9CFF", "#5A7CFF"}, {"3", "Game", "#7ADFA0", "#5ABF80"}, {"4", "Friends", "#FFC15A", "#FFA13A"}};
        List<Object> list = new ArrayList<>();
        for (String[] label : labels) {
            list.add(mapOf("id", label[0], "name", label[1], "color", label[2], "endColor", label[3], "subTags", new ArrayList<>()));
        }
        Map<String, Object> byLang = new LinkedHashMap<>();
        for (String lang : LANGS) byLang.put(lang, list);
        return byLang;
    }

    static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
