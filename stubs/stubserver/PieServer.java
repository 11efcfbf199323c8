/*
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on 127.0.0.1
 * with in-memory state. Each endpoint key that the app's jobs call (HostUrlCache.getUrl("...")) is
 * served at /<key> and answers in the app's shape {"code":int,"timestamp":long,"dataInfo":...}.
 * Areas add their endpoints with route(key, handler); a key whose URL the app fills with
 * String.format is routed with its slots ("user_info/%s"), and the values arrive in pathArgs. A
 * handler that answers a byte[] serves it as a file.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class PieServer {

    /** Answers one request: the returned object becomes dataInfo (code 0), or a Reply is sent as is. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request as the app sends it: common params in the query, form fields, and files of a multipart body. */
    public static final class Request {
        public final String key;
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The path segments after the key: the values of a formatted key's %s slots. */
        public final List<String> pathArgs = new ArrayList<>();
        public byte[] body = new byte[0];

        Request(String key, String method) {
            this.key = key;
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String token() {
            return params.get("token");
        }
    }

    /** An answer with a code other than 0, or a body that is not the app's JSON shape. */
    public static final class Reply {
        final int code;
        final Object dataInfo;
        final String raw;

        private Reply(int code, Object dataInfo, String raw) {
            this.code = code;
            this.dataInfo = dataInfo;
            this.raw = raw;
        }

        public static Reply error(int code) {
            return new Reply(code, null, null);
        }

        public static Reply of(int code, Object dataInfo) {
            return new Reply(code, dataInfo, null);
        }

        public static Reply raw(String body) {
            return new Reply(0, null, body);
        }
    }

    /** Code 600: the app's version (its _v common param) is below the lowest one served. */
    static final int UPDATE_REQUIRED = 600;
    /** The lowest app version served; 0 serves every version. */
    public static volatile int lowestAppVersion;

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, String> templates = new ConcurrentHashMap<>();

    private PieServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public static PieServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PieServer server = new PieServer(http);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pie-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Serves a key at /<key>; "key/%s/%s" serves /<key>/<a>/<b> with a and b in pathArgs. */
    public void route(String key, Handler handler) {
        int slot = key.indexOf("/%s");
        String bare = slot < 0 ? key : key.substring(0, slot);
        if (bare.endsWith("/")) bare = bare.substring(0, bare.length() - 1); // a prefix key: "resource_head_pic/" + name
        routes.put(bare, handler);
        templates.put(bare, key);
    }

    /** Each routed key's URL on this server, the way the app's nav config names it. */
    public Map<String, String> navs() {
        Map<String, String> navs = new TreeMap<>();
        for (Map.Entry<String, String> entry : templates.entrySet()) navs.put(entry.getKey(), baseUrl() + "/" + entry.getValue());
        return navs;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.startsWith("/") ? path.substring(1) : path;
        String route = key;
        while (!routes.containsKey(route) && route.lastIndexOf('/') > 0) route = route.substring(0, route.lastIndexOf('/'));
        Request request = new Request(route, exchange.getRequestMethod());
        if (route.length() < key.length() && routes.containsKey(route)) request.pathArgs.addAll(Arrays.asList(key.substring(route.length() + 1).split("/")));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(request.body, type, request.params, request.files);
        }
        Handler handler = routes.get(route);
        String body;
        byte[] file = null;
        int status = 200;
        if (handler == null) {
            status = 404;
            body = "no route " + key;
        } else {
            try {
                String version = request.param("_v");
                Object result = lowestAppVersion > 0 && version != null && version.matches("\\d+") && Integer.parseInt(version) < lowestAppVersion
                        ? Reply.error(UPDATE_REQUIRED) : handler.handle(request);
                // a handler answering bytes serves a file (an uploaded picture) as it is
                if (result instanceof byte[]) file = (byte[]) result;
                body = file != null ? "" : render(result);
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : status != 200 ? "text/plain"
                : body.startsWith("<html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8"); // a raw page (tip_h5, shop_h5) is HTML
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String render(Object result) {
        int code = 0;
        Object dataInfo = result;
        if (result instanceof Reply) {
            Reply reply = (Reply) result;
            if (reply.raw != null) return reply.raw;
            code = reply.code;
            dataInfo = reply.dataInfo;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", code);
        json.put("timestamp", System.currentTimeMillis());
        json.put("dataInfo", dataInfo);
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // the app appends its common params unencoded: keep such a value as it came
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
