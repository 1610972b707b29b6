package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the app's own server, on 127.0.0.1 only. With huoguo.server set to url(), the app
 * sends host NAME + path to url() + "/NAME" + path, so the first path segment picks the host and the
 * rest is the API's own path. State lives in memory for the run; content comes from stubs/server/data.
 */
public class StubServer {

    private final HttpServer mHttpServer;
    private final String mUrl;
    private final String mCommonKey;
    final Store store;
    final Content content;
    final AtomicInteger hits = new AtomicInteger();
    /** Back-end switches an operator would set, read by the handlers at call time (e.g. videoAccountType). */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Hot-patch reports as "id:status:index". */
    public final java.util.List<String> patchReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Object[]> mRoutes = new ArrayList<>();

    private StubServer(int port) throws IOException {
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mUrl = "http://127.0.0.1:" + mHttpServer.getAddress().getPort();
        String key = System.getProperty("huoguo.common_key");
        mCommonKey = key != null ? key : randomString(16);
        store = new Store(mCommonKey);
        content = new Content(mUrl);
        UserHandler.register(this);
        CommonHandler.register(this);
        AdHandler.register(this);
        FeedHandler.register(this);
        VideoHandler.register(this);
        HomeHandler.register(this);
        LoginHandler.register(this);
        SearchHandler.register(this);
        FunctionHandler.register(this);
        LandingHandler.register(this);
        AccountHandler.register(this);
        BrowseHandler.register(this);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.createContext("/download", FunctionHandler::download);
        mHttpServer.createContext("/bugly/", CommonHandler::bugly);
    }

    /**
     * @param port 0 = any free port
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.mHttpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        System.out.println("huoguo.common_key=" + server.commonKey());
    }

    public String url() {
        return mUrl;
    }

    public String commonKey() {
        return mCommonKey;
    }

    /** Hits accepted on the S_HIT host so far. */
    public int hitCount() {
        return hits.get();
    }

    /** How often the app reported action (imp, click, log_click ...) of an ad. */
    public int adReports(int adId, String action) {
        return AdHandler.REPORTS.getOrDefault(adId + ":" + action, 0);
    }

    /** The ticket the server gave the user, or null for an unknown id. */
    public String userTicket(int userId) {
        Store.User user = store.users.get(userId);
        return user == null ? null : user.ticket;
    }

    /** A user's gold coins on this server. */
    public int userGold(int userId) {
        Store.User user = store.users.get(userId);
        return user == null ? 0 : user.gold;
    }

    /** A user's cash (fen) on this server. */
    public int userCredit(int userId) {
        Store.User user = store.users.get(userId);
        return user == null ? 0 : user.credit;
    }

    /** Users registered so far, visitors included. */
    public int userCount() {
        return store.users.size();
    }

    /** Gold an operator grants a user, shown in the user's gold details. */
    public void grantGold(int userId, int gold) {
        AccountHandler.addGold(store.users.get(userId), gold, "活动奖励");
    }

    /** The sign-in code last issued for the number and not yet used, or null. */
    public String sentCode(String mobile) {
        return store.verifyCodes.get(mobile);
    }

    public void stop() {
        mHttpServer.stop(0);
    }

    /**
     * host "*" matches any host; path "*" matches any path; path "*x" matches paths ending in x.
     */
    void route(String host, String path, Function<Req, Reply> handler) {
        mRoutes.add(new Object[]{host, path, handler});
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(this, exchange);
            reply = Reply.status(404, Reply.envelope(404, "not found: /" + req.host + req.path, null));
            for (Object[] route : mRoutes) {
                String host = (String) route[0];
                String path = (String) route[1];
                if ((host.equals("*") || host.equals(req.host)) && (path.equals("*") || path.equals(req.path)
                        || (path.startsWith("*") && req.path.endsWith(path.substring(1))))) {
                    reply = ((Function<Req, Reply>) route[2]).apply(req);
                    break;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, Reply.envelope(500, "server error: " + e, null));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // A HEAD request (the app's URL check) gets the status and headers only.
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        }
    }

    static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A parsed request: host name, the API's own path, query and form fields, and the caller. */
    static class Req {
        final StubServer server;
        final String host;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final String body;
        final String remoteAddress;
        private final HttpExchange mExchange;

        Req(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            mExchange = exchange;
            String full = exchange.getRequestURI().getPath().trim();
            int slash = full.indexOf('/', 1);
            host = slash < 0 ? full.substring(1) : full.substring(1, slash);
            path = slash < 0 ? "/" : full.substring(slash);
            parseForm(exchange.getRequestURI().getRawQuery());
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(body);
            }
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        /** The user that the base-key (header, form field or baseKey query) names with its ticket, or null. */
        Store.User user() {
            String key = header("base-key");
            if (key == null || key.isEmpty()) {
                key = params.containsKey("base-key") ? param("base-key") : param("baseKey");
            }
            return server.store.userOfBaseKey(key);
        }
    }

    /** A reply: status, content type and bytes. */
    static class Reply {
        int status = 200;
        String contentType;
        byte[] body;

        static Reply of(String contentType, byte[] body) {
            Reply reply = new Reply();
            reply.contentType = contentType;
            reply.body = body;
            return reply;
        }

        static Reply text(String contentType, String text) {
            return of(contentType + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object value) {
            return text("application/json", toJson(value));
        }

        static Reply status(int status, Object json) {
            Reply reply = json(json);
            reply.status = status;
            return reply;
        }

        /** {"code": 0, "message": "success", "result": ...} */
        static Reply ok(Object result) {
            return json(envelope(0, "success", result));
        }

        static Reply error(int code, String message) {
            return json(envelope(code, message, null));
        }

        static Map<String, Object> envelope(int code, String message, Object result) {
            return obj("code", code, "message", message, "result", result);
        }
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                writeJson(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                writeJson(sb, entry.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object item : (Collection<?>) value) {
                sb.append(sep);
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
