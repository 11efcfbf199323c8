/*
 * Part of the server stand-in (see PieServer): the login tokens it has handed out, each standing
 * for one user id.
 */
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Sessions {

    private static final Map<String, String> userIdByToken = new ConcurrentHashMap<>();

    private Sessions() {
    }

    /** Hands out a new token for the user. */
    public static String open(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userIdByToken.put(token, userId);
        return token;
    }

    /** The user id a token stands for, or null for an unknown or missing token. */
    public static String userId(String token) {
        return token == null ? null : userIdByToken.get(token);
    }

    public static void close(String token) {
        if (token != null) userIdByToken.remove(token);
    }
}
