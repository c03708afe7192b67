// Stand-in for the app's server: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
// answering ApiClient's endpoints over skins.tsv and app.json, and serving the placeholder PNGs
// in this folder under /files/. Settings (port, token, value) are the decoder stand-in's.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import decoder.HashDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class SkinServer {
    public static final String PACKAGE = "com.apps.roblox.shirts";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String SEARCH = "/json/rblx-search-data/";
    private static final String[] KEYS = {"skin_id", "skin_name", "skin_thumbnail", "skin_bundle", "skin_downloads",
            "skin_likes", "skin_views", "skin_type", "skin_price"};
    // Endpoint -> the skins.tsv column it counts up (likes: up or down).
    private static final Map<String, Integer> COUNTED = Map.of("/json/rblx-download-data/", 4,
            "/json/rblx-liked-data", 5, "/json/rblx-viewed-data", 6);

    private final String token = HashDecoder.setting("server.token");
    private final String value = HashDecoder.setting("server.value");
    private final String apiToken = UUID.randomUUID().toString();
    private final String appJson = read("app.json");
    private final Map<String, String[]> skins = new LinkedHashMap<>();
    private final HttpServer http;
    private boolean appUpdate;
    private int appDataStatus;
    private String appDataBody;

    private SkinServer(int port) throws IOException {
        for (String line : read("skins.tsv").split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] f = line.split("\t");
                skins.put(f[0], f);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port setting server.port (0 = a free port). */
    public static SkinServer start() throws IOException {
        return start(Integer.parseInt(HashDecoder.setting("server.port")));
    }

    /** Starts on this port (0 = a free port) and sets System property server.port to the port in use. */
    public static SkinServer start(int port) throws IOException {
        SkinServer s = new SkinServer(port);
        System.setProperty("server.port", String.valueOf(s.port()));
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server at " + start().base());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The api_token issued as response.auth by the app-data call. */
    public String apiToken() {
        return apiToken;
    }

    /** The normal app-data reply. */
    public synchronized String appData() {
        return appJson.replace("{base}", base()).replace("{auth}", apiToken)
                .replace("{app_update}", String.valueOf(appUpdate));
    }

    /** Every later app-data call answers this status and body instead; a null body restores the normal reply. */
    public synchronized void replyAppData(int status, String body) {
        appDataStatus = status;
        appDataBody = body;
    }

    /** Sends app_update "true" (or "false") in the normal app-data reply. */
    public synchronized void setAppUpdate(boolean update) {
        appUpdate = update;
    }

    public synchronized int downloads(int skinId) {
        return Integer.parseInt(skins.get(String.valueOf(skinId))[4]);
    }

    public synchronized int likes(int skinId) {
        return Integer.parseInt(skins.get(String.valueOf(skinId))[5]);
    }

    public synchronized int views(int skinId) {
        return Integer.parseInt(skins.get(String.valueOf(skinId))[6]);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
                return;
            }
            Map<String, String> form = form(ex);
            boolean api = token.equals(form.get("api_auth")) && apiToken.equals(form.get("api_token"));
            if (path.startsWith("/view-application-data/")) {
                appData(ex, path.substring(23), form, api);
            } else if (!path.startsWith(SEARCH) && !COUNTED.containsKey(path)) {
                send(ex, 404, JSON, message("not found"));
            } else if (!api) {
                send(ex, 401, JSON, message("unauthorized"));
            } else if (path.startsWith(SEARCH)) {
                String keyword = form.getOrDefault("skin_name", "").toLowerCase(Locale.ROOT);
                send(ex, 200, JSON, success(skins.values().stream()
                        .filter(s -> s[1].toLowerCase(Locale.ROOT).contains(keyword))
                        .limit(Integer.parseInt(path.substring(SEARCH.length())))
                        .map(this::json).collect(Collectors.joining(","))));
            } else {
                String[] skin = skins.get(form.get("skin_id"));
                if (skin == null) {
                    send(ex, 404, JSON, message("unknown skin"));
                    return;
                }
                int column = COUNTED.get(path);
                String likes = form.get("skin_likes");
                int step = 0;
                if (column != 5 || "Like".equals(likes)) {
                    step = 1;
                } else if ("Unlike".equals(likes)) {
                    step = -1;
                }
                skin[column] = String.valueOf(Math.max(0, Integer.parseInt(skin[column]) + step));
                send(ex, 200, JSON, success(json(skin)));
            }
        } catch (RuntimeException e) {
            send(ex, 400, JSON, message("bad request"));
        }
    }

    // Accepts the splash's credentials (any X-App-Signature) or, for ApiClient.fetchAppInfo, api_auth + api_token.
    private void appData(HttpExchange ex, String id, Map<String, String> form, boolean api) throws IOException {
        boolean splash = PACKAGE.equals(ex.getRequestHeaders().getFirst("X-App-Package"))
                && token.equals(form.get("api_auth")) && token.equals(form.get("app_code"))
                && value.equals(form.get("app_version")) && form.containsKey("app_device");
        if (!splash && !api) {
            send(ex, 401, JSON, message("unauthorized"));
        } else if (!value.equals(id)) {
            send(ex, 404, JSON, message("unknown app"));
        } else {
            send(ex, appDataBody == null ? 200 : appDataStatus, JSON, appDataBody == null ? appData() : appDataBody);
        }
    }

    private void file(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[\\w-]+\\.png") ? SkinServer.class.getResourceAsStream(name) : null;
        if (in == null) {
            send(ex, 404, JSON, message("no such file"));
            return;
        }
        try (in) {
            send(ex, 200, "image/png", in.readAllBytes());
        }
    }

    private String json(String[] skin) {
        StringBuilder b = new StringBuilder("{\"skin_id\":").append(skin[0]);
        for (int i = 1; i < KEYS.length; i++) {
            String v = i == 2 || i == 3 ? base() + "/files/" + skin[i] : skin[i];
            b.append(",\"").append(KEYS[i]).append("\":\"")
                    .append(v.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return b.append('}').toString();
    }

    private static String success(String data) {
        return "{\"message\":\"success\",\"data\":[" + data + "]}";
    }

    private static String message(String text) {
        return "{\"message\":\"" + text + "\"}";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(String name) throws IOException {
        try (InputStream in = SkinServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
