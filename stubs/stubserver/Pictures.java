/*
 * Part of the server stand-in (see PieServer): uploaded pictures, kept in memory by name and served
 * at resource_head_pic/<name> (the nav key the app prefixes picture names with), beside the
 * stand-in's own placeholder pictures.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Pictures {

    private static final Map<String, byte[]> byName = new ConcurrentHashMap<>();

    private Pictures() {
    }

    static void install(PieServer server) {
        // a sized name (<name>_144x144.jpg, the app's thumbnails) serves the stored picture as it is;
        // the names the stand-in hands out itself (gift/1.png, game/1.png, sign/gold.png …) are its placeholder art
        server.route("resource_head_pic/", request -> {
            String name = String.join("/", request.pathArgs).replaceFirst("_\\d+x\\d+(\\.[^.]*)$", "$1");
            return byName.containsKey(name) ? byName.get(name) : art(name);
        });
    }

    /** The placeholder picture of that name (stubs/stubserver/art, one solid shape each), or null. */
    private static byte[] art(String name) {
        try (java.io.InputStream in = Pictures.class.getResourceAsStream("art/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (java.io.IOException e) {
            return null;
        }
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
