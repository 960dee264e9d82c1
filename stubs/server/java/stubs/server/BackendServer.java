/*
 * Stand-in for the app's backend: the real API servers cannot be reached from here, so this small
 * HTTPS server on 127.0.0.1 answers the paths the app calls, from state held in memory and seeded
 * from stubs/server/data.json. It is not the real service and makes no claim to match it beyond
 * the request and answer shapes the app's own code reads.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in. {@link #start()} is the one entry shared by tests and by {@link #main}: it
 * starts the server once per JVM and returns the running instance (its {@link #port()} and
 * {@link #baseUrl()}); later calls return the same instance.
 *
 * <p>Settings, all system properties with defaults:
 * <ul>
 *   <li>{@code soda.server.port}: port on 127.0.0.1, default 0 (any free port; {@code main} uses 8443)</li>
 *   <li>{@code soda.server.keystore}: PKCS12 key store with the server key, default
 *       {@code target/server.p12} (made by the build; made here with keytool if absent)</li>
 *   <li>{@code soda.server.keystorePassword}: its password, default {@code changeit}</li>
 *   <li>{@code soda.server.data}: the seed file, default {@code stubs/server/data.json}</li>
 *   <li>{@code soda.server.hostsFile}: the hosts file written at start, default {@code target/hosts}</li>
 *   <li>{@code soda.server.hostPorts}: {@code false} keeps the server off ports 443 and 80</li>
 * </ul>
 *
 * <p>Paths answered:
 * <ul>
 *   <li>/v1 (answers wrapped as ResponseBean: code, errno, message, reason, data, token, request_id)
 *   <ul>
 *     <li>POST /v1/user/send_phone_code (form: phone, region_code): makes a code and "sends" it by
 *         printing {@code SMS to +86 13800000000: code 123456} to System.out</li>
 *     <li>POST /v1/user/login/by_phone_code (form: phone, code, region_code): only the code last
 *         sent to that phone logs in, once; an unknown phone registers a new user</li>
 *     <li>GET /v1/user/detail (query: user_id, 0 or absent for the caller): needs a token</li>
 *     <li>POST /v1/user/update (JSON or form fields): changes the caller's profile</li>
 *     <li>POST /v1/user/client_id/bind, /v1/user/client_id/unbind (form: client_id)</li>
 *     <li>POST /v1/device/active: records the device of the Lormetia-Device-* headers</li>
 *   </ul></li>
 *   <li>/v4 (answers are the bean itself; errors a body {code, message, reason} with the HTTP status)
 *   <ul>
 *     <li>GET /v4/user/info/detail/{userId}: a user's UserInfo; 0 means the caller (needs a token)</li>
 *   </ul></li>
 *   <li>every other /v1 and /v4 path of net/AuthApi.java and net/ApiEndpoints.java: {@link Api} with
 *       V1Routes, ContentRoutes and LiveTradeRoutes</li>
 *   <li>static files of data.json "files", e.g. GET /android/version/common/config.json and
 *       GET /android/configs/version.json (query ignored); the webhook, upload and image hosts
 *       ({@link Hosts}), also on 127.0.0.1:443 and :80 when this process may bind them</li>
 * </ul>
 * The token goes in the {@code Authorization} header as given at login ("Bearer " is also taken).
 */
public final class BackendServer {

    public static final String DEFAULT_KEYSTORE = "target/server.p12";
    public static final String DEFAULT_KEYSTORE_PASSWORD = "changeit";
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** How long a sent phone code stays valid. */
    static final long CODE_TTL_MILLIS = 5 * 60 * 1000L;
    /** Wrong tries after which a sent code is dropped. */
    static final int CODE_MAX_TRIES = 5;

    // v1 error codes (the ResponseBean code/errno)
    static final int ERR_BAD_REQUEST = 40000;
    static final int ERR_UNAUTHORIZED = 401;
    static final int ERR_WRONG_CODE = 40011;
    static final int ERR_NO_CODE = 40012;
    static final int ERR_NOT_FOUND = 40400;

    private static BackendServer running;

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    /** Listeners on the ports the app's other URLs imply (443, 80), when this process may bind them. */
    private final List<com.sun.net.httpserver.HttpServer> extra = new ArrayList<>();

