/*
 * Part of the server stand-in (see PieServer): uploaded pictures, kept in memory by name and served
 * at resource_head_pic/<name> (the nav key the app prefixes picture names with).
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Pictures {

    private static final Map<String, byte[]> byName = new ConcurrentHashMap<>();

    private Pictures() {
    }

    static void install(PieServer server) {
        // a sized name (<name>_144x144.jpg, the app's thumbnails) serves the stored picture as it is
        server.route("resource_head_pic/", request -> request.pathArgs.isEmpty() ? null
                : byName.get(request.pathArgs.get(0).replaceFirst("_\\d+x\\d+(\\.[^.]*)$", "$1")));
    }

    /** Stores the picture and answers its name. */
    public static String put(String prefix, byte[] data) {
        String name = prefix + "_" + System.nanoTime() + ".jpg";
        byName.put(name, data);
        return name;
    }

    public static byte[] get(String name) {
        return byName.get(name);
    }
}
