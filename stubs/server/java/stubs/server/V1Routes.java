/*
 * Stand-in for the app's backend (part of stubs/server): the /v1 paths of net/AuthApi.java beyond
 * phone login, user detail/update, push client ids and device activation (those are in
 * BackendServer). Answers are ResponseBean {code, errno, message, data}.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Api.bad;
import static stubs.server.Api.need;
import static stubs.server.Api.notFound;
import static stubs.server.Api.now;
import static stubs.server.Api.num;
import static stubs.server.Api.obj;
import static stubs.server.Api.ok1;
import static stubs.server.Api.opt;
import static stubs.server.Api.s;
import static stubs.server.Api.set;
import static stubs.server.Api.strings;
import static stubs.server.Api.toggle;

final class V1Routes {
    private V1Routes() {
    }

    static void register(final Api a) {
        final BackendServer.Store st = a.store;

        a.post("/v1/user/login/by_weixin", (r, p) -> {
            String code = need(r, "weixin_code");
            String userId = Api.WEIXIN.get(code);
            if (userId == null || !st.hasUser(userId)) {
                // the WeChat account of this code has no user here
                throw new Api.Fail(404, 40401, "USER_NOT_FOUND", "该微信未注册，请先用手机号登录");
            }
            BackendServer.Store.Login login = st.loginAs(userId);
            set(a.binds, userId).add("BIND_TYPE_WEIXIN");
            JsonObject data = obj("token", login.token, "is_register", false);
            data.add("user", a.user(userId, userId));
            data.add("user_info", a.user(userId, userId));
            data.add("detail", st.detailJson(userId, userId, true));
            return BackendServer.v1Ok(data, login.token, "登录成功");
        });

        a.post("/v1/user/bind_phone", (r, p) -> {
            String me = a.me(r);
            String phone = need(r, "phone");
            String region = BackendServer.Store.region(r.param("region_code"));
            String code = need(r, "code");
            BackendServer.Store.CodeCheck check = st.checkCode(region, phone, code);
            if (check != BackendServer.Store.CodeCheck.OK) {
                throw new Api.Fail(400, BackendServer.ERR_WRONG_CODE, "WRONG_CODE", "验证码错误或已过期");
            }
            String problem = st.bindPhone(me, region, phone);
            if (problem != null) {
                throw bad(problem);
            }
            set(a.binds, me).add("BIND_TYPE_PHONE");
            JsonObject data = new JsonObject();
            data.add("user", a.user(me, me));
            data.addProperty("phone", phone);
            return ok1(data);
        });

        a.post("/v1/user/bind_invite_code", (r, p) -> {
            String me = a.me(r);
            String code = need(r, "invite_code");
            String owner = null;
            for (Map.Entry<String, String> e : a.inviteCodes.entrySet()) {
                if (e.getValue().equalsIgnoreCase(code)) {
                    owner = e.getKey();
                }
            }
            if (owner == null || owner.equals(me)) {
                throw bad("邀请码无效");
            }
            if (a.inviteBoundBy.containsKey(me)) {
                throw bad("已绑定过邀请码");
            }
            a.inviteBoundBy.put(me, owner);
            return ok1(null);
        });

        a.get("/v1/user/invite_code/list", (r, p) -> {
            String me = a.me(r);
            String code = a.inviteCodes.get(me);
            if (code == null) {
                // The app's codes are four characters (InputCodeLayout, the share cards' four boxes).
                code = String.format("%4s", Long.toString(Long.parseLong(me), 36)).replace(' ', '0').toUpperCase();
                a.inviteCodes.put(me, code);
            }
            JsonArray users = new JsonArray();
            for (Map.Entry<String, String> e : a.inviteBoundBy.entrySet()) {
                if (e.getValue().equals(me)) {
                    users.add(a.user(e.getKey(), me));
                }
            }
            JsonArray owners = new JsonArray();
            owners.add(a.user(me, me));
            JsonObject bean = obj("id", num(me), "code_value", code, "code_users", users, "code_use_total", users.size(),
                    "max_uses", 5, "remain", Math.max(0, 5 - users.size()), "owners", owners, "code_type", 1);
            JsonArray list = new JsonArray();
            list.add(bean);
            return ok1(obj("invite_code_list", list));
        });

        a.get("/v1/user/invite_code/read_notification", (r, p) -> {
            a.me(r);
            return ok1(null);
        });

        a.post("/v1/user/follow_or_unfollow", (r, p) -> {
            String me = a.me(r);
            String uid = need(r, "user_id");
            if (!st.hasUser(uid) || uid.equals(me)) {
                throw bad("不能关注该用户");
            }
            if (toggle(set(st.follows, me), uid)) {
                a.notify(uid, me, 1, null);
            }
            return ok1(a.user(uid, me));
        });

        a.post("/v1/podcast/subscribe_or_unsubscribe", (r, p) -> {
            String me = a.me(r);
            String pid = need(r, "podcast_id");
            a.podcastRaw(pid);
            toggle(set(st.subscriptions, me), pid);
            return ok1(a.podcast(pid, me));
        });

        a.post("/v1/podcast/need_push_or_cancel_need_push", (r, p) -> {
            String me = a.me(r);
            String pid = need(r, "podcast_id");
            a.podcastRaw(pid);
            toggle(set(a.pushOff, me), pid);
            return ok1(a.podcast(pid, me));
        });

        a.post("/v1/podcast/subscribe/by_opml", (r, p) -> {
            String me = a.me(r);
            String key = need(r, "opml_file_key");
            byte[] file = a.uploads.get(key);
            if (file == null) {
                throw notFound("OPML 文件不存在");
            }
            String text = new String(file, java.nio.charset.StandardCharsets.UTF_8);
            JsonArray out = new JsonArray();
            for (JsonObject pod : st.podcasts.values()) {
                String title = s(pod, "title");
                String feed = s(pod, "feed_url");
                if ((title != null && text.contains("\"" + title + "\"")) || (feed != null && text.contains(feed))) {
                    set(st.subscriptions, me).add(s(pod, "id"));
                    out.add(a.podcast(s(pod, "id"), me));
                }
            }
            return ok1(out);
        });

        a.post("/v1/episode/like_or_cancel_like", (r, p) -> {
            String me = a.me(r);
            String eid = need(r, "episode_id");
            a.episodeRaw(eid);
            toggle(set(a.likedEpisodes, me), eid);
            return ok1(a.episode(eid, me));
        });

        a.post("/v1/episode/recommend_reasons/like_or_cancel_like", (r, p) -> {
            String me = a.me(r);
            String id = need(r, "recommend_reason_id");
            JsonObject rr = a.reasons.get(id);
            if (rr == null || rr.has("deleted")) {
                throw notFound("推荐语不存在");
            }
            if (toggle(set(a.likedReasons, me), id)) {
                a.notify(s(rr, "author_id"), me, 3, obj("bizNotificationRecommendReasonLikedExtra",
                        obj("likes", a.user(me, null), "episodeRecommendReason", a.reason(rr, null))));
            }
            return ok1(obj("recommend_reason", a.reason(rr, me)));
        });

        a.get("/v1/episode/listening_user/list", (r, p) -> {
            String me = a.me(r);
            String eid = need(r, "episode_id");
            JsonArray users = new JsonArray();
            Map<String, Long> l = a.listening.get(eid);
            long cutoff = System.currentTimeMillis() - 5 * 60 * 1000L;
            if (l != null) {
                for (Map.Entry<String, Long> e : l.entrySet()) {
                    if (e.getValue() >= cutoff) {
                        users.add(a.user(e.getKey(), me));
                    }
                }
            }
            return ok1(obj("user_summaries", users));
        });

        a.get("/v1/episode/search/in_podcast", (r, p) -> {
            String me = a.viewer(r);
            String keyword = need(r, "keyword");
            String pid = opt(r, "podcast_id");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject e : st.episodes.values()) {
                if (e.has("deleted") || (pid != null && !pid.equals(s(e, "podcast_id")))) {
                    continue;
                }
                if (Api.matches(s(e, "title"), keyword) || Api.matches(s(e, "description"), keyword)) {
                    JsonObject data = new JsonObject();
                    data.add("episode", a.episode(s(e, "id"), me));
                    hits.add(obj("searchType", "SEARCH_TYPE_EPISODE", "search_container_type", 1, "data", data));
                }
            }
            return ok1(Api.page(hits, r, null));
        });

        a.post("/v1/play_event_push", (r, p) -> {
            String me = a.me(r);
            String eid = need(r, "episode_id");
            a.episodeRaw(eid);
            String event = opt(r, "event_type");
            long at = num(opt(r, "from_begin_seconds"));
            recordPlay(a, me, eid, at);
            // the app's play event types (QSAudioManager): 16 is played to the end
            if ("16".equals(event)) {
                List<String> f = list(a.finished, me);
                f.remove(eid);
                f.add(0, eid);
            }
            return ok1(null);
        });

        a.post("/v1/playing/heartbeat", (r, p) -> {
            String me = a.me(r);
            String eid = need(r, "episode_id");
            a.episodeRaw(eid);
            recordPlay(a, me, eid, num(opt(r, "anchor")));
            Map<String, Long> l = a.listening.get(eid);
            if (l == null) {
                l = new HashMap<>();
                a.listening.put(eid, l);
            }
            if ("1".equals(opt(r, "is_playing"))) {
                l.put(me, System.currentTimeMillis());
            } else {
                l.remove(me);
            }
            return ok1(null);
        });

        a.post("/v1/will_playlist/episode/top", (r, p) -> {
            String me = a.me(r);
            String eid = need(r, "episode_id");
            a.episodeRaw(eid);
            List<String> w = list(a.willPlay, me);
            boolean present = w.remove(eid);
            if ("1".equals(opt(r, "force_top")) || !present) {
                w.add(0, eid);
            } else {
                w.add(eid);
            }
            return ok1(null);
        });

        a.post("/v1/metrics/suggest/report", (r, p) -> ok1(null));

        a.get("/v1/user/listen_podcast_stat", (r, p) -> {
            String me = a.me(r);
            Map<String, Long> perPodcast = new LinkedHashMap<>();
            LinkedHashMap<String, Long> h = a.played.get(me);
            if (h != null) {
                for (Map.Entry<String, Long> e : h.entrySet()) {
                    JsonObject ep = st.episodes.get(e.getKey());
                    String pid = ep == null ? null : s(ep, "podcast_id");
                    if (pid != null) {
                        Long n = perPodcast.get(pid);
                        perPodcast.put(pid, (n == null ? 0 : n) + e.getValue());
                    }
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<String, Long> e : perPodcast.entrySet()) {
                items.add(obj("total_listen_seconds", e.getValue(), "summary", a.podcast(e.getKey(), me)));
            }
            Api.newestFirst(items, "total_listen_seconds");
            return ok1(Api.page(items, r, null));
        });

        a.post("/v1/playlist/create", (r, p) -> {
            String me = a.me(r);
            String title = need(r, "title");
            JsonArray eps = new JsonArray();
            for (String e : need(r, "episodeIds").split(",")) {
                if (!e.trim().isEmpty()) {
                    a.episodeRaw(e.trim());
                    eps.add(e.trim());
                }
            }
            if (eps.size() == 0) {
                throw bad("播单至少要有一个单集");
            }
            String id = a.newId();
            JsonObject pl = obj("id", id, "title", title, "author_id", me, "episode_ids", eps, "created_at", now());
            String cover = opt(r, "cover_image_guid");
            if (cover != null) {
                pl.add("cover_image", Api.image(cover));
            }
            a.playlists.put(id, pl);
            JsonObject bean = a.playlist(pl, me);
            return ok1(obj("playlist_detail", bean, "summary", bean.deepCopy()));
        });

        a.post("/v1/playlist/collect", (r, p) -> {
            String me = a.me(r);
            String id = need(r, "playlist_id");
            JsonObject pl = a.playlistRaw(id);
            if (toggle(set(a.collected, me), id)) {
                a.notify(s(pl, "author_id"), me, 9, obj("playlist_summary", a.playlist(pl, null)));
            }
            return ok1(a.playlist(pl, me));
        });

        a.get("/v1/playlist/created/list", (r, p) -> {
            String me = a.me(r);
            String uid = opt(r, "user_id");
            uid = uid == null || "0".equals(uid) ? me : uid;
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject pl : a.playlists.values()) {
                if (uid.equals(s(pl, "author_id")) && !pl.has("deleted")) {
                    mine.add(pl);
                }
            }
            Api.newestFirst(mine, "created_at");
            for (JsonObject pl : mine) {
                out.add(a.playlist(pl, me));
            }
            return ok1(Api.page(out, r, null));
        });

        a.get("/v1/playlist/collect/list", (r, p) -> {
            String me = a.me(r);
            String uid = opt(r, "user_id");
            uid = uid == null || "0".equals(uid) ? me : uid;
            List<JsonObject> out = new ArrayList<>();
            for (String id : set(a.collected, uid)) {
                JsonObject pl = a.playlists.get(id);
                if (pl != null && !pl.has("deleted")) {
                    out.add(a.playlist(pl, me));
                }
            }
            return ok1(Api.page(out, r, null));
        });

        a.get("/v1/recommend/daily", (r, p) -> {
            String me = a.viewer(r);
            List<JsonObject> out = new ArrayList<>();
            for (int i = a.daily.size() - 1; i >= 0; i--) {
                JsonObject d = a.daily.get(i).getAsJsonObject();
                JsonArray eps = new JsonArray();
                for (String e : strings(d.get("episode_ids"))) {
                    eps.add(a.episode(e, me));
                }
                out.add(obj("recommend_date", d.get("recommend_date").getAsLong(),
                        "recommend_reason", s(d, "recommend_reason"), "episodes", eps,
                        "banner", d.has("banner") ? d.get("banner").deepCopy() : null));
            }
            return ok1(Api.page(out, r, null));
        });

        a.get("/v1/recommend/for_beginner_sub", (r, p) -> {
            String me = a.me(r);
            JsonArray groups = new JsonArray();
            for (com.google.gson.JsonElement c : a.categories) {
                JsonObject cat = c.getAsJsonObject();
                JsonArray containers = new JsonArray();
                for (String pid : strings(cat.get("podcast_ids"))) {
                    containers.add(obj("podcast_summary", a.podcast(pid, me)));
                }
                groups.add(obj("title", s(cat, "name"), "containers", containers));
            }
            return ok1(obj("beginner_sub_recommends", groups));
        });

        a.get("/v1/notification/unread_count", (r, p) -> {
            String me = a.me(r);
            int n = 0;
            for (JsonObject no : a.notices.values()) {
                if (me.equals(s(no, "user_id")) && !no.has("read")) {
                    n++;
                }
            }
            return ok1(obj("total", n));
        });
    }

    static List<String> list(Map<String, List<String>> m, String key) {
        List<String> l = m.get(key);
        if (l == null) {
            l = new ArrayList<>();
            m.put(key, l);
        }
        return l;
    }

    /** Moves [eid] to the front of the user's played history at [seconds]. */
    static void recordPlay(Api a, String me, String eid, long seconds) {
        LinkedHashMap<String, Long> h = a.played.get(me);
        if (h == null) {
            h = new LinkedHashMap<>();
            a.played.put(me, h);
        }
        h.remove(eid);
        LinkedHashMap<String, Long> rest = new LinkedHashMap<>(h);
        h.clear();
        h.put(eid, Math.max(0, seconds));
        h.putAll(rest);
    }
}