    private BackendServer(HttpsServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts the server once for this JVM (settings from system properties) and returns it. */
    public static synchronized BackendServer start() {
        if (running != null) {
            return running;
        }
        int port = Integer.getInteger("soda.server.port", 0);
        File keystore = resolve(System.getProperty("soda.server.keystore", DEFAULT_KEYSTORE));
        String password = System.getProperty("soda.server.keystorePassword", DEFAULT_KEYSTORE_PASSWORD);
        File data = resolve(System.getProperty("soda.server.data", DEFAULT_DATA));
        try {
            Store store = Store.load(data);
            SSLContext ssl = sslContext(keystore, password.toCharArray());
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-stand-in-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
            server.setExecutor(executor);
            BackendServer backend = new BackendServer(server, executor, store);
            server.createContext("/", backend::handle);
            server.start();
            running = backend;
            log("listening on " + backend.baseUrl() + " (data " + data + ", key store " + keystore + ")");
            Hosts.writeHostsFile(resolve(System.getProperty("soda.server.hostsFile", Hosts.DEFAULT_HOSTS_FILE)));
            if (!"false".equals(System.getProperty("soda.server.hostPorts"))) {
                backend.listenOnHostPorts(ssl);
            }
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    /**
     * A relative path against the working folder when it is there, else against the project folder
     * (two levels above target/test-classes, where this class is compiled to), so the defaults work
     * from any folder.
     */
    static File resolve(String path) {
        File f = new File(path);
        if (f.isAbsolute() || f.exists()) {
            return f;
        }
        try {
            File classes = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File project = classes.getParentFile() == null ? null : classes.getParentFile().getParentFile();
            if (project != null && new File(project, "stubs/server").isDirectory()) {
                return new File(project, path);
            }
        } catch (Exception ignored) {
            // no code source (or not a folder): keep the working-folder path
        }
        return f;
    }

    /** Stops the running server, if any; a later {@link #start()} starts a fresh one from the seed. */
    public static synchronized void stop() {
        if (running != null) {
            for (com.sun.net.httpserver.HttpServer s : running.extra) {
                s.stop(0);
            }
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /**
     * Also answers on 127.0.0.1:443 (HTTPS) and :80 (HTTP), the ports the app's config, image,
     * webhook and upload URLs imply; binding them needs the rights to (root, or
     * CAP_NET_BIND_SERVICE). Without them the server logs so and answers those hosts on its own
     * port only (see README).
     */
    private void listenOnHostPorts(SSLContext ssl) {
        int[][] ports = {{443, 1}, {80, 0}};
        for (int[] p : ports) {
            try {
                InetSocketAddress at = new InetSocketAddress(InetAddress.getLoopbackAddress(), p[0]);
                com.sun.net.httpserver.HttpServer s;
                if (p[1] == 1) {
                    HttpsServer https = HttpsServer.create(at, 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    s = https;
                } else {
                    s = com.sun.net.httpserver.HttpServer.create(at, 0);
                }
                s.setExecutor(executor);
                s.createContext("/", this::handle);
                s.start();
                extra.add(s);
                log("also listening on 127.0.0.1:" + p[0]);
            } catch (IOException | RuntimeException e) {
                log("cannot listen on 127.0.0.1:" + p[0] + " (" + e.getMessage() + "); its hosts are answered on port " + port() + " only");
            }
        }
    }

    /** Lets WeChat auth code [code] log in as user [userId], as if that user had linked WeChat; tests only. */
    public static synchronized void registerWeixinAccount(String code, String userId) {
        Api.WEIXIN.put(code, userId);
    }

    /** Marks order [orderNo] paid, as the payment provider's callback would; tests only. */
    public boolean markOrderPaid(String orderNo) {
        synchronized (api) {
            return LiveTradeRoutes.markPaid(api, orderNo);
        }
    }

    /** The messages posted to the webhook hosts, oldest first. */
    public List<JsonObject> webhookMessages() {
        synchronized (api) {
            return new ArrayList<>(api.webhookMessages);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. {@code https://127.0.0.1:8443} */
    public String baseUrl() {
        return "https://127.0.0.1:" + port();
    }

    /** The in-memory state, for tests that look at what a request changed. */
    public Store store() {
        return store;
    }

    /** Runs the server alone: {@code java ... stubs.server.BackendServer [port]} (default 8443). */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) {
            System.setProperty("soda.server.port", args[0]);
        } else if (System.getProperty("soda.server.port") == null) {
            System.setProperty("soda.server.port", "8443");
        }
        BackendServer backend = start();
        System.out.println("Backend stand-in running at " + backend.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ TLS

    static SSLContext sslContext(File keystore, char[] password) throws Exception {
        if (!keystore.isFile()) {
            makeKeystore(keystore, password);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        return ssl;
    }

    /** Same self-signed key as the build makes (pom: generate-test-resources), for runs without it. */
    static void makeKeystore(File keystore, char[] password) throws IOException, InterruptedException {
        File dir = keystore.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        String pass = new String(password);
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", Hosts.san(), "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", pass, "-keypass", pass)
                .redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        log("made key store " + keystore);
    }

    // ------------------------------------------------------------------ routing

    private static final Pattern V4_USER_DETAIL = Pattern.compile("^/v4/user/info/detail/([^/]+)$");

    private void handle(HttpExchange exchange) throws IOException {
        Request req;
        try {
            req = Request.read(exchange);
        } catch (JsonParseException e) {
            boolean v4 = exchange.getRequestURI().getPath().startsWith("/v4/");
            Answer a = v4 ? v4Error(400, "INVALID_ARGUMENT", "请求体不是合法的 JSON")
                    : v1Error(400, ERR_BAD_REQUEST, "请求体不是合法的 JSON");
            send(exchange, a);
            return;
        }
        Answer answer;
        try {
            answer = route(req);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            answer = req.path.startsWith("/v4/") ? v4Error(500, "INTERNAL", "服务器开小差")
                    : v1Error(500, 50000, "服务器开小差");
        }
        log(req.method + " " + req.path + " -> " + answer.status);
        send(exchange, answer);
    }

    private Answer route(Request req) {
        String path = req.path;
        if (path.startsWith("/v1/")) {
            switch (path) {
                case "/v1/user/send_phone_code":
                    return post(req) ? sendPhoneCode(req) : v1MethodNotAllowed();
                case "/v1/user/login/by_phone_code":
                    return post(req) ? loginByPhoneCode(req) : v1MethodNotAllowed();
                case "/v1/user/detail":
                    return get(req) ? v1UserDetail(req) : v1MethodNotAllowed();
                case "/v1/user/update":
                    return post(req) ? v1UpdateUser(req) : v1MethodNotAllowed();
                case "/v1/user/client_id/bind":
                    return post(req) ? bindClientId(req, true) : v1MethodNotAllowed();
                case "/v1/user/client_id/unbind":
                    return post(req) ? bindClientId(req, false) : v1MethodNotAllowed();
                case "/v1/device/active":
                    return post(req) ? activateDevice(req) : v1MethodNotAllowed();
                default:
                    Answer a = api.route(req);
                    return a != null ? a : v1Error(404, ERR_NOT_FOUND, "接口不存在: " + path);
            }
        }
        if (path.startsWith("/v4/")) {
            Matcher m = V4_USER_DETAIL.matcher(path);
            if (m.matches()) {
                return get(req) ? v4UserDetail(req, m.group(1)) : v4Error(405, "METHOD_NOT_ALLOWED", "不支持的请求方法");
            }
            Answer a = api.route(req);
            return a != null ? a : v4Error(404, "NOT_FOUND", "接口不存在: " + path);
        }
        JsonElement file = store.file(path);
        if (file != null && get(req)) {
            return new Answer(200, file);
        }
        Answer other = Hosts.answer(api, req);
        return other != null ? other : new Answer(404, text("not found: " + path));
    }

    private static boolean post(Request req) {
        return "POST".equals(req.method);
    }

    private static boolean get(Request req) {
        return "GET".equals(req.method);
    }

    // ------------------------------------------------------------------ /v1 handlers

    private Answer sendPhoneCode(Request req) {
        String phone = trimToNull(req.param("phone"));
        String region = Store.region(req.param("region_code"));
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return v1Error(400, ERR_BAD_REQUEST, "手机号格式不正确");
        }
        String code = store.issueCode(region, phone);
        // the SMS gateway of this stand-in is its log
        System.out.println("SMS to +" + region + " " + phone + ": code " + code);
        System.out.flush();
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("region_code", region);
        data.addProperty("expires_in", CODE_TTL_MILLIS / 1000);
        return v1Ok(data, null, "验证码已发送");
    }

    private Answer loginByPhoneCode(Request req) {
        String phone = trimToNull(req.param("phone"));
        String code = trimToNull(req.param("code"));
        String region = Store.region(req.param("region_code"));
        if (phone == null || code == null) {
            return v1Error(400, ERR_BAD_REQUEST, "请输入手机号和验证码");
        }
        Store.CodeCheck check = store.checkCode(region, phone, code);
        switch (check) {
            case NONE:
                return v1Error(400, ERR_NO_CODE, "请先获取验证码");
            case EXPIRED:
                return v1Error(400, ERR_NO_CODE, "验证码已过期，请重新获取");
            case WRONG:
                return v1Error(400, ERR_WRONG_CODE, "验证码错误");
            default:
                break;
        }
        Store.Login login = store.login(region, phone);
        JsonObject data = userInfo(login.userId, login.userId, true);
        data.addProperty("token", login.token);
        data.addProperty("is_register", login.registered);
        data.addProperty("is_binding_invite_code", false);
        data.addProperty("phone", phone);
        return v1Ok(data, login.token, "登录成功");
    }

    private Answer v1UserDetail(Request req) {
        String viewer = store.userForToken(req.token());
        if (viewer == null) {
            return v1Error(401, ERR_UNAUTHORIZED, "登录状态失效，请重新登录");
        }
        String id = trimToNull(req.param("user_id"));
        if (id == null || "0".equals(id)) {
            id = viewer;
        }
        if (!store.hasUser(id)) {
            return v1Error(404, ERR_NOT_FOUND, "用户不存在");
        }
        return v1Ok(userInfo(id, viewer, id.equals(viewer)), null, null);
    }

    private Answer v1UpdateUser(Request req) {
        String viewer = store.userForToken(req.token());
        if (viewer == null) {
            return v1Error(401, ERR_UNAUTHORIZED, "登录状态失效，请重新登录");
        }
        JsonObject fields = req.fields();
        String problem = store.updateUser(viewer, fields);
        if (problem != null) {
            return v1Error(400, ERR_BAD_REQUEST, problem);
        }
        return v1Ok(store.userJson(viewer, viewer, true), null, "保存成功");
    }

    private Answer bindClientId(Request req, boolean bind) {
        String viewer = store.userForToken(req.token());
        if (viewer == null) {
            return v1Error(401, ERR_UNAUTHORIZED, "登录状态失效，请重新登录");
        }
        String clientId = trimToNull(req.param("client_id"));
        if (bind && clientId == null) {
            return v1Error(400, ERR_BAD_REQUEST, "client_id 不能为空");
        }
        store.bindClientId(viewer, clientId, bind);
        return v1Ok(null, null, null);
    }

    private Answer activateDevice(Request req) {
        JsonObject device = store.activateDevice(req.header("Lormetia-Device-ID"), req.header("Lormetia-Device-Model"),
                req.header("Lormetia-Device-System-Name"), req.header("Lormetia-Device-System-Version"),
                req.header("Lormetia-App-Version"));
        return v1Ok(device, null, null);
    }

    // ------------------------------------------------------------------ /v4 handlers

    private Answer v4UserDetail(Request req, String id) {
        String viewer = store.userForToken(req.token());
        if ("0".equals(id) || "me".equals(id)) {
            if (viewer == null) {
                return v4Error(401, "UNAUTHENTICATED", "登录状态失效，请重新登录");
            }
            id = viewer;
        }
        if (!store.hasUser(id)) {
            return v4Error(404, "USER_NOT_FOUND", "用户不存在");
        }
        return new Answer(200, userInfo(id, viewer, id.equals(viewer)));
    }

    // ------------------------------------------------------------------ shapes

    /** A UserInfo bean: user, user_info, detail (UserDetail) and the listening stats of [id] as [viewer] sees it. */
    private JsonObject userInfo(String id, String viewer, boolean self) {
        JsonObject info = new JsonObject();
        JsonObject user = store.userJson(id, viewer, self);
        info.add("user", user);
        info.add("user_info", user.deepCopy());
        info.add("detail", store.detailJson(id, viewer, self));
        info.add("playing_listening_stat", ContentRoutes.listeningStat(api, ContentRoutes.playedIds(api, id), viewer));
        info.add("will_play_listening_stat", ContentRoutes.listeningStat(api, V1Routes.list(api.willPlay, id), viewer));
        info.add("finished_play_listening_stat", ContentRoutes.listeningStat(api, V1Routes.list(api.finished, id), viewer));
        if (self) {
            info.addProperty("phone", user.has("phone") ? user.get("phone").getAsString() : null);
        }
        return info;
    }

    static Answer v1Ok(JsonElement data, String token, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("errno", 0);
        body.addProperty("message", message == null ? "ok" : message);
        if (data != null) {
            body.add("data", data);
        }
        if (token != null) {
            body.addProperty("token", token);
        }
        body.addProperty("request_id", UUID.randomUUID().toString());
        return new Answer(200, body);
    }

    static Answer v1Error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("errno", code);
        body.addProperty("message", message);
        JsonObject reason = new JsonObject();
        reason.addProperty("Code", code);
        reason.addProperty("Message", message);
        body.add("reason", reason);
        body.addProperty("request_id", UUID.randomUUID().toString());
        return new Answer(status, body);
    }

    private static Answer v1MethodNotAllowed() {
        return v1Error(405, 40500, "不支持的请求方法");
    }

    /** A v4 error: the QSErrorV4 shape {code, message, reason} with the HTTP status. */
    static Answer v4Error(int status, String reason, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        body.addProperty("reason", reason);
        return new Answer(status, body);
    }

    private static JsonElement text(String s) {
        return new JsonPrimitive(s);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes = answer.raw != null ? answer.raw : GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.raw != null ? answer.contentType : "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static final class Answer {
        final int status;
        final JsonElement body;
        /** A non-JSON answer (images, uploaded files), sent as it is. */
        byte[] raw;
        String contentType;
        Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        static Answer raw(int status, String contentType, byte[] bytes) {
            Answer a = new Answer(status, null);
            a.raw = bytes;
            a.contentType = contentType;
            return a;
        }
    }

    // ------------------------------------------------------------------ requests

    /** One request: method, path, query, headers, and the body read as a form or as JSON. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final JsonObject json;
        final HttpExchange exchange;

        private Request(HttpExchange exchange, Map<String, List<String>> query, Map<String, List<String>> form, JsonObject json) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = exchange.getRequestURI().getPath();
            this.query = query;
            this.form = form;
            this.json = json;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Map<String, List<String>> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = readAll(in);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8);
            Map<String, List<String>> form = Collections.emptyMap();
            JsonObject json = null;
            String trimmed = text.trim();
            if (type.contains("json") || (!type.contains("form") && trimmed.startsWith("{"))) {
                if (!trimmed.isEmpty()) {
                    JsonElement e = JsonParser.parseString(trimmed);
                    if (!e.isJsonObject()) {
                        throw new JsonParseException("not a JSON object");
                    }
                    json = e.getAsJsonObject();
                }
            } else if (!trimmed.isEmpty()) {
                form = parseForm(text);
            }
            Request r = new Request(exchange, query, form, json);
            r.body = body;
            return r;
        }

        /** The body as received. */
        byte[] body = new byte[0];

        /** A parameter from the form body, else the JSON body, else the query. */
        String param(String name) {
            List<String> v = form.get(name);
            if (v != null && !v.isEmpty()) {
                return v.get(0);
            }
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** The body's fields as one JSON object (form values as strings). */
        JsonObject fields() {
            if (json != null) {
                return json;
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    o.addProperty(e.getKey(), e.getValue().get(0));
                }
            }
            return o;
        }

        String header(String name) {
            return trimToNull(exchange.getRequestHeaders().getFirst(name));
        }

        /** The Authorization header's token ("Bearer " dropped), or null. */
        String token() {
            String auth = header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                auth = trimToNull(auth.substring(7));
            }
            return auth;
        }

        static Map<String, List<String>> parseForm(String raw) {
            Map<String, List<String>> out = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return out;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                List<String> list = out.get(k);
                if (list == null) {
                    list = new ArrayList<>();
                    out.put(k, list);
                }
                list.add(v);
            }
            return out;
        }

        /** A path segment with its %-escapes undone. */
        static String decodePath(String s) {
            return decode(s.replace("+", "%2B"));
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    // ------------------------------------------------------------------ state

    /** All state of the stand-in, in memory; seeded from data.json. Every method is synchronized. */
    public static final class Store {
        enum CodeCheck { OK, NONE, EXPIRED, WRONG }

        static final class Login {
            final String userId;
            final String token;
            final boolean registered;

            Login(String userId, String token, boolean registered) {
                this.userId = userId;
                this.token = token;
                this.registered = registered;
            }
        }

        private static final class PendingCode {
            final String code;
            final long expiresAt;
            int tries;

            PendingCode(String code, long expiresAt) {
                this.code = code;
                this.expiresAt = expiresAt;
            }
        }

        private final SecureRandom random = new SecureRandom();
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        final Map<String, String> userByPhone = new LinkedHashMap<>();
        final Map<String, Set<String>> follows = new LinkedHashMap<>();
        final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();
        private final Map<String, Set<String>> clientIds = new LinkedHashMap<>();
        final Map<String, JsonObject> podcasts = new LinkedHashMap<>();
        final Map<String, JsonObject> episodes = new LinkedHashMap<>();
        final Map<String, JsonObject> playlists = new LinkedHashMap<>();
        private final Map<String, PendingCode> codes = new LinkedHashMap<>();
        final Map<String, String> tokens = new LinkedHashMap<>();
        private final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<String, JsonElement> files = new LinkedHashMap<>();
        private long nextUserId = 10001;
        /** The whole seed file, for the parts Api reads. */
        JsonObject seed;

        static Store load(File data) throws IOException {
            Store s = new Store();
            JsonObject root;
            try (Reader r = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
            s.seed = root;
            for (JsonElement e : array(root, "users")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                String id = u.get("id").getAsString();
                s.follows.put(id, strings(u.remove("follows")));
                s.users.put(id, u);
                if (u.has("phone")) {
                    s.userByPhone.put(phoneKey(region(str(u, "region_code")), u.get("phone").getAsString()), id);
                }
                try {
                    s.nextUserId = Math.max(s.nextUserId, Long.parseLong(id) + 1);
                } catch (NumberFormatException ignored) {
                    // ids need not be numbers; new ones just count on
                }
            }
            for (JsonElement e : array(root, "podcasts")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                s.podcasts.put(p.get("id").getAsString(), p);
            }
            for (JsonElement e : array(root, "episodes")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                s.episodes.put(p.get("id").getAsString(), p);
            }
            if (root.has("subscriptions")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("subscriptions").entrySet()) {
                    s.subscriptions.put(e.getKey(), strings(e.getValue()));
                }
            }
            if (root.has("files")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("files").entrySet()) {
                    s.files.put(e.getKey(), e.getValue().deepCopy());
                }
            }
            return s;
        }

        private static JsonArray array(JsonObject root, String name) {
            return root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
        }

        private static Set<String> strings(JsonElement e) {
            Set<String> out = new LinkedHashSet<>();
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    out.add(x.getAsString());
                }
            }
            return out;
        }

        private static String str(JsonObject o, String name) {
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        }

        /** "+86", "86", "0086" and absent all mean region 86. */
        static String region(String raw) {
            String r = trimToNull(raw);
            if (r == null) {
                return "86";
            }
            r = r.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
            return r.isEmpty() ? "86" : r;
        }

        private static String phoneKey(String region, String phone) {
            return region + " " + phone;
        }

        // -------------------------------------------------------------- codes and login

        synchronized String issueCode(String region, String phone) {
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes.put(phoneKey(region, phone), new PendingCode(code, System.currentTimeMillis() + CODE_TTL_MILLIS));
            return code;
        }

        /** Checks a code; the right one is used up, and so is one tried wrong too often. */
        synchronized CodeCheck checkCode(String region, String phone, String code) {
            String key = phoneKey(region, phone);
            PendingCode pending = codes.get(key);
            if (pending == null) {
                return CodeCheck.NONE;
            }
            if (System.currentTimeMillis() > pending.expiresAt) {
                codes.remove(key);
                return CodeCheck.EXPIRED;
            }
            if (!pending.code.equals(code)) {
                if (++pending.tries >= CODE_MAX_TRIES) {
                    codes.remove(key);
                }
                return CodeCheck.WRONG;
            }
            codes.remove(key);
            return CodeCheck.OK;
        }

        /** Logs the phone's user in (registering one for a new phone) and returns a new token. */
        synchronized Login login(String region, String phone) {
            String key = phoneKey(region, phone);
            String id = userByPhone.get(key);
            boolean registered = false;
            if (id == null) {
                id = String.valueOf(nextUserId++);
                JsonObject u = new JsonObject();
                u.addProperty("id", id);
                u.addProperty("phone", phone);
                u.addProperty("region_code", region);
                u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.addProperty("sex", 0);
                u.addProperty("registration_timestamp", System.currentTimeMillis() / 1000);
                users.put(id, u);
                userByPhone.put(key, id);
                follows.put(id, new LinkedHashSet<String>());
                registered = true;
            }
            return new Login(id, newToken(id), registered);
        }

        /** Logs [id] in without a code (WeChat login of a registered account). */
        synchronized Login loginAs(String id) {
            return new Login(id, newToken(id), false);
        }

        private String newToken(String id) {
            byte[] bytes = new byte[24];
            random.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format(Locale.ROOT, "%02x", b));
            }
            tokens.put(token.toString(), id);
            return token.toString();
        }

        /** Gives user [id] the phone; a problem to report when another user has it. */
        synchronized String bindPhone(String id, String region, String phone) {
            String key = phoneKey(region, phone);
            String owner = userByPhone.get(key);
            if (owner != null && !owner.equals(id)) {
                return "该手机号已绑定其他账号";
            }
            JsonObject u = users.get(id);
            if (u.has("phone")) {
                userByPhone.remove(phoneKey(region(str(u, "region_code")), u.get("phone").getAsString()));
            }
            u.addProperty("phone", phone);
            u.addProperty("region_code", region);
            userByPhone.put(key, id);
            return null;
        }

        /** The user id a token belongs to, or null for none or an unknown token. */
        public synchronized String userForToken(String token) {
            return token == null ? null : tokens.get(token);
        }

        /** Ends a token's session. */
        public synchronized void revoke(String token) {
            tokens.remove(token);
        }

        /** The code waiting for a phone, or null: what the SMS log line said, for tests. */
        public synchronized String pendingCode(String regionCode, String phone) {
            PendingCode p = codes.get(phoneKey(region(regionCode), phone));
            return p == null ? null : p.code;
        }

        // -------------------------------------------------------------- users

        public synchronized boolean hasUser(String id) {
            return users.containsKey(id);
        }

        /** The User bean of [id]; the phone only to the user themself. */
        synchronized JsonObject userJson(String id, String viewer, boolean self) {
            JsonObject stored = users.get(id);
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            for (String f : new String[]{"nickname", "sex", "sign", "birthday_timestamp", "registration_timestamp",
                    "avatar_image", "background_image", "is_podcast_author", "is_official", "is_inner_admin"}) {
                if (stored.has(f)) {
                    u.add(f, stored.get(f).deepCopy());
                }
            }
            if (self) {
                // "" tells the app the user has no phone to bind yet (InputCommentLayout asks them to bind one)
                u.addProperty("phone", stored.has("phone") ? stored.get("phone").getAsString() : "");
            }
            Set<String> viewerFollows = viewer == null ? null : follows.get(viewer);
            u.addProperty("is_followed", viewerFollows != null && viewerFollows.contains(id));
            u.addProperty("is_can_be_rewarded", true);
            u.add("stat", statJson(id));
            return u;
        }

        /** The counts: stored ones (listening time) plus those that follow from the state (follows, subscriptions, playlists, contributions). */
        private JsonObject statJson(String id) {
            JsonObject stored = users.get(id);
            JsonObject stat = stored.has("stat") ? stored.getAsJsonObject("stat").deepCopy() : new JsonObject();
            int fans = 0;
            for (Set<String> f : follows.values()) {
                if (f.contains(id)) {
                    fans++;
                }
            }
            Set<String> mine = follows.get(id);
            Set<String> subs = subscriptions.get(id);
            stat.addProperty("fans_count", fans);
            stat.addProperty("follows_count", mine == null ? 0 : mine.size());
            stat.addProperty("subscribe_count", subs == null ? 0 : subs.size());
            int playlistCount = 0;
            for (JsonObject pl : playlists.values()) {
                if (id.equals(str(pl, "author_id")) && !pl.has("deleted")) {
                    playlistCount++;
                }
            }
            int contributions = 0;
            int underAudit = 0;
            for (JsonObject e : episodes.values()) {
                if (id.equals(str(e, "author_id")) && !e.has("deleted")) {
                    String status = str(e, "contribution_status");
                    contributions += "CONTRIBUTION_STATUS_OK".equals(status) ? 1 : 0;
                    underAudit += "CONTRIBUTION_STATUS_WAIT_TO_AUDIT".equals(status) ? 1 : 0;
                }
            }
            stat.addProperty("play_list_count", playlistCount);
            stat.addProperty("contributionCount", contributions);
            stat.addProperty("underAuditContributionCount", underAudit);
            return stat;
        }

        /** The UserDetail bean of [id]: summary, stat, created podcasts, listening time. */
        synchronized JsonObject detailJson(String id, String viewer, boolean self) {
            JsonObject d = new JsonObject();
            d.add("summary", userJson(id, viewer, self));
            JsonObject stat = statJson(id);
            d.add("stat", stat);
            JsonArray created = new JsonArray();
            for (JsonObject p : podcasts.values()) {
                if (strings(p.get("author_ids")).contains(id)) {
                    created.add(podcastJson(p));
                }
            }
            d.add("creativePodcastSummaries", created);
            d.addProperty("listenTogetherTotalSeconds",
                    stat.has("listening_total_seconds") ? stat.get("listening_total_seconds").getAsLong() : 0L);
            return d;
        }

        private JsonObject podcastJson(JsonObject p) {
            JsonObject out = new JsonObject();
            for (String f : new String[]{"id", "title", "description", "cover_image", "stat"}) {
                if (p.has(f)) {
                    out.add(f, p.get(f).deepCopy());
                }
            }
            // the profile's podcast cards show the count of published episodes ("3期")
            int count = 0;
            for (JsonObject e : episodes.values()) {
                count += str(p, "id").equals(str(e, "podcast_id")) && !e.has("deleted") && !e.has("contribution_status") ? 1 : 0;
            }
            JsonObject stat = out.has("stat") ? out.getAsJsonObject("stat") : new JsonObject();
            stat.addProperty("episode_count", count);
            out.add("stat", stat);
            return out;
        }

        /**
         * Applies profile fields (nickname/nickName, sign, sex 0-4, birthday_timestamp/
         * birthdayTimestamp, avatar_image/avatarImg or avatar_image_guid, background_image/backgroundImg or banner_image_guid); unknown
         * fields are ignored. Returns a problem to report, or null when applied.
         */
        synchronized String updateUser(String id, JsonObject fields) {
            JsonObject u = users.get(id);
            JsonObject changes = new JsonObject();
            String nickname = firstString(fields, "nickname", "nickName");
            if (nickname != null) {
                nickname = nickname.trim();
                if (nickname.isEmpty() || nickname.length() > 20) {
                    return "昵称需为 1 到 20 个字";
                }
                changes.addProperty("nickname", nickname);
            }
            String sign = firstString(fields, "sign");
            if (sign != null) {
                if (sign.length() > 100) {
                    return "签名不能超过 100 个字";
                }
                changes.addProperty("sign", sign);
            }
            String sex = firstString(fields, "sex");
            if (sex != null) {
                try {
                    int value = Integer.parseInt(sex.trim());
                    if (value < 0 || value > 4) {
                        return "性别取值不正确";
                    }
                    changes.addProperty("sex", value);
                } catch (NumberFormatException e) {
                    return "性别取值不正确";
                }
            }
            String birthday = firstString(fields, "birthday_timestamp", "birthdayTimestamp");
            if (birthday != null) {
                try {
                    changes.addProperty("birthday_timestamp", Long.parseLong(birthday.trim()));
                } catch (NumberFormatException e) {
                    return "生日取值不正确";
                }
            }
            for (String[] names : new String[][]{{"avatar_image", "avatarImg"}, {"background_image", "backgroundImg"}}) {
                for (String n : names) {
                    if (fields.has(n) && fields.get(n).isJsonObject()) {
                        changes.add(names[0], Api.sized(fields.get(n).deepCopy()));
                        break;
                    }
                }
            }
            // the profile editor uploads a new avatar or background and sends its guid
            for (String[] guid : new String[][]{{"avatar_image_guid", "avatar_image"}, {"banner_image_guid", "background_image"}}) {
                String image = firstString(fields, guid[0]);
                if (image != null && !image.isEmpty()) {
                    changes.add(guid[1], Api.image(image));
                }
            }
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                u.add(e.getKey(), e.getValue());
            }
            return null;
        }

        private static String firstString(JsonObject o, String... names) {
            for (String n : names) {
                if (o.has(n) && o.get(n).isJsonPrimitive()) {
                    return o.get(n).getAsString();
                }
            }
            return null;
        }

        synchronized void bindClientId(String userId, String clientId, boolean bind) {
            Set<String> ids = clientIds.get(userId);
            if (ids == null) {
                ids = new LinkedHashSet<>();
                clientIds.put(userId, ids);
            }
            if (bind) {
                ids.add(clientId);
            } else if (clientId == null) {
                ids.clear();
            } else {
                ids.remove(clientId);
            }
        }

        /** The push client ids bound to a user. */
        public synchronized Set<String> clientIds(String userId) {
            Set<String> ids = clientIds.get(userId);
            return ids == null ? Collections.<String>emptySet() : new LinkedHashSet<>(ids);
        }

        // -------------------------------------------------------------- devices and files

        /** Records an activation; a device without an id header gets a new id. */
        synchronized JsonObject activateDevice(String deviceId, String model, String systemName, String systemVersion,
                                               String appVersion) {
            long now = System.currentTimeMillis() / 1000;
            boolean isNew = deviceId == null || !devices.containsKey(deviceId);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
            JsonObject d = devices.get(deviceId);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("device_id", deviceId);
                d.addProperty("first_active_timestamp", now);
                d.addProperty("active_count", 0);
                devices.put(deviceId, d);
            }
            if (model != null) {
                d.addProperty("model", model);
            }
            if (systemName != null) {
                d.addProperty("system_name", systemName);
            }
            if (systemVersion != null) {
                d.addProperty("system_version", systemVersion);
            }
            if (appVersion != null) {
                d.addProperty("app_version", appVersion);
            }
            d.addProperty("last_active_timestamp", now);
            d.addProperty("active_count", d.get("active_count").getAsInt() + 1);
            JsonObject out = d.deepCopy();
            out.addProperty("is_new", isNew);
            return out;
        }

        public synchronized int deviceCount() {
            return devices.size();
        }

        synchronized JsonElement file(String path) {
            JsonElement f = files.get(path);
            return f == null ? null : f.deepCopy();
        }
    }
}
