// Server stand-in (not a library): the app-wide rankings ("rank") from the gifts the room routes took.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankRoutes {

    private RankRoutes() {
    }

    static void install(PieServer server) {
        server.route("rank", RankRoutes::rank);
    }

    /** rankType recv_sugar (sugar hosts received), host (all gifts hosts received), rich (diamonds users sent); termType day or term. */
    private static Object rank(PieServer.Request request) {
        String kind = request.param("rankType");
        Map<String, Double> sums = new LinkedHashMap<>();
        long dayStart = RoomRoutes.dayStart();
        for (Object[] send : RoomRoutes.sends) {
            if ("day".equals(request.param("termType")) && (Long) send[4] < dayStart) continue;
            if ("rich".equals(kind) && send[2].equals("send_diamond")) sums.merge((String) send[1], (Double) send[3], Double::sum);
            if ("host".equals(kind) || ("recv_sugar".equals(kind) && send[2].equals("send_sugar"))) sums.merge((String) send[0], (Double) send[3], Double::sum);
        }
        List<Map.Entry<String, Double>> all = new ArrayList<>(sums.entrySet());
        all.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        int index = Math.max(0, RoomRoutes.toInt(request.param("index")));
        int length = request.param("length") == null ? all.size() : Math.max(0, RoomRoutes.toInt(request.param("length")));
        List<Object> list = new ArrayList<>();
        for (int i = index; i < Math.min(all.size(), index + length); i++) {
            String userId = all.get(i).getKey();
            Map<String, Object> p = RoomRoutes.profile(userId);
            list.add(RoomRoutes.map("online", ImRelay.isOnline(userId) ? "1" : "0", "audioId", "", "num", String.valueOf(all.get(i).getValue().intValue()),
                    "sex", String.valueOf(p.get("sex")), "nickName", p.get("nickName"), "userId", userId, "headPic", p.get("headPic"),
                    "birthday", String.valueOf(p.get("birthday"))));
        }
        long timeout = dayStart + 24L * 3600 * 1000 - System.currentTimeMillis();
        return RoomRoutes.map("timeout", timeout, "page", RoomRoutes.map("index", String.valueOf(index), "length", String.valueOf(list.size()),
                "total", String.valueOf(all.size()), "list", list));
    }
}
