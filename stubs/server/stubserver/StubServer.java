/*
 * Stand-in for the servers the app talks to, run as its own process on this machine (stubs/hosts
 * points their names here): the app's content and analytics API (VideoSDK, BFMAPIManager,
 * AnalyticsReceiver), and plain stand-ins for the ad server, the YouTube data API and the
 * sign-in and social services (Twitter, Tumblr, Instagram, Facebook Graph) at the hosts their
 * client libraries call. Content comes from the JSON files in stubs/data; users, comments, watch
 * later lists, tokens and the social actions live in memory while it runs. Every request is
 * appended to a log file.
 *
 * Usage: StubServer <keystore.p12> <data dir> <request log>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    private static final String CLIENT = "/bfbbuilder/client/";
    private static final String KEY_ERROR = "Access Key is not correct";
    private static final Gson GSON = new Gson();

    private final JsonObject app, videoData, rss, social, ads, networks;
    private final String logFile;
    /** users by email, and the reverse lookups the API needs */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, List<String>> watchLater = new HashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, byte[]> thumbs = new HashMap<>();
    /** tokens handed out by the OAuth stand-ins, and what their holders did: "network:action:target" */
    private final Map<String, String> requestTokens = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> codes = new HashSet<>();
    private final Set<String> actions = new HashSet<>();
    private final Set<String> tweets = new HashSet<>();
    private int counter = 100;

    public StubServer(String dataDir, String logFile) throws IOException {
        app = read(dataDir, "app.json");
        videoData = read(dataDir, "videos.json");
        rss = read(dataDir, "rss.json");
        social = read(dataDir, "social.json");
        ads = read(dataDir, "ads.json");
        networks = read(dataDir, "networks.json");
        this.logFile = logFile;
        for (JsonElement user : app.getAsJsonArray("users")) {
            users.put(str(user, "email"), user.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> seeded : videoData.getAsJsonObject("comments").entrySet()) {
            for (JsonElement comment : seeded.getValue().getAsJsonArray()) {
                comments(seeded.getKey()).add(comment.getAsJsonObject());
            }
        }
    }

    private static JsonObject read(String dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        StubServer handler = new StubServer(args[1], args[2]);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newFixedThreadPool(8));
            server.start();
        }
        System.out.println("stub server ready");
    }

    // ---------------------------------------------------------------- requests and answers

    /** One request: host, path, the query and form parameters, and the raw body. */
    static final class Req {
        String method, host, path, rawQuery, auth, contentType;
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        String p(String name) {
            return params.get(name);
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** An answer: status, content type and body. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Answer text(String text) {
        return new Answer(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Answer json(Object value) {
        return json(200, value);
    }

    static Answer json(int status, Object value) {
        String body = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
        return new Answer(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Answer notFound() {
        return new Answer(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    static Answer redirect(String location) {
        Answer answer = new Answer(302, "text/plain", new byte[0]);
        answer.headers.put("Location", location);
        return answer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Req req = parse(exchange);
            log(req);
            synchronized (this) {
                answer = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        req.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        req.path = exchange.getRequestURI().getRawPath();
        req.rawQuery = exchange.getRequestURI().getRawQuery();
        req.auth = exchange.getRequestHeaders().getFirst("Authorization");
        req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = exchange.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        form(req.rawQuery, req.params);
        if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
            form(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty() && !into.containsKey(name)) {
                into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private void log(Req req) {
        StringBuilder line = new StringBuilder(req.method).append(' ').append(req.host).append(req.path);
        if (req.rawQuery != null) {
            line.append('?').append(req.rawQuery);
        }
        if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
            line.append(" [").append(new String(req.body, StandardCharsets.UTF_8)).append(']');
        }
        synchronized (logFile) {
            try (FileWriter out = new FileWriter(logFile, true)) {
                out.write(line.append('\n').toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Answer route(Req req) throws Exception {
        switch (req.host) {
            case "client.videoapi.example":
            case "dev.videoapi.example":
            case "log.metricsapi.example":
            case "log.analytics.example":
                if (req.path.startsWith("/img/")) {
                    return image(req.path);
                }
                if (req.path.startsWith("/pages/")) {
                    return new Answer(200, "text/html", ("<html><body><h1>About the show</h1><p>Survey says!</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                if (req.path.startsWith(CLIENT + "user/thumb/")) {
                    byte[] png = thumbs.get(req.path.substring(req.path.lastIndexOf('/') + 1));
                    return png == null ? notFound() : new Answer(200, "image/png", png);
                }
                if (!signed(req)) {
                    return text(KEY_ERROR);
                }
                return req.path.startsWith("/analytics/") ? analytics(req) : client(req);
            case "ads.videoads.example":
                return ad(req);
            case "gdata.youtube.com":
                return youtube(req);
            case "api.twitter.com":
                return req.path.startsWith("/oauth/") ? oauth(req, "twitter") : twitter(req);
            case "www.tumblr.com":
                return oauth(req, "tumblr");
            case "api.tumblr.com":
                return tumblr(req);
            case "api.instagram.com":
                return instagram(req);
            case "graph.facebook.com":
                return facebook(req);
            default:
                return notFound();
        }
    }

    /**
     * The app signs the query, up to its access_key, with its key: Base64 of SHA-256 of key and
     * query.
     */
    private boolean signed(Req req) throws Exception {
        String raw = req.rawQuery;
        int at = raw == null ? -1 : raw.indexOf("&access_key=");
        if (at < 0) {
            return false;
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((str(app, "key") + raw.substring(0, at)).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(hash).equals(decode(raw.substring(at + "&access_key=".length())));
    }

    // ---------------------------------------------------------------- the app's content API

    private Answer client(Req req) throws Exception {
        String path = req.path.substring(CLIENT.length());
        switch (path) {
            case "api/get_build_info":
                return json(appInfo(req.p("app_build_id")));
            case "api/get_adConfig_v2":
                return json(app.get("adConfig"));
            case "api/get_home":
                return json(home());
            case "groups/get":
                return json(obj("groups", app.get("groups")));
            case "api/getChannels":
                return json(obj("channels", channels()));
            case "api/get_channelvideos":
                return json(videoList(videos(v -> str(v, "channel").equals(req.p("channel_id"))), req, userById(req.p("user_id"))));
            case "api/search":
                return json(videoList(search(req.p("query"), "published".equals(req.p("orderBy"))), req, null));
            case "api/get_video":
                JsonObject video = video(req.p("i"));
                return video == null ? notFound() : json(single(video));
            case "urlapi/generate":
                return text("stream:" + req.p("type") + ":" + req.p("key"));
            case "urlapi/fetchURL":
                return stream(req);
            case "rss/list":
            case "rss/search":
                return json(rssPage(req));
            case "social/getContent":
                return json(socialPage(req));
            case "social/getInfo":
                return json(socialInfo(req));
            case "social/getPostDetail":
                JsonObject post = post(req.p("feed_id"));
                return post == null ? notFound() : json(post);
            case "social/getComments":
                return json(obj("result", page(array(social.getAsJsonObject("comments"), req.p("content_id")), req.p("pn"), req.p("rpp"))));
            case "social/getLikes":
                return json(obj("result", page(array(social.getAsJsonObject("likes"), req.p("content_id")), req.p("pn"), req.p("rpp"))));
            default:
                if (path.startsWith("user/")) {
                    return user(req, path.substring("user/".length()));
                }
                if (path.startsWith("vineService/")) {
                    return vine(req, path.substring("vineService/".length()));
                }
                return notFound();
        }
    }

    private JsonObject appInfo(String build) {
        JsonObject info = app.getAsJsonObject("appInfo").deepCopy();
        JsonObject overrides = app.getAsJsonObject("builds").getAsJsonObject(build == null ? "" : build);
        if (overrides != null) {
            for (Map.Entry<String, JsonElement> entry : overrides.entrySet()) {
                info.add(entry.getKey(), entry.getValue());
            }
        }
        return info;
    }

    /** The home layout, with its banner as the JSON text the client parses a second time. */
    private JsonObject home() {
        JsonObject home = app.getAsJsonObject("home").deepCopy();
        home.addProperty("homeJSON", obj("banner", home.remove("banner")).toString());
        return home;
    }

    private JsonArray channels() {
        JsonArray channels = new JsonArray();
        for (JsonElement group : app.getAsJsonArray("groups")) {
            for (JsonElement child : group.getAsJsonObject().getAsJsonArray("children")) {
                if ("CHANNEL".equals(str(child, "contentType"))) {
                    channels.add(obj("id", child.getAsJsonObject().get("contentId"), "name", child.getAsJsonObject().get("name")));
                }
            }
        }
        return channels;
    }

    private List<JsonObject> videos(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement v : videoData.getAsJsonArray("videos")) {
            if (filter.test(v.getAsJsonObject())) {
                list.add(v.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject v) -> str(v, "publishdate")).reversed());
        return list;
    }

    private JsonObject video(String id) {
        List<JsonObject> found = videos(v -> str(v, "id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Videos whose title or description holds every word of the query; title matches first by relevance. */
    private List<JsonObject> search(String query, boolean newestFirst) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return new ArrayList<>();
        }
        List<JsonObject> found = videos(v -> (str(v, "title") + " " + str(v, "description")).toLowerCase(Locale.ROOT).contains(q));
        if (!newestFirst) {
            found.sort(Comparator.comparing((JsonObject v) -> str(v, "title").toLowerCase(Locale.ROOT).contains(q) ? 0 : 1));
        }
        return found;
    }

    /** A page (p, rpp) of videos in the v2 list format. */
    private JsonObject videoList(List<JsonObject> list, Req req, JsonObject user) {
        JsonArray data = new JsonArray();
        for (JsonElement v : page(toArray(list), req.p("p"), req.p("rpp"))) {
            data.add(v2(v.getAsJsonObject(), user));
        }
        return obj("completedIn", 3, "data", data);
    }

    private JsonObject v2(JsonObject v, JsonObject user) {
        JsonObject out = single(v);
        out.addProperty("id", str(v, "id"));
        out.addProperty("isWatchLater", user != null && savedBy(user).contains(str(v, "id")));
        return out;
    }

    private JsonObject single(JsonObject v) {
        JsonObject out = v.deepCopy();
        out.remove("channel");
        String id = str(v, "id");
        out.addProperty("membed", "<iframe src=\"https://client.videoapi.example/embed/" + id + "\"></iframe>");
        out.addProperty("share_url", "https://client.videoapi.example/v/" + id);
        out.addProperty("comments", comments("VIDEO:" + id).size());
        out.addProperty("builderComments", comments("VIDEO:" + id).size());
        out.addProperty("friendlyTime", friendly(str(v, "publishdate")));
        return out;
    }

    private Answer stream(Req req) {
        String[] token = new String(req.body, StandardCharsets.UTF_8).split(":");
        String type = req.p("type");
        if (token.length != 3 || !token[0].equals("stream") || !token[1].equals(type) || (req.p("key") != null && !req.p("key").equals(token[2]))) {
            return json(400, obj("error", "unknown stream"));
        }
        return json(obj("selected", obj("url", "https://media.videoapi.example/stream/" + type.toLowerCase(Locale.ROOT) + "/" + token[2] + ".mp4")));
    }

    private JsonObject rssPage(Req req) {
        JsonObject feed = rss.getAsJsonObject("feeds").getAsJsonObject(req.p("feed_id"));
        if (feed == null) {
            return obj("total", 0, "count", 0, "content", new JsonArray());
        }
        JsonArray items = feed.getAsJsonArray("items");
        if (req.p("query") != null) {
            JsonArray matching = new JsonArray();
            for (JsonElement item : items) {
                if (str(item, "title").toLowerCase(Locale.ROOT).contains(req.p("query").toLowerCase(Locale.ROOT))) {
                    matching.add(item);
                }
            }
            items = matching;
        }
        JsonArray page = page(items, req.p("p"), req.p("rpp"));
        return obj("total", items.size(), "count", page.size(), "content", page, "settings", feed.get("settings").toString());
    }

    private JsonObject feed(String id) {
        return social.getAsJsonObject("feeds").getAsJsonObject(id);
    }

    private JsonObject post(String id) {
        for (Map.Entry<String, JsonElement> feed : social.getAsJsonObject("feeds").entrySet()) {
            for (JsonElement post : feed.getValue().getAsJsonObject().getAsJsonArray("posts")) {
                if (str(post, "id").equals(id)) {
                    return post.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Posts newest first, limit at a time: "before" pages by id (ids up to it), otherwise pn does.
     * The user's likes and retweets, known by the token sent, are marked.
     */
    private JsonObject socialPage(Req req) {
        JsonObject feed = feed(req.p("feed_id"));
        JsonArray posts = new JsonArray();
        if (feed != null) {
            for (JsonElement post : feed.getAsJsonArray("posts")) {
                if (req.p("before") == null || Long.parseLong(str(post, "id")) <= Long.parseLong(req.p("before"))) {
                    JsonObject copy = post.getAsJsonObject().deepCopy();
                    String token = req.p("device_token");
                    copy.addProperty("liked", done(token, "like", str(post, "id")));
                    copy.addProperty("userReTweeted", done(token, "retweet", str(post, "id")));
                    posts.add(copy);
                }
            }
        }
        JsonArray page = page(posts, req.p("before") == null ? req.p("pn") : "1", req.p("limit"));
        JsonObject answer = obj("result", page);
        if (page.size() > 0) {
            long min = Long.MAX_VALUE;
            for (JsonElement post : page) {
                min = Math.min(min, Long.parseLong(str(post, "id")));
            }
            answer.addProperty("minId", String.valueOf(min));
            answer.addProperty("maxId", String.valueOf(min - 1));
        }
        return answer;
    }

    private JsonObject socialInfo(Req req) {
        JsonObject feed = feed(req.p("feed_id"));
        if (feed == null) {
            return obj("limitReached", false);
        }
        JsonObject info = feed.getAsJsonObject("info").deepCopy();
        info.addProperty("following", done(req.p("device_token"), "follow", str(info, "screenName")) || done(req.p("device_token"), "follow", str(info, "id")));
        return obj("info", info, "limitReached", false);
    }

    private boolean done(String token, String action, String target) {
        return token != null && actions.contains(token + ":" + action + ":" + target);
    }

    // ---------------------------------------------------------------- accounts, watch later, comments

    private JsonObject userById(String id) {
        for (JsonObject user : users.values()) {
            if (str(user, "id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user the id and login key name, or null when the key is not theirs. */
    private JsonObject signedIn(String id, String loginKey) {
        JsonObject user = userById(id);
        return user != null && loginKey != null && loginKey.equals(str(user, "loginKey")) ? user : null;
    }

    private JsonObject credentials(JsonObject user, int code) {
        user.addProperty("loginKey", "lk" + (++counter) + Long.toHexString(System.nanoTime()));
        return obj("responseCode", code, "id", str(user, "id"), "loginKey", str(user, "loginKey"), "firstName", str(user, "firstName"),
                "thumb", user.has("thumb") ? str(user, "thumb") : null);
    }

    private List<String> savedBy(JsonObject user) {
        return watchLater.computeIfAbsent(str(user, "id"), k -> new ArrayList<>());
    }

    private Answer user(Req req, String call) {
        switch (call) {
            case "login": {
                JsonObject body = req.json();
                JsonObject user = users.get(str(body, "email"));
                if (user == null || !str(user, "password").equals(str(body, "password"))) {
                    return json(obj("responseCode", 10005));
                }
                if (user.has("banned")) {
                    return json(obj("responseCode", 10015));
                }
                return json(credentials(user, user.get("confirmed").getAsBoolean() ? 10004 : 10014));
            }
            case "register": {
                JsonObject body = req.json();
                if ("FACEBOOK".equals(str(body, "sourceType"))) {
                    JsonObject user = users.get(str(body, "email"));
                    if (user == null) {
                        user = newUser(body, true);
                    }
                    return json(credentials(user, 10001));
                }
                if (users.containsKey(str(body, "email"))) {
                    return json(obj("responseCode", 10002));
                }
                newUser(body, false);
                return json(obj("responseCode", 10003));
            }
            case "resetPassword":
                return json(obj("status", users.containsKey(req.p("email")) ? "success" : "failure"));
            case "get": {
                JsonObject user = signedIn(req.p("id"), req.p("login_key"));
                if (user == null) {
                    return json(obj("status", "FAILURE", "responseCode", 10006));
                }
                JsonObject info = obj("status", "SUCCESS", "responseCode", 10008,
                        "userStatus", user.get("confirmed").getAsBoolean() ? "ACTIVE" : "CONFIRMATION_PENDING");
                for (String field : new String[] {"email", "firstName", "lastName", "dob", "country", "gender", "thumb"}) {
                    info.add(field, user.get(field));
                }
                return json(info);
            }
            case "update":
            case "updateWithImage": {
                JsonObject user = signedIn(req.p("user_id"), req.p("login_key"));
                if (user == null) {
                    return json(obj("responseCode", 10006));
                }
                String[][] fields = {{"first_name", "firstName"}, {"last_name", "lastName"}, {"country", "country"}, {"dob", "dob"}, {"gender", "gender"}};
                for (String[] field : fields) {
                    if (req.p(field[0]) != null) {
                        user.addProperty(field[1], req.p(field[0]));
                    }
                }
                if (call.equals("updateWithImage")) {
                    String name = str(user, "id") + "-" + (++counter) + ".png";
                    thumbs.put(name, part(req, "image"));
                    user.addProperty("thumb", "https://client.videoapi.example" + CLIENT + "user/thumb/" + name);
                }
                return json(obj("responseCode", 10019));
            }
            case "getWatchLaterVideos": {
                JsonObject user = signedIn(req.p("id"), req.p("login_key"));
                List<JsonObject> saved = new ArrayList<>();
                if (user != null) {
                    for (String id : savedBy(user)) {
                        saved.add(video(id));
                    }
                }
                return json(videoList(saved, req, user));
            }
            case "addContent":
            case "removeContent":
            case "removeAllContent": {
                JsonObject user = signedIn(req.p("id"), req.p("login_key"));
                if (user == null) {
                    return json(obj("responseCode", 10006));
                }
                List<String> saved = savedBy(user);
                String id = req.p("content_id");
                if (call.equals("removeAllContent")) {
                    saved.clear();
                    return json(obj("responseCode", 10012));
                }
                if (video(id) == null) {
                    return json(obj("responseCode", 10013));
                }
                if (call.equals("addContent")) {
                    if (saved.contains(id)) {
                        return json(obj("responseCode", 10011));
                    }
                    saved.add(id);
                    return json(obj("responseCode", 10010));
                }
                return json(obj("responseCode", saved.remove(id) ? 10012 : 10013));
            }
            default:
                return call.startsWith("comment/") ? comment(req, call.substring("comment/".length())) : notFound();
        }
    }

    private JsonObject newUser(JsonObject body, boolean confirmed) {
        JsonObject user = obj("id", String.valueOf(600 + users.size()), "email", str(body, "email"), "password", str(body, "password"),
                "firstName", str(body, "firstName"), "lastName", str(body, "lastName"), "dob", str(body, "dob"), "gender", str(body, "gender"),
                "confirmed", confirmed);
        users.put(str(body, "email"), user);
        return user;
    }

    /** The bytes of one part of a multipart body. */
    private static byte[] part(Req req, String name) {
        Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(String.valueOf(req.contentType));
        if (!boundary.find()) {
            return new byte[0];
        }
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int header = body.indexOf("name=\"" + name + "\"");
        if (header < 0) {
            return new byte[0];
        }
        int start = body.indexOf("\r\n\r\n", header) + 4;
        int end = body.indexOf("\r\n--" + boundary.group(1), start);
        return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private List<JsonObject> comments(String content) {
        return comments.computeIfAbsent(content, k -> new ArrayList<>());
    }

    private JsonObject findComment(String id) {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject comment : list) {
                if (str(comment, "id").equals(id)) {
                    return comment;
                }
            }
        }
        return null;
    }

    private JsonObject commentBy(JsonObject user, String text) {
        return obj("id", "c" + (++counter), "userId", str(user, "id"), "message", text, "userFirstName", str(user, "firstName"),
                "userLastName", str(user, "lastName"), "userThumb", user.has("thumb") ? str(user, "thumb") : null,
                "createdTime", format(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
    }

    private Answer comment(Req req, String call) {
        String content = req.p("content_type") + ":" + req.p("content_id");
        if (call.equals("list")) {
            List<JsonObject> list = new ArrayList<>(comments(content));
            JsonArray page = new JsonArray();
            for (JsonElement comment : page(toArray(list), req.p("pn"), req.p("rpp"))) {
                JsonObject shown = comment.getAsJsonObject().deepCopy();
                shown.addProperty("friendlyTime", friendly(str(shown, "createdTime")));
                page.add(shown);
            }
            return json(obj("comments", page, "total", list.size()));
        }
        JsonObject user = signedIn(req.p("id"), req.p("login_key"));
        if (user == null) {
            return json(obj("responseCode", 10006));
        }
        if (!user.get("confirmed").getAsBoolean()) {
            return json(obj("responseCode", 10014));
        }
        String text = req.p("text") == null ? "" : req.p("text").trim();
        switch (call) {
            case "create": {
                if (text.isEmpty()) {
                    return json(obj("responseCode", 0));
                }
                JsonObject comment = commentBy(user, text);
                comment.add("latestReplies", new JsonArray());
                comments(content).add(0, comment);
                return json(obj("responseCode", 10009, "commentId", str(comment, "id")));
            }
            case "addReply": {
                JsonObject comment = findComment(req.p("comment_id"));
                if (comment == null || text.isEmpty()) {
                    return json(obj("responseCode", comment == null ? 10013 : 0));
                }
                if (str(comment, "userId").equals(str(user, "id"))) {
                    return json(obj("responseCode", 10016));
                }
                for (JsonElement reply : comment.getAsJsonArray("latestReplies")) {
                    if (str(reply, "userId").equals(str(user, "id"))) {
                        return json(obj("responseCode", 10017));
                    }
                }
                JsonObject reply = commentBy(user, text);
                comment.getAsJsonArray("latestReplies").add(reply);
                return json(obj("responseCode", 10009, "commentId", str(reply, "id")));
            }
            case "delete": {
                JsonObject comment = findComment(req.p("comment_id"));
                if (comment == null || !str(comment, "userId").equals(str(user, "id"))) {
                    return json(obj("responseCode", 10013));
                }
                comments.values().forEach(list -> list.remove(comment));
                return json(obj("responseCode", 10012));
            }
            case "deleteReply":
                for (List<JsonObject> list : comments.values()) {
                    for (JsonObject comment : list) {
                        JsonArray replies = comment.getAsJsonArray("latestReplies");
                        for (int i = 0; i < replies.size(); i++) {
                            if (str(replies.get(i), "id").equals(req.p("comment_reply_id")) && str(replies.get(i), "userId").equals(str(user, "id"))) {
                                replies.remove(i);
                                return json(obj("responseCode", 10012));
                            }
                        }
                    }
                }
                return json(obj("responseCode", 10013));
            default:
                return notFound();
        }
    }

    private Answer vine(Req req, String call) {
        if (call.equals("vineLogin")) {
            JsonObject body = req.json();
            for (JsonElement user : app.getAsJsonArray("vineUsers")) {
                if (str(user, "username").equals(str(body, "username")) && str(user, "password").equals(str(body, "password"))) {
                    return json(obj("status", "success", "userKey", str(user, "userKey"), "user", user.getAsJsonObject().get("user")));
                }
            }
            return json(obj("status", "failure"));
        }
        boolean known = false;
        for (JsonElement user : app.getAsJsonArray("vineUsers")) {
            known |= str(user, "userKey").equals(req.p("userKey"));
        }
        if (!known) {
            return json(obj("status", "failure"));
        }
        String target = req.p("postId") != null ? req.p("postId") : req.p("userId");
        switch (call) {
            case "vineLike":
            case "vineFollow":
                actions.add(req.p("userKey") + ":" + (call.equals("vineLike") ? "like" : "follow") + ":" + target);
                break;
            case "vineUnlike":
            case "vineUnfollow":
                actions.remove(req.p("userKey") + ":" + (call.equals("vineUnlike") ? "like" : "follow") + ":" + target);
                break;
            case "vineComment":
                if (req.p("comment") == null || req.p("comment").trim().isEmpty()) {
                    return json(obj("status", "failure"));
                }
                break;
            default:
                return notFound();
        }
        return json(obj("status", "success"));
    }

    // ---------------------------------------------------------------- analytics

    private Answer analytics(Req req) {
        String path = req.path.substring("/analytics/metric/".length());
        if (path.equals("session/start")) {
            return text("S" + (++counter));
        }
        if (path.startsWith("video/play")) {
            return text("P" + (++counter));
        }
        return text("OK");
    }

    // ---------------------------------------------------------------- ad server, YouTube data

    private Answer ad(Req req) {
        if (req.path.equals("/getAd")) {
            JsonObject ad = ads.getAsJsonObject(String.valueOf(req.p("uid")));
            return json(ad != null && req.p("aid") != null ? ad : obj("Result", "FAIL"));
        }
        return req.path.startsWith("/track/") ? text("OK") : notFound();
    }

    private Answer youtube(Req req) {
        String id = req.path.substring(req.path.lastIndexOf('/') + 1);
        for (JsonElement entry : videoData.getAsJsonArray("youtube")) {
            if (str(entry, "id").equals(id)) {
                return json(obj("apiVersion", "2.1", "data", entry));
            }
        }
        return json(404, obj("apiVersion", "2.1", "error", obj("code", 404, "message", "Video not found")));
    }

    // ---------------------------------------------------------------- sign-in and social services

    private static String oauthParam(Req req, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(String.valueOf(req.auth));
        return m.find() ? decode(m.group(1)) : req.p(name);
    }

    /** OAuth 1.0a: request token, authorize page (which redirects to the callback) and access token. */
    private Answer oauth(Req req, String network) {
        switch (req.path) {
            // No OAuth signature, consumer key or nonce is checked; Twitter and Tumblr reject
            // requests whose signature fails to verify.
            case "/oauth/request_token": {
                String token = network + "-rt" + (++counter);
                requestTokens.put(token, oauthParam(req, "oauth_callback"));
                return text("oauth_token=" + token + "&oauth_token_secret=rs" + counter + "&oauth_callback_confirmed=true");
            }
            // Redirects to the callback at once with a verifier; the real services first show a
            // page where the user signs in and grants access.
            case "/oauth/authorize": {
                String token = req.p("oauth_token");
                if (!requestTokens.containsKey(token)) {
                    return notFound();
                }
                String verifier = "v" + (++counter);
                requestTokens.put(token + "#verifier", verifier);
                return redirect(requestTokens.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
            }
            case "/oauth/access_token": {
                String token = oauthParam(req, "oauth_token");
                String verifier = requestTokens.remove(token + "#verifier");
                if (verifier == null || !verifier.equals(oauthParam(req, "oauth_verifier"))) {
                    return new Answer(401, "text/plain", "Invalid verifier".getBytes(StandardCharsets.UTF_8));
                }
                String access = (network.equals("twitter") ? "42-" : "") + network + "-at" + (++counter);
                accessTokens.add(access);
                return text("oauth_token=" + access + "&oauth_token_secret=as" + counter);
            }
            default:
                return new Answer(200, "text/html", "<html><body>Sign in</body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String signedToken(Req req) {
        // Only the token is checked, not the request's OAuth signature, which the real Twitter and
        // Tumblr APIs verify.
        String token = oauthParam(req, "oauth_token");
        return accessTokens.contains(token) ? token : null;
    }

    private JsonObject tweet(long id, String text, JsonObject retweeted) {
        JsonObject tweet = obj("id", id, "id_str", String.valueOf(id), "text", text, "created_at", format(new Date(), "EEE MMM dd HH:mm:ss Z yyyy"),
                "retweet_count", 0, "user", networks.getAsJsonObject("twitter").get("user"));
        if (retweeted != null) {
            tweet.add("retweeted_status", retweeted);
        }
        return tweet;
    }

    private Answer twitter(Req req) {
        String token = signedToken(req);
        if (token == null) {
            return json(401, obj("errors", array(obj("code", 89, "message", "Invalid or expired token"))));
        }
        JsonObject twitter = networks.getAsJsonObject("twitter");
        String path = req.path.substring("/1.1/".length());
        Matcher retweet = Pattern.compile("statuses/retweet/(\\d+)\\.json").matcher(path);
        if (retweet.matches()) {
            actions.add(token + ":retweet:" + retweet.group(1));
            // The retweeted status carries empty text and the signed-in user; Twitter returns the
            // original tweet with its own text and author.
            return json(tweet(++counter, "RT", tweet(Long.parseLong(retweet.group(1)), "", null)));
        }
        switch (path) {
            case "account/verify_credentials.json":
                return json(twitter.get("user"));
            case "statuses/update.json":
                if (!tweets.add(token + ":" + req.p("status"))) {
                    return json(403, obj("errors", array(obj("code", 187, "message", "Status is a duplicate."))));
                }
                JsonObject sent = tweet(++counter, req.p("status"), null);
                if (req.p("in_reply_to_status_id") != null) {
                    sent.addProperty("in_reply_to_status_id", Long.parseLong(req.p("in_reply_to_status_id")));
                    twitter.getAsJsonObject("replies").add(String.valueOf(counter), sent);
                }
                return json(sent);
            case "favorites/create.json":
            case "favorites/destroy.json":
                // Returns a tweet with empty text, and repeating a favorite succeeds; Twitter
                // returns the actual tweet and answers a status already favorited with an error.
                if (path.contains("create")) {
                    actions.add(token + ":like:" + req.p("id"));
                } else {
                    actions.remove(token + ":like:" + req.p("id"));
                }
                return json(tweet(Long.parseLong(req.p("id")), "", null));
            case "friendships/create.json":
            case "friendships/destroy.json":
                if (path.contains("create")) {
                    actions.add(token + ":follow:" + req.p("screen_name"));
                } else {
                    actions.remove(token + ":follow:" + req.p("screen_name"));
                }
                // Answers with the signed-in user; Twitter returns the user just followed or
                // unfollowed.
                return json(twitter.get("user"));
            case "search/tweets.json": {
                // Ignores the query q and keeps replies whose in_reply_to_status_id equals
                // since_id; in Twitter's search, since_id only sets a lower bound on result ids.
                JsonArray replies = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : twitter.getAsJsonObject("replies").entrySet()) {
                    JsonElement value = entry.getValue();
                    for (JsonElement reply : value.isJsonArray() ? value.getAsJsonArray() : array(value)) {
                        if (String.valueOf(reply.getAsJsonObject().get("in_reply_to_status_id")).equals(req.p("since_id"))) {
                            replies.add(reply);
                        }
                    }
                }
                return json(obj("statuses", replies, "search_metadata", obj("count", replies.size())));
            }
            default:
                return notFound();
        }
    }

    private static JsonObject meta(int status, JsonElement response) {
        return obj("meta", obj("status", status, "msg", status < 300 ? "OK" : "Not Authorized"), "response", response);
    }

    private Answer tumblr(Req req) {
        String token = signedToken(req);
        if (token == null) {
            return json(401, meta(401, new JsonArray()));
        }
        String path = req.path.substring("/v2/".length());
        switch (path) {
            case "user/info":
                return json(meta(200, obj("user", networks.getAsJsonObject("tumblr").get("user"))));
            case "user/like":
                // Only the id is used; Tumblr's like and unlike also require the post's
                // reblog_key.
                actions.add(token + ":like:" + req.p("id"));
                return json(meta(200, new JsonArray()));
            case "user/unlike":
                actions.remove(token + ":like:" + req.p("id"));
                return json(meta(200, new JsonArray()));
            case "user/follow":
            case "user/unfollow":
                String blog = req.p("url").replaceAll("\\.tumblr\\.com$", "");
                if (path.endsWith("/follow")) {
                    actions.add(token + ":follow:" + blog);
                } else {
                    actions.remove(token + ":follow:" + blog);
                }
                return json(meta(200, new JsonArray()));
            default:
                if (path.matches("blog/[^/]+/post/reblog")) {
                    // No reblog_key is needed here, unlike Tumblr's reblog call.
                    actions.add(token + ":reblog:" + req.p("id"));
                    return json(201, meta(201, obj("post", obj("id", ++counter, "type", "text", "blog_name", path.split("/")[1]))));
                }
                return notFound();
        }
    }

    private Answer instagram(Req req) {
        JsonObject config = null;
        for (JsonElement share : app.getAsJsonObject("appInfo").getAsJsonArray("shareInfoV2")) {
            if ("INSTAGRAM".equals(str(share, "type"))) {
                config = share.getAsJsonObject();
            }
        }
        switch (req.path) {
            case "/oauth/authorize/":
            case "/oauth/authorize": {
                // Redirects straight back with a code, skipping the sign-in and consent page
                // Instagram shows, and checks the client id only.
                if (!str(config, "key").equals(req.p("client_id"))) {
                    return redirect(req.p("redirect_uri") + "?error=invalid_client");
                }
                String code = "ig-code" + (++counter);
                codes.add(code);
                return redirect(req.p("redirect_uri") + "?code=" + code);
            }
            case "/oauth/access_token":
                // Checks only the code and client secret; Instagram's token exchange also checks
                // client_id, grant_type and redirect_uri.
                if (!codes.remove(req.p("code")) || !str(config, "secret").equals(req.p("client_secret"))) {
                    return json(400, obj("code", 400, "error_message", "Invalid code"));
                }
                String token = "ig-at" + (++counter);
                accessTokens.add(token);
                return json(obj("access_token", token, "user", networks.getAsJsonObject("instagram").get("user")));
            default:
                String token2 = req.p("access_token");
                if (!accessTokens.contains(token2)) {
                    return json(400, obj("meta", obj("code", 400, "error_type", "OAuthAccessTokenException")));
                }
                Matcher media = Pattern.compile("/v1/media/([^/]+)/(likes|comments)").matcher(req.path);
                Matcher relation = Pattern.compile("/v1/users/([^/]+)/relationship").matcher(req.path);
                // Any method other than DELETE on a likes path adds a like, so a GET does too;
                // Instagram's GET lists the likers instead.
                if (media.matches() && media.group(2).equals("likes")) {
                    if (req.method.equals("DELETE")) {
                        actions.remove(token2 + ":like:" + media.group(1));
                    } else {
                        actions.add(token2 + ":like:" + media.group(1));
                    }
                } else if (media.matches() && (req.p("text") == null || req.p("text").trim().isEmpty())) {
                    return json(400, obj("meta", obj("code", 400, "error_type", "APIInvalidParametersError")));
                } else if (relation.matches()) {
                    // Any action other than follow counts as unfollow; Instagram also accepts
                    // block, unblock, approve and ignore.
                    if ("follow".equals(req.p("action"))) {
                        actions.add(token2 + ":follow:" + relation.group(1));
                    } else {
                        actions.remove(token2 + ":follow:" + relation.group(1));
                    }
                } else if (!media.matches()) {
                    return notFound();
                }
                // Data is null for every call here; Instagram's relationship call returns the new
                // outgoing status.
                return json(obj("meta", obj("code", 200), "data", JsonNull()));
        }
    }

    private static JsonElement JsonNull() {
        return com.google.gson.JsonNull.INSTANCE;
    }

    private Answer facebook(Req req) {
        // Any non-empty token is accepted; the Graph API validates it and rejects unknown or
        // expired tokens.
        if (req.p("access_token") == null || req.p("access_token").isEmpty()) {
            return json(400, obj("error", obj("message", "An active access token must be used", "type", "OAuthException", "code", 2500)));
        }
        if (req.path.endsWith("/me")) {
            return json(networks.getAsJsonObject("facebook").get("me"));
        }
        // Every other path answers success true; Graph API calls that create an object, such as a
        // post, return its id instead.
        return json(obj("success", true));
    }

    // ---------------------------------------------------------------- helpers

    /** A placeholder picture for any image name, its colour taken from the name. */
    private static Answer image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Answer(200, "image/png", out.toByteArray());
    }

    /** Page pn (1-based; 0 counts as 1) of rpp items; no rpp means all. */
    private static JsonArray page(JsonArray all, String pn, String rpp) {
        int size = rpp == null ? Math.max(all.size(), 1) : Integer.parseInt(rpp);
        int start = (Math.max(pn == null ? 1 : Integer.parseInt(pn), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonArray array(JsonObject map, String key) {
        return map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonElement o, String name) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String format(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** How long ago a "yyyy-MM-dd'T'HH:mm:ss" time was, as the lists show it. */
    private static String friendly(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long minutes = (System.currentTimeMillis() - format.parse(time).getTime()) / 60000;
            return minutes >= 1440 ? minutes / 1440 + "d ago" : minutes >= 60 ? minutes / 60 + "h ago" : Math.max(minutes, 1) + "m ago";
        } catch (Exception e) {
            return "";
        }
    }
}
