/*
 * Stand-in for the app's backend (part of stubs/server, see BackendServer): the content, social,
 * live-room and trade paths of net/ApiEndpoints.java (/v4) and net/AuthApi.java (/v1), answered
 * from in-memory state seeded from stubs/server/data.json. Shapes follow the app's beans; payments
 * stay unpaid unless a test marks an order paid.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.BackendServer.Answer;
import stubs.server.BackendServer.Request;
import stubs.server.BackendServer.Store;

/** Routes and state of every path beyond login; one lock (this) guards all of it. */
final class Api {

    /** A handler gets the request and the values of the path's [name] segments. */
    interface Handler {
        Answer handle(Request r, Map<String, String> p);
    }

    /** Thrown by handlers to answer with an error (v1 or v4 form, chosen by the path). */
    static final class Fail extends RuntimeException {
        final int status;
        final int code;
        final String reason;

        Fail(int status, int code, String reason, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.reason = reason;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\[(\\w+)\\]").matcher(path);
            StringBuffer re = new StringBuffer("^");
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(path.substring(last))).append("$");
            this.pattern = Pattern.compile(re.toString());
        }
    }

    final Store store;
    private final List<Route> routes = new ArrayList<>();

    // content state (ids are strings of numbers)
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> replies = new LinkedHashMap<>();
    final Map<String, JsonObject> reasons = new LinkedHashMap<>();
    /** The Store's, whose user counts include them. */
    final Map<String, JsonObject> playlists;
    final Map<String, JsonObject> notices = new LinkedHashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, JsonObject> chats = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> warns = new LinkedHashMap<>();
    JsonArray categories = new JsonArray();
    JsonArray banners = new JsonArray();
    JsonArray daily = new JsonArray();
    JsonArray roomKinds = new JsonArray();
    JsonArray rewardGoods = new JsonArray();
    JsonArray rechargeGoods = new JsonArray();
    JsonArray songs = new JsonArray();

    // per-user relations: user id -> ids
    final Map<String, Set<String>> likedEpisodes = new HashMap<>();
    final Map<String, Set<String>> likedComments = new HashMap<>();
    final Map<String, Set<String>> likedReplies = new HashMap<>();
    final Map<String, Set<String>> likedReasons = new HashMap<>();
    final Map<String, Set<String>> collected = new HashMap<>();
    final Map<String, Set<String>> pushOff = new HashMap<>();
    final Map<String, Set<String>> bought = new HashMap<>();
    final Map<String, Set<String>> binds = new HashMap<>();
    final Set<String> verified = new LinkedHashSet<>();
    /** user -> episode id -> seconds reached, most recent last */
    final Map<String, LinkedHashMap<String, Long>> played = new HashMap<>();
    final Map<String, List<String>> finished = new HashMap<>();
    final Map<String, List<String>> willPlay = new HashMap<>();
    final Map<String, Long> coins = new HashMap<>();
    final Map<String, Long> bubbles = new HashMap<>();
    /** user -> live gift income in bubbles, which a live withdrawal takes from */
    final Map<String, Long> liveIncome = new HashMap<>();
    final Map<String, Integer> feedCursor = new HashMap<>();
    final Map<String, String> inviteCodes = new HashMap<>();
    final Map<String, String> inviteBoundBy = new HashMap<>();
    /** room id -> user id -> room user (roomUserId, role, isHost) */
    final Map<String, LinkedHashMap<String, JsonObject>> roomUsers = new HashMap<>();
    /** episode id -> user id -> last heartbeat millis */
    final Map<String, Map<String, Long>> listening = new HashMap<>();
    /** WeChat auth codes a test registered: code -> user id */
    static final Map<String, String> WEIXIN = Collections.synchronizedMap(new HashMap<String, String>());
    final List<JsonObject> webhookMessages = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private long nextId = 900000;

    Api(Store store) {
        this.store = store;
        this.playlists = store.playlists;
        seed(store.seed == null ? new JsonObject() : store.seed);
        V1Routes.register(this);
        ContentRoutes.register(this);
        LiveTradeRoutes.register(this);
    }

    void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    /** The answer of the first route matching method and path, or null when none does. */
    synchronized Answer route(Request r) {
        synchronized (store) {
            return routeLocked(r);
        }
    }

    private Answer routeLocked(Request r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            Map<String, String> p = new HashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                p.put(route.names.get(i), BackendServer.Request.decodePath(m.group(i + 1)));
            }
            try {
                return route.handler.handle(r, p);
            } catch (Fail f) {
                return v1(r) ? BackendServer.v1Error(f.status, f.code, f.getMessage())
                        : BackendServer.v4Error(f.status, f.reason, f.getMessage());
            }
        }
        if (pathKnown) {
            return v1(r) ? BackendServer.v1Error(405, 40500, "不支持的请求方法")
                    : BackendServer.v4Error(405, "METHOD_NOT_ALLOWED", "不支持的请求方法");
        }
        return null;
    }

    static boolean v1(Request r) {
        return r.path.startsWith("/v1/");
    }

    // ------------------------------------------------------------------ seed

    private void seed(JsonObject root) {
        for (String[] kv : new String[][]{{"comments", "c"}, {"replies", "r"}, {"recommend_reasons", "rr"},
                {"playlists", "p"}, {"notices", "n"}, {"rooms", "room"}}) {
            Map<String, JsonObject> target = kv[0].equals("comments") ? comments : kv[0].equals("replies") ? replies
                    : kv[0].equals("recommend_reasons") ? reasons : kv[0].equals("playlists") ? playlists
                    : kv[0].equals("notices") ? notices : rooms;
            for (JsonElement e : arr(root, kv[0])) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                target.put(s(o, "id"), o);
                if (num(s(o, "id")) < Integer.MAX_VALUE) {
                    // an id the app's code names (the background-music playlist) leaves the counter
                    nextId = Math.max(nextId, num(s(o, "id")) + 1);
                }
            }
        }
        categories = arr(root, "categories");
        banners = arr(root, "banners");
        daily = arr(root, "daily");
        roomKinds = arr(root, "room_kinds");
        rewardGoods = arr(root, "reward_goods");
        rechargeGoods = arr(root, "recharge_goods");
        songs = arr(root, "songs");
        seedBalances(root, "coins", coins);
        seedBalances(root, "live_income", liveIncome);
        seedBalances(root, "bubbles", bubbles);
        JsonObject seedBinds = root.has("binds") ? root.getAsJsonObject("binds") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seedBinds.entrySet()) {
            binds.put(e.getKey(), strings(e.getValue()));
        }
        JsonObject likes = root.has("likes") ? root.getAsJsonObject("likes") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : likes.entrySet()) {
            likedEpisodes.put(e.getKey(), strings(e.getValue()));
        }
        JsonObject coll = root.has("collections") ? root.getAsJsonObject("collections") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : coll.entrySet()) {
            collected.put(e.getKey(), strings(e.getValue()));
        }
        JsonObject hist = root.has("played") ? root.getAsJsonObject("played") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : hist.entrySet()) {
            LinkedHashMap<String, Long> m = new LinkedHashMap<>();
            for (String id : strings(e.getValue())) {
                m.put(id, 60L);
            }
            played.put(e.getKey(), m);
        }
        for (Map<String, JsonObject> m : Arrays.asList(store.users, store.podcasts, store.episodes, playlists)) {
            for (JsonObject o : m.values()) {
                for (String f : new String[]{"avatar_image", "background_image", "cover_image"}) {
                    sized(o.get(f));
                }
            }
        }
        for (JsonObject room : rooms.values()) {
            LinkedHashMap<String, JsonObject> users = new LinkedHashMap<>();
            roomUsers.put(s(room, "id"), users);
            joinRoom(room, s(room, "owner_id"));
        }
    }

    /** Puts the seed's balances under [name] (an id to an amount) into [into]. */
    static void seedBalances(JsonObject root, String name, Map<String, Long> into) {
        JsonObject seed = root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            into.put(e.getKey(), e.getValue().getAsLong());
        }
    }

    static JsonArray arr(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    static Set<String> strings(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static String s(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ------------------------------------------------------------------ request helpers

    /** The caller's user id; a missing or unknown token fails with 401. */
    String me(Request r) {
        String id = store.userForToken(r.token());
        if (id == null) {
            throw new Fail(401, 401, "UNAUTHENTICATED", "登录状态失效，请重新登录");
        }
        return id;
    }

    /** The caller's user id, or null when not logged in. */
    String viewer(Request r) {
        return store.userForToken(r.token());
    }

    static Fail bad(String message) {
        return new Fail(400, 40000, "INVALID_ARGUMENT", message);
    }

    static Fail notFound(String message) {
        return new Fail(404, 40400, "NOT_FOUND", message);
    }

    static String need(Request r, String name) {
        String v = BackendServer.trimToNull(r.param(name));
        if (v == null) {
            throw bad("缺少参数 " + name);
        }
        return v;
    }

    static String opt(Request r, String... names) {
        for (String n : names) {
            String v = BackendServer.trimToNull(r.param(n));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** All values of a query or form parameter (repeated pairs), or of a JSON array field. */
    static List<String> list(Request r, String name) {
        List<String> out = new ArrayList<>();
        if (r.json != null && r.json.has(name) && r.json.get(name).isJsonArray()) {
            for (JsonElement e : r.json.getAsJsonArray(name)) {
                if (!e.isJsonNull()) {
                    out.add(e.getAsString());
                }
            }
            return out;
        }
        List<String> v = r.form.get(name);
        if (v == null) {
            v = r.query.get(name);
        }
        if (v != null) {
            for (String x : v) {
                for (String part : x.split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(part.trim());
                    }
                }
            }
        } else if (opt(r, name) != null) {
            out.add(opt(r, name));
        }
        return out;
    }

    static int limit(Request r) {
        long l = num(opt(r, "listRequest.limit", "baseListRequest.limit", "limit"));
        return l <= 0 ? 20 : (int) Math.min(l, 100);
    }

    static long lastScore(Request r) {
        return Math.max(0, num(opt(r, "listRequest.lastScore", "baseListRequest.lastScore", "last_score")));
    }

    /**
     * One page of [all] after the request's last_score (an offset here): list, has_more,
     * last_score, total and listResponse {lastScore, hasMore}; also under [alias] when given.
     */
    static JsonObject page(List<? extends JsonElement> all, Request r, String alias) {
        int from = (int) Math.min(lastScore(r), all.size());
        int to = Math.min(all.size(), from + limit(r));
        JsonArray list = new JsonArray();
        for (JsonElement e : all.subList(from, to)) {
            list.add(e);
        }
        boolean more = to < all.size();
        JsonObject o = new JsonObject();
        o.add("list", list);
        if (alias != null) {
            o.add(alias, list.deepCopy());
        }
        o.addProperty("has_more", more);
        o.addProperty("last_score", to);
        o.addProperty("total", all.size());
        JsonObject lr = new JsonObject();
        lr.addProperty("lastScore", to);
        lr.addProperty("hasMore", more);
        o.add("listResponse", lr);
        return o;
    }

    static Answer ok(JsonElement body) {
        return new Answer(200, body == null ? new JsonObject() : body);
    }

    /** A v1 answer: the ResponseBean around [data]. */
    static Answer ok1(JsonElement data) {
        return BackendServer.v1Ok(data, null, null);
    }

    static Answer done(Request r) {
        return v1(r) ? ok1(null) : ok(new JsonObject());
    }

    static <K> Set<String> set(Map<K, Set<String>> m, K key) {
        Set<String> s = m.get(key);
        if (s == null) {
            s = new LinkedHashSet<>();
            m.put(key, s);
        }
        return s;
    }

    /** Adds [id] when absent, removes it when present; true when it is now in. */
    static boolean toggle(Set<String> s, String id) {
        if (s.remove(id)) {
            return false;
        }
        s.add(id);
        return true;
    }

    static int count(Map<String, Set<String>> m, String id) {
        int n = 0;
        for (Set<String> s : m.values()) {
            if (s.contains(id)) {
                n++;
            }
        }
        return n;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ shapes of the app's beans

    /** An uploaded picture (its OSS guid), served from the image host as CoverImgBean reads it. */
    static JsonObject image(String guid) {
        return sized(obj("base_guid", guid, "base_url", "https://cdn.example/" + guid));
    }

    /** Gives a picture the mini and middle sizes the app's lists load: here one file serves every size. */
    static JsonObject sized(JsonElement picture) {
        JsonObject img = picture != null && picture.isJsonObject() ? picture.getAsJsonObject() : null;
        if (img != null && img.has("base_url")) {
            for (String size : new String[]{"mini_size_url", "middle_size_url"}) {
                if (!img.has(size)) {
                    img.add(size, img.get("base_url"));
                }
            }
        }
        return img;
    }

    JsonObject user(String id, String viewer) {
        if (id == null || !store.hasUser(id)) {
            return null;
        }
        return store.userJson(id, viewer, id.equals(viewer));
    }

    JsonObject episodeRaw(String id) {
        JsonObject e = id == null ? null : store.episodes.get(id);
        if (e == null || e.has("deleted")) {
            throw notFound("单集不存在");
        }
        return e;
    }

    JsonObject podcastRaw(String id) {
        JsonObject p = id == null ? null : store.podcasts.get(id);
        if (p == null) {
            throw notFound("播客不存在");
        }
        return p;
    }

    boolean isPaidPodcast(JsonObject p) {
        return p.has("price") && p.get("price").getAsLong() > 0;
    }

    boolean hasBought(String viewer, String podcastId) {
        return viewer != null && set(bought, viewer).contains(podcastId);
    }

    JsonObject podcast(String id, String viewer) {
        JsonObject p = podcastRaw(id);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "description", "cover_image"}) {
            if (p.has(f)) {
                o.add(f, p.get(f).deepCopy());
            }
        }
        o.addProperty("summary_description", s(p, "description"));
        JsonArray authors = new JsonArray();
        for (String a : strings(p.get("author_ids"))) {
            JsonObject u = user(a, viewer);
            if (u != null) {
                authors.add(u);
            }
        }
        o.add("author_summaries", authors);
        int episodes = 0;
        // a podcast without episodes keeps the update time it was seeded with
        long updated = p.has("last_update_time") ? p.get("last_update_time").getAsLong() : 0;
        for (JsonObject e : store.episodes.values()) {
            if (id.equals(s(e, "podcast_id")) && !e.has("deleted") && !e.has("contribution_status")) {
                episodes++;
                updated = e.has("publish_time_timestamp") ? Math.max(updated, e.get("publish_time_timestamp").getAsLong()) : updated;
            }
        }
        o.add("stat", obj("sub_count", count(store.subscriptions, id), "episode_count", episodes, "last_update_time", updated));
        o.addProperty("is_subscribe", viewer != null && set(store.subscriptions, viewer).contains(id));
        o.addProperty("is_need_push", viewer == null || !set(pushOff, viewer).contains(id));
        o.addProperty("is_can_be_paid", isPaidPodcast(p));
        o.addProperty("is_already_be_paid", hasBought(viewer, id));
        o.addProperty("is_can_be_rewarded", true);
        if (p.has("price")) {
            o.add("price", p.get("price").deepCopy());
        }
        return o;
    }

    JsonObject episode(String id, String viewer) {
        JsonObject e = episodeRaw(id);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "description", "total_seconds", "publish_time_timestamp", "cover_image"}) {
            if (e.has(f)) {
                o.add(f, e.get(f).deepCopy());
            }
        }
        String pid = s(e, "podcast_id");
        JsonObject pod = pid == null ? null : podcast(pid, viewer);
        if (!o.has("cover_image") && pod != null && pod.has("cover_image")) {
            o.add("cover_image", pod.get("cover_image").deepCopy());
        }
        // a contribution's podcast_summary is its contributor
        JsonObject contributor = e.has("contribution_status") ? user(s(e, "author_id"), viewer) : null;
        if (contributor != null) {
            JsonArray by = new JsonArray();
            by.add(contributor);
            pod = obj("id", s(e, "author_id"), "title", s(contributor, "nickname"),
                    "cover_image", contributor.get("avatar_image"), "author_summaries", by);
        }
        o.add("podcast_summary", pod);
        o.addProperty("summary_description", s(e, "description"));
        boolean paid = e.has("paid") && e.get("paid").getAsBoolean();
        boolean bought = paid && pid != null && hasBought(viewer, pid);
        o.addProperty("is_can_be_paid", paid);
        o.addProperty("is_already_be_paid", bought);
        // a paid episode's audio is only handed to those who bought its podcast
        o.addProperty("play_url", paid && !bought ? null : s(e, "play_url"));
        o.addProperty("is_liked", viewer != null && set(likedEpisodes, viewer).contains(id));
        int comments = 0;
        for (JsonObject c : this.comments.values()) {
            if (id.equals(s(c, "episode_id")) && !c.has("deleted")) {
                comments++;
            }
        }
        int recs = 0;
        int recReplies = 0;
        boolean recommended = false;
        for (JsonObject rr : reasons.values()) {
            if (id.equals(s(rr, "episode_id")) && !rr.has("deleted")) {
                recs++;
                recReplies += repliesOf("reason", s(rr, "id")).size();
                recommended |= s(rr, "author_id").equals(viewer);
            }
        }
        int plays = 0;
        for (LinkedHashMap<String, Long> h : played.values()) {
            if (h.containsKey(id)) {
                plays++;
            }
        }
        o.add("stat", obj("like_count", count(likedEpisodes, id), "commentCount", comments,
                "commentTotalCountV4", comments, "recommend_count", recs, "recommendReplyCount", recReplies, "play_count", plays));
        o.addProperty("isRecommended", recommended);
        if (e.has("contribution_status")) {
            o.addProperty("typ", "TYP_CONTRIBUTION");
            o.add("contributionStatus", e.get("contribution_status").deepCopy());
            o.addProperty("isPrivate", e.has("is_private") && e.get("is_private").getAsBoolean());
        } else {
            o.addProperty("typ", "TYP_NORMAL");
        }
        if (viewer != null) {
            Long at = played.containsKey(viewer) ? played.get(viewer).get(id) : null;
            o.addProperty("listen_anchor", at == null ? 0 : at);
            o.addProperty("is_in_finished_playlist", finished.containsKey(viewer) && finished.get(viewer).contains(id));
        }
        JsonArray authors = new JsonArray();
        if (e.has("author_id")) {
            authors.add(store.detailJson(s(e, "author_id"), viewer, s(e, "author_id").equals(viewer)));
        }
        o.add("authors", authors);
        return o;
    }

    /** A user as room members see them: LiveUser {summary, roomUser}. */
    JsonObject liveUser(String userId, String roomId, String viewer) {
        JsonObject u = user(userId, viewer);
        if (u == null) {
            return null;
        }
        JsonObject lu = new JsonObject();
        lu.add("summary", u);
        JsonObject ru = roomId == null || !roomUsers.containsKey(roomId) ? null : roomUsers.get(roomId).get(userId);
        if (ru == null) {
            ru = findRoomUser(userId);
        }
        JsonObject roomUser = new JsonObject();
        roomUser.addProperty("id", userId);
        roomUser.addProperty("roomUserId", ru == null ? num(userId) : ru.get("roomUserId").getAsLong());
        roomUser.addProperty("role", "USER_LIVE_ROLE_NORMAL_USER");
        roomUser.addProperty("verified", verified.contains(userId));
        if (ru != null) {
            JsonObject room = rooms.get(s(ru, "room_id"));
            boolean owner = room != null && userId.equals(s(room, "owner_id"));
            JsonObject data = new JsonObject();
            data.add("roleState", obj("isHost", ru.get("isHost").getAsBoolean(), "isOwner", owner, "isRoomAdminister", owner));
            data.add("liveState", obj("isMute", false, "isSpeak", false, "hostIdx", ru.get("hostIdx").getAsInt(),
                    "currentRoomId", num(s(ru, "room_id")), "joinedAt", ru.get("joinedAt").getAsLong(), "isOffline", false));
            data.addProperty("roomId", num(s(ru, "room_id")));
            roomUser.add("userInRoomData", data);
        }
        lu.add("roomUser", roomUser);
        return lu;
    }

    JsonObject findRoomUser(String userId) {
        for (LinkedHashMap<String, JsonObject> m : roomUsers.values()) {
            if (m.containsKey(userId)) {
                return m.get(userId);
            }
        }
        return null;
    }

    /**
     * Puts [userId] in [room] (once); the owner sits on the first seat as host. The app sends no leave, so a user is in
     * one room at a time, the one he joined last: any other room drops him, and a seat he held there frees.
     */
    JsonObject joinRoom(JsonObject room, String userId) {
        String roomId = s(room, "id");
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> other : roomUsers.entrySet()) {
            JsonObject left = roomId.equals(other.getKey()) ? null : other.getValue().remove(userId);
            if (left != null && left.get("isHost").getAsBoolean()) {
                LiveTradeRoutes.setHost(this, left, false);
            }
        }
        LinkedHashMap<String, JsonObject> users = roomUsers.get(roomId);
        if (users == null) {
            users = new LinkedHashMap<>();
            roomUsers.put(roomId, users);
        }
        JsonObject ru = users.get(userId);
        if (ru == null && userId != null) {
            boolean owner = userId.equals(s(room, "owner_id"));
            ru = obj("room_id", roomId, "roomUserId", num(userId) * 10 + 1, "isHost", owner,
                    "hostIdx", owner ? 0 : -1, "joinedAt", now());
            users.put(userId, ru);
        }
        return ru;
    }

    JsonObject room(String id, String viewer) {
        JsonObject r = rooms.get(id);
        if (r == null || "ROOM_STATUS_DESTROYED".equals(s(r, "status"))) {
            throw notFound("房间不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", num(id));
        o.addProperty("name", s(r, "name"));
        o.addProperty("desc", s(r, "desc"));
        o.add("owner", liveUser(s(r, "owner_id"), id, viewer));
        LinkedHashMap<String, JsonObject> users = roomUsers.get(id);
        int hosts = 0;
        JsonArray latest = new JsonArray();
        if (users != null) {
            for (Map.Entry<String, JsonObject> e : users.entrySet()) {
                if (e.getValue().get("isHost").getAsBoolean()) {
                    hosts++;
                }
                if (latest.size() < 5) {
                    latest.add(liveUser(e.getKey(), id, viewer));
                }
            }
        }
        int total = users == null ? 0 : users.size();
        o.add("roomStat", obj("totalUserCount", total, "hostsCount", hosts, "audienceCount", total - hosts));
        o.add("backgroundImgUrls", r.has("backgroundImgUrls") ? r.get("backgroundImgUrls").deepCopy() : new JsonArray());
        if (r.has("roomMainScreen")) {
            o.add("roomMainScreen", r.get("roomMainScreen").deepCopy());
        }
        JsonObject kind = kind(s(r, "kind_id"));
        if (kind != null) {
            o.add("roomKind", obj("id", kind.get("id"), "name", kind.get("name")));
        }
        if (r.has("typ")) {
            o.add("roomTyp", r.get("typ").deepCopy());
        }
        if (r.has("subject")) {
            o.add("roomSubject", r.get("subject").deepCopy());
        }
        o.addProperty("roomStatus", s(r, "status") == null ? "ROOM_STATUS_LIVING" : s(r, "status"));
        o.add("latestJoiners", latest);
        if (r.has("bgm")) {
            o.add("roomBgm", r.get("bgm").deepCopy());
        }
        return o;
    }

    JsonObject kind(String id) {
        for (JsonElement k : roomKinds) {
            if (k.getAsJsonObject().get("id").getAsString().equals(id)) {
                return k.getAsJsonObject();
            }
        }
        return roomKinds.size() > 0 && id == null ? roomKinds.get(0).getAsJsonObject() : null;
    }

    JsonObject comment(JsonObject c, String viewer, boolean withReplies) {
        String id = s(c, "id");
        JsonObject o = obj("id", id, "content", s(c, "content"), "author", user(s(c, "author_id"), viewer),
                "isLiked", viewer != null && set(likedComments, viewer).contains(id),
                "listenAnchor", c.has("anchor") ? c.get("anchor").getAsLong() : 0L,
                "createdAtTimestamp", c.get("created_at").getAsLong());
        List<JsonObject> rs = repliesOf("comment", id);
        o.add("stat", obj("like_count", count(likedComments, id), "replyCount", rs.size()));
        o.add("episode", episode(s(c, "episode_id"), viewer));
        if (withReplies) {
            JsonArray top = new JsonArray();
            for (JsonObject rp : rs.subList(0, Math.min(2, rs.size()))) {
                top.add(reply(rp, viewer));
            }
            o.add("topReplies", top);
        }
        return o;
    }

    List<JsonObject> repliesOf(String parentType, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rp : replies.values()) {
            if (parentType.equals(s(rp, "parent_type")) && parentId.equals(s(rp, "parent_id")) && !rp.has("deleted")) {
                out.add(rp);
            }
        }
        return out;
    }

    JsonObject reply(JsonObject rp, String viewer) {
        String id = s(rp, "id");
        JsonObject o = obj("id", id, "content", s(rp, "content"), "author", user(s(rp, "author_id"), viewer),
                "isLiked", viewer != null && set(likedReplies, viewer).contains(id),
                "listenAnchor", rp.has("anchor") ? rp.get("anchor").getAsLong() : 0L,
                "createdAtTimestamp", rp.get("created_at").getAsLong(),
                "type", "reason".equals(s(rp, "parent_type")) ? 1 : 0);
        o.add("stat", obj("like_count", count(likedReplies, id)));
        o.add("episode", episode(s(rp, "episode_id"), viewer));
        JsonObject to = s(rp, "reply_to_id") == null ? null : replies.get(s(rp, "reply_to_id"));
        if (to != null && !to.has("deleted")) {
            o.add("replied", obj("id", s(to, "id"), "content", s(to, "content"), "author", user(s(to, "author_id"), viewer),
                    "createdAtTimestamp", to.get("created_at").getAsLong()));
        }
        return o;
    }

    JsonObject reason(JsonObject rr, String viewer) {
        String id = s(rr, "id");
        List<JsonObject> rs = repliesOf("reason", id);
        JsonObject o = obj("id", num(id), "string", s(rr, "content"), "summaryDescription", s(rr, "content"),
                "author", user(s(rr, "author_id"), viewer),
                "isLiked", viewer != null && set(likedReasons, viewer).contains(id),
                "createdAt", rr.get("created_at").getAsLong());
        o.add("stat", obj("like_count", count(likedReasons, id), "replyCount", rs.size(), "recommendReplyCount", rs.size()));
        o.add("episode", episode(s(rr, "episode_id"), viewer));
        JsonArray top = new JsonArray();
        for (JsonObject rp : rs.subList(0, Math.min(2, rs.size()))) {
            top.add(reply(rp, viewer));
        }
        o.add("topReplies", top);
        return o;
    }

    /** A playlist as DiscoverBean. */
    JsonObject playlist(JsonObject pl, String viewer) {
        String id = s(pl, "id");
        JsonArray top = new JsonArray();
        List<String> eps = new ArrayList<>(strings(pl.get("episode_ids")));
        for (String e : eps) {
            if (top.size() < 3 && store.episodes.containsKey(e) && !store.episodes.get(e).has("deleted")) {
                top.add(episode(e, viewer));
            }
        }
        JsonObject author = user(s(pl, "author_id"), viewer);
        JsonArray authors = new JsonArray();
        if (author != null) {
            authors.add(author);
        }
        JsonObject o = obj("id", id, "title", s(pl, "title"), "description", s(pl, "description"),
                "isCollected", viewer != null && set(collected, viewer).contains(id),
                "author_summary", author, "authors", authors, "topEpisodes", top,
                "coverImage", pl.has("cover_image") ? pl.get("cover_image").deepCopy() : null,
                "isHost", viewer != null && viewer.equals(s(pl, "author_id")));
        o.add("stat", obj("collected_count", count(collected, id), "episode_count", eps.size()));
        return o;
    }

    JsonObject playlistRaw(String id) {
        JsonObject pl = id == null ? null : playlists.get(id);
        if (pl == null || pl.has("deleted")) {
            throw notFound("播单不存在");
        }
        return pl;
    }

    /** Adds a notice for [toUser] (not for one's own actions). */
    void notify(String toUser, String fromUser, int type, JsonObject extra) {
        if (toUser == null || toUser.equals(fromUser)) {
            return;
        }
        String id = newId();
        JsonObject n = obj("id", id, "user_id", toUser, "from_user_id", fromUser, "type", type, "created_at", now());
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                n.add(e.getKey(), e.getValue());
            }
        }
        notices.put(id, n);
    }

    /** Sorted newest first by the field [field] (seconds). */
    static void newestFirst(List<JsonObject> list, final String field) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                long x = a.has(field) ? a.get(field).getAsLong() : 0;
                long y = b.has(field) ? b.get(field).getAsLong() : 0;
                return x != y ? Long.compare(y, x) : Long.compare(num(s(b, "id")), num(s(a, "id")));
            }
        });
    }

    static boolean matches(String text, String keyword) {
        return text != null && keyword != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    static JsonElement json(String s) {
        return new JsonPrimitive(s);
    }
}
