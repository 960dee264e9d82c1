/*
 * Stand-in for the app's backend (part of stubs/server): the other hosts the app's code names
 * (static config and version files, hot words, the Feishu webhook, the Aliyun OSS upload, image and
 * audio hosts) resolve to 127.0.0.1 through a hosts file that the JVM reads with
 * -Djdk.net.hosts.file; this class writes that file and answers those hosts' paths.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import stubs.server.BackendServer.Answer;
import stubs.server.BackendServer.Request;

final class Hosts {
    private Hosts() {
    }

    static final String DEFAULT_HOSTS_FILE = "target/hosts";

    /** Every host name the app's code and SodaApi2's defaults name, all served here. */
    static final String[] HOSTS = {
            "localhost",
            // SodaApi2's default v1 and v4 gateways
            "api.podcast-app.example", "v4api.podcast-app.example",
            // SettingNetworkActivity's beta gateways
            "beta-api.podcast-app.example", "beta-v4api.podcast-app.example",
            // WebhookApi: config and version files, the third-party book list, hot words, webhook
            "app.vendor.example", "static.vendor.example", "open.feishu.cn",
            // LcAliOSSWrapper: the OSS endpoint and its bucket's virtual host
            "oss-cn-beijing.aliyuncs.com", "lormetia.oss-cn-beijing.aliyuncs.com",
            // image and audio hosts in the code and the seed data
            "cdn.example", "cdnimage.example", "cdnimage.app.example", "image.cdn.example",
    };

    /** The keytool -ext value naming every host, as the build's key store has it. */
    static String san() {
        StringBuilder sb = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String h : HOSTS) {
            if (!h.equals("localhost")) {
                sb.append(",dns:").append(h);
            }
        }
        return sb.toString();
    }

    /** A 1x1 PNG, the picture every image URL answers with unless a file was uploaded there. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Five minutes of silent MP3: MPEG-1 Layer III frames of 144 bytes (32 kbit/s, 32 kHz, mono), each a header and an empty side info and body. */
    private static final byte[] MP3 = new byte[144 * 8334];
    static {
        for (int i = 0; i < MP3.length; i += 144) {
            MP3[i] = (byte) 0xFF;
            MP3[i + 1] = (byte) 0xFB;
            MP3[i + 2] = 0x18;
            MP3[i + 3] = (byte) 0xC0;
        }
    }

    /** Writes "127.0.0.1 host …" for every host; the JVM resolves through it when started with -Djdk.net.hosts.file. */
    static void writeHostsFile(File file) {
        StringBuilder sb = new StringBuilder("# written by stubs.server.BackendServer: the app's hosts, all on this machine\n");
        for (String h : HOSTS) {
            sb.append("127.0.0.1 ").append(h).append('\n');
        }
        // InetAddress.getLocalHost() looks the machine's own name up through the same file
        try {
            String self = new String(Files.readAllBytes(new File("/proc/sys/kernel/hostname").toPath()), StandardCharsets.UTF_8).trim();
            if (!self.isEmpty()) {
                sb.append("127.0.0.1 ").append(self).append('\n');
            }
        } catch (IOException | RuntimeException ignored) {
            // not Linux: the machine's name stays out
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            BackendServer.log("cannot write hosts file " + file + ": " + e);
        }
    }

    /** Answers the webhook, upload and file paths; null for a path none of them has. */
    static Answer answer(Api api, Request r) {
        String path = r.path;
        synchronized (api) {
            // Any hook token is accepted here and the message is always answered with success,
            // unlike Feishu, which answers a hook token it does not know with an error.
            if (path.startsWith("/open-apis/bot/v2/hook/") && "POST".equals(r.method)) {
                JsonObject msg = r.json != null ? r.json.deepCopy() : new JsonObject();
                msg.addProperty("hook", path.substring(path.lastIndexOf('/') + 1));
                api.webhookMessages.add(msg);
                BackendServer.log("webhook message " + msg);
                return new Answer(200, JsonParser.parseString("{\"StatusCode\":0,\"StatusMessage\":\"success\",\"code\":0,\"msg\":\"success\"}"));
            }
            String key = path.startsWith("/") ? path.substring(1) : path;
            // the OSS bucket "lormetia": PUT stores the object, GET returns it
            if ("PUT".equals(r.method) || ("POST".equals(r.method) && path.length() > 1 && r.query.isEmpty() && r.json == null && r.form.isEmpty())) {
                api.uploads.put(key, r.body);
                Answer a = new Answer(200, new JsonObject());
                a.raw = new byte[0];
                a.contentType = "application/xml";
                // The ETag here is the hex of Arrays.hashCode over the body, unlike OSS, whose
                // ETag for a simple upload is the content's MD5 in uppercase hex.
                a.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"");
                a.headers.put("x-oss-request-id", api.newId());
                return a;
            }
            if (!"GET".equals(r.method)) {
                return null;
            }
            if (path.equals("/product/books.config")) {
                // the third-party book list: each podcast's and episode's book (seeded "book") under its id
                JsonObject books = new JsonObject();
                books.add("episodes", books(api.store.episodes));
                books.add("podcasts", books(api.store.podcasts));
                return new Answer(200, books);
            }
            byte[] uploaded = api.uploads.get(key);
            String lower = key.toLowerCase(java.util.Locale.ROOT);
            if (uploaded != null) {
                // The content type comes only from the key's extension, unlike OSS, which answers
                // with the Content-Type the object was stored with.
                return Answer.raw(200, type(lower), uploaded);
            }
            if (lower.matches(".*\\.(png|jpe?g|webp|gif)$") || lower.startsWith("img/")) {
                return Answer.raw(200, "image/png", PNG);
            }
            if (lower.matches(".*\\.(mp3|m4a|aac)$")) {
                // no real audio here: a run of silent MPEG frames stands for every episode
                return Answer.raw(200, "audio/mpeg", MP3);
            }
            if (lower.endsWith(".apk")) {
                // the update's package (version.json's baseUrl + lormetia_<channel>.apk): a small placeholder file
                return Answer.raw(200, "application/vnd.android.package-archive", new byte[8192]);
            }
            return null;
        }
    }

    /** The books of the podcasts or episodes still there, keyed by their id. */
    private static JsonObject books(java.util.Map<String, JsonObject> items) {
        JsonObject out = new JsonObject();
        for (java.util.Map.Entry<String, JsonObject> e : items.entrySet()) {
            if (e.getValue().has("book") && !e.getValue().has("deleted")) {
                out.add(e.getKey(), e.getValue().get("book").deepCopy());
            }
        }
        return out;
    }

    private static String type(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".m4a") || name.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }
}
