/*
 * Stand-in for the app's backend (part of stubs/server): the /v4 content and social paths of
 * net/ApiEndpoints.java (home feed, banners, search, podcasts, episodes, comments, replies,
 * recommend reasons, playlists, history, follows, notifications, uploads). Answers are the bean.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Api.bad;
import static stubs.server.Api.list;
import static stubs.server.Api.need;
import static stubs.server.Api.notFound;
import static stubs.server.Api.now;
import static stubs.server.Api.num;
import static stubs.server.Api.obj;
import static stubs.server.Api.ok;
import static stubs.server.Api.opt;
import static stubs.server.Api.page;
import static stubs.server.Api.s;
import static stubs.server.Api.set;
import static stubs.server.Api.strings;

/**
 * Registers GET and POST handlers on the given Api that answer the content and social paths from
 * in-memory maps, some on the Api's store (episodes, podcasts, users, follows, subscriptions) and
 * some on the Api itself (comments, reasons, replies, likes, notices, play lists). Answers are
 * built with the Api's episode, podcast, comment, reason, reply, user and playlist builders, and
 * lists go through page. Deleting sets a "deleted" flag rather than removing the row, and every
 * read skips flagged rows. Creating a comment or reply, liking, and following call notify for the
 * other user, and listing notifications marks each returned notice read. The home feed keeps a
 * cursor per viewer in feedCursor that moves six items a call and goes back to zero on
 * isRefresh=1.
 */
final class ContentRoutes {
    private ContentRoutes() {
    }

    private static final String[][] SEARCH_KINDS = {
            {"1", "SEARCH_TYPE_EPISODE", "episode"}, {"2", "SEARCH_TYPE_PODCAST", "podcast"},
            {"4", "SEARCH_TYPE_USER", "user"}, {"8", "SEARCH_TYPE_PLAYLIST", "playlist"},
            {"16", "SEARCH_TYPE_CONTRIBUTION", "contribution"}};

    static void register(final Api a) {
        final BackendServer.Store st = a.store;

        // ------------------------------------------------------------ home, square, subscriptions

        a.get("/v4/home/banners", (r, p) -> {
            List<String> types = list(r, "banner_types");
            JsonArray out = new JsonArray();
            for (JsonElement b : a.banners) {
                String t = s(b.getAsJsonObject(), "home_banner_type");
                if (types.isEmpty() || t == null || types.contains(t)) {
                    out.add(b.deepCopy());
                }
            }
            return ok(obj("banners", out));
        });

        a.get("/v4/home/feed", (r, p) -> {
            String me = a.viewer(r);
            List<JsonObject> items = feed(a, me);
            String key = me == null ? "" : me;
            Integer cursor = a.feedCursor.get(key);
            int from = "1".equals(opt(r, "isRefresh")) || cursor == null ? 0 : cursor;
            int to = Math.min(items.size(), from + 6);
            a.feedCursor.put(key, to);
            // one trace a page, which the app sends back with what it reports of these items (BehaviorTracker)
            String trace = java.util.UUID.randomUUID().toString();
            JsonArray out = new JsonArray();
            for (JsonObject i : items.subList(Math.min(from, items.size()), to)) {
                i.add("baseTrace", obj("traceId", trace));
                out.add(i);
            }
            return ok(obj("recommendContainers", out, "has_more", to < items.size()));
        });

        a.post("/v4/user/report/homefeed/behaviors", (r, p) -> ok(new JsonObject()));

        a.get("/v4/activities", (r, p) -> {
            String me = a.viewer(r);
            List<JsonObject> acts = new ArrayList<>();
            for (JsonObject c : a.comments.values()) {
                if (!c.has("deleted")) {
                    acts.add(obj("type", "ACTIVITY_TYPE_EPISODE_COMMENT_CREATED", "createdAt", c.get("created_at").getAsLong(),
                            "activityEpisodeCommentCreatedExtra", obj("comment", a.comment(c, me, false))));
                }
            }
            for (JsonObject rr : a.reasons.values()) {
                if (!rr.has("deleted")) {
                    acts.add(obj("type", "ACTIVITY_TYPE_EPISODE_RECOMMEND_REASON_CREATED", "createdAt", rr.get("created_at").getAsLong(),
                            "activityEpisodeRecommendReasonCreatedExtra", obj("recommend_reason", a.reason(rr, me))));
                }
            }
            // a contribution that passed review
            for (JsonObject e : st.episodes.values()) {
                if ("CONTRIBUTION_STATUS_OK".equals(s(e, "contribution_status")) && !e.has("deleted")) {
                    acts.add(obj("type", "ACTIVITY_TYPE_CONTRIBUTION_AUDIT_PASS", "createdAt", e.get("publish_time_timestamp").getAsLong(),
                            "activityContributionAuditPassExtra", obj("episode", a.episode(s(e, "id"), me))));
                }
            }
            Api.newestFirst(acts, "createdAt");
            return ok(page(acts, r, null));
        });

        a.get("/v4/user/subscribed/posts", (r, p) -> {
            String me = a.me(r);
            Set<String> subs = set(st.subscriptions, me);
            List<JsonObject> eps = new ArrayList<>();
            for (JsonObject e : st.episodes.values()) {
                // the podcast's episodes and the contributions to it that passed review
                if (subs.contains(s(e, "podcast_id")) && !e.has("deleted")
                        && (!e.has("contribution_status") || "CONTRIBUTION_STATUS_OK".equals(s(e, "contribution_status")))) {
                    eps.add(e);
                }
            }
            Api.newestFirst(eps, "publish_time_timestamp");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject e : eps) {
                boolean contribution = e.has("contribution_status");
                posts.add(obj("postTyp", contribution ? "POST_TYP_CONTRIBUTION" : "POST_TYP_EPISODE",
                        "createdAt", e.get("publish_time_timestamp").getAsLong(),
                        contribution ? "userContributionPublishedPost" : "podcastEpisodePublishedPost", obj("summary", a.episode(s(e, "id"), me))));
            }
            return ok(page(posts, r, "posts"));
        });

        // ------------------------------------------------------------ search

        a.get("/v4/search", (r, p) -> ok(page(search(a, r, list(r, "searchTypes")), r, null)));
        a.get("/v4/search/recommend", (r, p) -> ok(page(search(a, r, list(r, "searchTypes")), r, null)));
        a.get("/v4/search/suggest", (r, p) -> {
            List<JsonObject> hits = search(a, r, list(r, "searchTypes"));
            JsonArray out = new JsonArray();
            for (JsonObject h : hits.subList(0, Math.min(10, hits.size()))) {
                out.add(obj("searchContainer", h, "suggestQuery", need(r, "keyword"), "rawQuery", need(r, "keyword"),
                        "metricsId", "m" + a.newId()));
            }
            return ok(obj("list", out));
        });

        // ------------------------------------------------------------ podcasts and categories

        a.get("/v4/podcast/info/detail/[podcastId]", (r, p) -> {
            JsonObject pod = a.podcast(p.get("podcastId"), a.viewer(r));
            return ok(obj("summary", pod, "description", s(pod, "description")));
        });

        a.get("/v4/podcast/[podcastId]/episodes", (r, p) -> {
            String me = a.viewer(r);
            String pid = p.get("podcastId");
            a.podcastRaw(pid);
            List<JsonObject> eps = new ArrayList<>();
            for (JsonObject e : st.episodes.values()) {
                if (pid.equals(s(e, "podcast_id")) && !e.has("deleted") && !e.has("contribution_status")) {
                    eps.add(e);
                }
            }
            Api.newestFirst(eps, "publish_time_timestamp");
            if ("false".equals(opt(r, "desc"))) {
                Collections.reverse(eps);
            }
            return ok(page(episodes(a, eps, me), r, null));
        });

        a.get("/v4/user/[userId]/subscribed/podcasts", (r, p) -> {
            String me = a.viewer(r);
            String uid = self(a, r, p.get("userId"));
            List<JsonObject> out = new ArrayList<>();
            List<String> ids = new ArrayList<>(set(st.subscriptions, uid));
            Collections.reverse(ids);
            for (String pid : ids) {
                out.add(a.podcast(pid, me));
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/podcast/categories", (r, p) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement c : a.categories) {
                JsonObject cat = c.getAsJsonObject();
                out.add(obj("id", s(cat, "id"), "name", s(cat, "name"), "iconUrl", s(cat, "iconUrl"), "sortScore", s(cat, "id"),
                        "stat", obj("sub_count", strings(cat.get("podcast_ids")).size())));
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/podcast/category/[categoryId]/podcasts", (r, p) -> {
            String me = a.viewer(r);
            for (JsonElement c : a.categories) {
                if (p.get("categoryId").equals(s(c.getAsJsonObject(), "id"))) {
                    List<JsonObject> out = new ArrayList<>();
                    for (String pid : strings(c.getAsJsonObject().get("podcast_ids"))) {
                        out.add(a.podcast(pid, me));
                    }
                    return ok(page(out, r, null));
                }
            }
            throw notFound("分类不存在");
        });

        a.get("/v4/recommend/after_subscribe/podcasts", (r, p) -> {
            String me = a.viewer(r);
            Set<String> subs = me == null ? new LinkedHashSet<String>() : set(st.subscriptions, me);
            List<JsonObject> out = new ArrayList<>();
            for (String pid : st.podcasts.keySet()) {
                if (!subs.contains(pid) && !pid.equals(opt(r, "subscribedPodcastId"))) {
                    out.add(a.podcast(pid, me));
                }
            }
            return ok(page(out, r, null));
        });

        // ------------------------------------------------------------ episodes

        a.get("/v4/episode/detail/[id]", (r, p) -> {
            JsonObject e = a.episode(p.get("id"), a.viewer(r));
            return ok(obj("detail", obj("summary", e, "episode", e.deepCopy(), "description", s(e, "description"))));
        });

        a.get("/v4/episode/status", (r, p) -> {
            JsonObject statues = new JsonObject();
            for (String id : list(r, "ids")) {
                JsonObject e = st.episodes.get(id);
                if (e == null) {
                    statues.add(id, obj("episodeStatus", "STATUS_DELETED", "contributionStatus", "CONTRIBUTION_STATUS_DELETED"));
                } else {
                    statues.add(id, obj("episodeStatus", e.has("deleted") ? "STATUS_DELETED" : "STATUS_OK",
                            "contributionStatus", e.has("contribution_status") ? s(e, "contribution_status") : "CONTRIBUTION_STATUS_OK"));
                }
            }
            return ok(obj("statues", statues));
        });

        a.get("/v4/episode/[episodeId]/timeline", (r, p) -> {
            String eid = p.get("episodeId");
            a.episodeRaw(eid);
            long min = num(opt(r, "range.min_anchor"));
            long max = num(opt(r, "range.max_anchor"));
            Map<Long, Integer> perSecond = new java.util.TreeMap<>();
            for (JsonObject c : a.comments.values()) {
                long at = c.has("anchor") ? c.get("anchor").getAsLong() : 0;
                if (eid.equals(s(c, "episode_id")) && !c.has("deleted") && at >= min && (max <= 0 || at <= max)) {
                    Integer n = perSecond.get(at);
                    perSecond.put(at, n == null ? 1 : n + 1);
                }
            }
            JsonArray anchors = new JsonArray();
            for (Map.Entry<Long, Integer> e : perSecond.entrySet()) {
                JsonArray stats = new JsonArray();
                stats.add(obj("eventType", "EVENT_TYPE_COMMENT", "count", e.getValue()));
                anchors.add(obj("second", e.getKey(), "stats", stats));
            }
            return ok(obj("timeline", obj("anchors", anchors)));
        });

        a.get("/v4/episode/[episodeId]/anchors/events", (r, p) -> {
            String me = a.viewer(r);
            String eid = p.get("episodeId");
            a.episodeRaw(eid);
            JsonObject map = new JsonObject();
            for (String sec : list(r, "second")) {
                JsonArray events = new JsonArray();
                for (JsonObject c : a.comments.values()) {
                    if (eid.equals(s(c, "episode_id")) && !c.has("deleted") && c.has("anchor") && sec.equals(c.get("anchor").getAsString())) {
                        events.add(obj("eventType", "EVENT_TYPE_COMMENT", "container", obj("comment", a.comment(c, me, false))));
                    }
                }
                map.add(sec, obj("events", events));
            }
            return ok(obj("responseMap", map));
        });

        // ------------------------------------------------------------ comments and replies

        a.get("/v4/episode/[episodeId]/comments", (r, p) -> {
            String me = a.viewer(r);
            String eid = p.get("episodeId");
            a.episodeRaw(eid);
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : a.comments.values()) {
                if (eid.equals(s(c, "episode_id")) && !c.has("deleted")) {
                    cs.add(c);
                }
            }
            Api.newestFirst(cs, "created_at");
            if ("2".equals(opt(r, "list_episode_comments_order_by"))) {
                // the app's CommentOrderBy: 1 newest first, 2 hot (most liked first)
                Collections.sort(cs, (x, y) -> Integer.compare(Api.count(a.likedComments, s(y, "id")), Api.count(a.likedComments, s(x, "id"))));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : cs) {
                out.add(a.comment(c, me, true));
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/episode/comment/detail/[commentId]", (r, p) ->
                ok(obj("comment", a.comment(comment(a, p.get("commentId")), a.viewer(r), true))));

        a.get("/v4/episode/[episodeId]/comment/[commentId]/replies", (r, p) -> {
            comment(a, p.get("commentId"));
            return ok(page(replyBeans(a, a.repliesOf("comment", p.get("commentId")), a.viewer(r)), r, null));
        });

        a.post("/v4/user/create/episode/[episodeId]/comment", (r, p) -> {
            String me = a.me(r);
            String eid = p.get("episodeId");
            JsonObject ep = a.episodeRaw(eid);
            String content = need(r, "content");
            if (content.length() > 500) {
                throw bad("评论不能超过 500 字");
            }
            String id = a.newId();
            JsonObject c = obj("id", id, "episode_id", eid, "author_id", me, "content", content,
                    "anchor", num(opt(r, "anchor")), "created_at", now());
            a.comments.put(id, c);
            JsonObject pod = st.podcasts.get(s(ep, "podcast_id"));
            if (pod != null) {
                for (String author : strings(pod.get("author_ids"))) {
                    a.notify(author, me, 51001, obj("episode_summary", a.episode(eid, null)));
                }
            }
            return ok(obj("comment", a.comment(c, me, true)));
        });

        a.post("/v4/user/create/comment/[commentId]/reply", (r, p) -> {
            String me = a.me(r);
            JsonObject c = comment(a, p.get("commentId"));
            return ok(obj("reply", a.reply(newReply(a, r, me, "comment", c, s(c, "episode_id")), me)));
        });

        a.post("/v4/user/like/comment", (r, p) -> likeComment(a, r, true));
        a.post("/v4/user/cancel_like/comment", (r, p) -> likeComment(a, r, false));
        a.post("/v4/user/like/reply", (r, p) -> likeReply(a, r, true));
        a.post("/v4/user/cancel_like/reply", (r, p) -> likeReply(a, r, false));
        a.post("/v4/user/like/recommend_reason/reply", (r, p) -> likeReply(a, r, true));
        a.post("/v4/user/cancel_like/recommend_reason/reply", (r, p) -> likeReply(a, r, false));

        a.post("/v4/user/delete/comment", (r, p) -> {
            String me = a.me(r);
            JsonObject c = comment(a, need(r, "comment_id"));
            ownOrFail(me, s(c, "author_id"));
            c.addProperty("deleted", true);
            return ok(new JsonObject());
        });

        a.post("/v4/user/delete/reply", (r, p) -> deleteReply(a, r));
        a.post("/v4/user/delete/recommend_reason_reply", (r, p) -> deleteReply(a, r));

        // ------------------------------------------------------------ recommend reasons

        a.get("/v4/episode/[episodeId]/recommend_reasons", (r, p) -> {
            String me = a.viewer(r);
            String eid = p.get("episodeId");
            a.episodeRaw(eid);
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject rr : a.reasons.values()) {
                if (eid.equals(s(rr, "episode_id")) && !rr.has("deleted")) {
                    rs.add(rr);
                }
            }
            Api.newestFirst(rs, "created_at");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rr : rs) {
                out.add(a.reason(rr, me));
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/episode/recommend_reason/detail/[reason_id]", (r, p) ->
                ok(obj("recommend_reason", a.reason(reason(a, p.get("reason_id")), a.viewer(r)))));

        a.post("/v4/user/create/episode/[episodeId]/recommend_reason", (r, p) ->
                ok(obj("recommend_reason", a.reason(newReason(a, r, p.get("episodeId")), a.me(r)))));

        a.post("/v4/user/recommend/episode/by_inner", (r, p) ->
                ok(obj("recommend_reason", a.reason(newReason(a, r, need(r, "episode_id")), a.me(r)))));

        a.post("/v4/user/delete/recommend_reason", (r, p) -> {
            String me = a.me(r);
            JsonObject rr = reason(a, need(r, "recommend_reason_id"));
            ownOrFail(me, s(rr, "author_id"));
            rr.addProperty("deleted", true);
            return ok(new JsonObject());
        });

        a.get("/v4/episode/[episodeId]/recommend_reason/[reasonId]/replies", (r, p) -> {
            reason(a, p.get("reasonId"));
            return ok(page(replyBeans(a, a.repliesOf("reason", p.get("reasonId")), a.viewer(r)), r, null));
        });

        a.post("/v4/user/create/recommend_reason/[reason_id]/reply", (r, p) -> {
            String me = a.me(r);
            JsonObject rr = reason(a, p.get("reason_id"));
            JsonObject rp = newReply(a, r, me, "reason", rr, s(rr, "episode_id"));
            return ok(obj("reply", a.reply(rp, me)));
        });

        a.get("/v4/user/[user_id]/recommend_reasons", (r, p) -> {
            String me = a.viewer(r);
            String uid = self(a, r, p.get("user_id"));
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject rr : a.reasons.values()) {
                if (uid.equals(s(rr, "author_id")) && !rr.has("deleted")) {
                    rs.add(rr);
                }
            }
            Api.newestFirst(rs, "created_at");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rr : rs) {
                JsonObject bean = a.reason(rr, me);
                out.add(obj("id", num(s(rr, "id")), "id_str", s(rr, "id"), "string", s(rr, "content"),
                        "recommend_user_summary", bean.get("author"), "recommend_reason_stat", bean.get("stat"),
                        "is_liked", bean.get("isLiked"), "created_time_stamp", rr.get("created_at").getAsLong(),
                        "episode_summary", bean.get("episode")));
            }
            return ok(page(out, r, null));
        });

        // ------------------------------------------------------------ playlists

        a.get("/v4/playlist/info/detail/[id]", (r, p) -> {
            JsonObject bean = a.playlist(a.playlistRaw(p.get("id")), a.viewer(r));
            return ok(obj("playlist_detail", bean, "summary", bean.deepCopy()));
        });

        a.get("/v4/playlist/[playListId]/episodes", (r, p) -> {
            String me = a.viewer(r);
            JsonObject pl = a.playlistRaw(p.get("playListId"));
            List<JsonObject> out = new ArrayList<>();
            for (String e : strings(pl.get("episode_ids"))) {
                JsonObject raw = st.episodes.get(e);
                if (raw != null && !raw.has("deleted")) {
                    out.add(a.episode(e, me));
                }
            }
            return ok(page(out, r, null));
        });

        // ------------------------------------------------------------ a user's lists and history

        a.get("/v4/user/[user_id]/like/episodes", (r, p) -> {
            String uid = self(a, r, p.get("user_id"));
            List<String> ids = new ArrayList<>(set(a.likedEpisodes, uid));
            Collections.reverse(ids);
            return ok(page(episodeIds(a, ids, a.viewer(r)), r, null));
        });

        a.get("/v4/user/[userId]/listen_stat/played/episodes", (r, p) -> {
            String uid = self(a, r, p.get("userId"));
            return ok(page(episodeIds(a, playedIds(a, uid), a.viewer(r)), r, null));
        });

        a.get("/v4/user/[userId]/listen_stat/finished_play/episodes", (r, p) -> {
            String uid = self(a, r, p.get("userId"));
            return ok(page(episodeIds(a, V1Routes.list(a.finished, uid), a.viewer(r)), r, null));
        });

        a.get("/v4/user/[userId]/listen_stat/will_play/episodes", (r, p) -> {
            String uid = self(a, r, p.get("userId"));
            return ok(page(episodeIds(a, V1Routes.list(a.willPlay, uid), a.viewer(r)), r, null));
        });

        a.post("/v4/user/delete/played", (r, p) -> {
            String me = a.me(r);
            LinkedHashMap<String, Long> h = a.played.get(me);
            for (String id : list(r, "episode_ids")) {
                if (h != null) {
                    h.remove(id);
                }
            }
            return ok(new JsonObject());
        });

        a.post("/v4/user/delete/finished_play", (r, p) -> {
            String me = a.me(r);
            V1Routes.list(a.finished, me).removeAll(list(r, "episode_ids"));
            return ok(new JsonObject());
        });

        a.post("/v4/user/delete/will_play", (r, p) -> {
            String me = a.me(r);
            V1Routes.list(a.willPlay, me).removeAll(list(r, "episode_ids"));
            return ok(new JsonObject());
        });

        a.get("/v4/user/[userId]/created/contributions", (r, p) -> {
            String me = a.viewer(r);
            String uid = self(a, r, p.get("userId"));
            List<String> statuses = list(r, "contributionStatuses");
            List<JsonObject> eps = new ArrayList<>();
            for (JsonObject e : st.episodes.values()) {
                if (uid.equals(s(e, "author_id")) && e.has("contribution_status") && !e.has("deleted")
                        && (statuses.isEmpty() || statuses.contains(s(e, "contribution_status"))
                        || statuses.contains(String.valueOf(statusValue(s(e, "contribution_status")))))) {
                    eps.add(e);
                }
            }
            Api.newestFirst(eps, "publish_time_timestamp");
            return ok(page(episodes(a, eps, me), r, null));
        });

        a.post("/v4/user/create/contribution", (r, p) -> {
            String me = a.me(r);
            String audio = need(r, "audio_guid");
            if (!a.uploads.containsKey(audio)) {
                throw bad("音频未上传");
            }
            String id = a.newId();
            String pid = opt(r, "podcast_id");
            // the recording's length, from the audio uploaded: QsRecorder's 16-bit mono samples at 44.1 kHz
            JsonObject e = obj("id", id, "podcast_id", pid == null || !st.podcasts.containsKey(pid) ? null : pid,
                    "author_id", me, "title", opt(r, "title", "description"), "description", opt(r, "description"),
                    "total_seconds", Math.round(a.uploads.get(audio).length / (44100 * 2.0)),
                    "publish_time_timestamp", now(), "play_url", "https://cdn.example/" + audio,
                    "contribution_status", "CONTRIBUTION_STATUS_WAIT_TO_AUDIT",
                    "is_private", "true".equals(opt(r, "is_private")));
            String image = opt(r, "image_guid");
            if (image != null) {
                e.add("cover_image", Api.image(image));
            }
            st.episodes.put(id, e);
            return ok(a.episode(id, me));
        });

        // ------------------------------------------------------------ follows, binds, uploads, notifications

        a.post("/v4/user/follow/user", (r, p) -> follow(a, r, true));
        a.post("/v4/user/unfollow/user", (r, p) -> follow(a, r, false));

        a.get("/v4/user/[userId]/fans", (r, p) -> {
            String me = a.viewer(r);
            String uid = self(a, r, p.get("userId"));
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : st.follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    out.add(a.user(e.getKey(), me));
                }
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/user/[userId]/follows", (r, p) -> {
            String me = a.viewer(r);
            String uid = self(a, r, p.get("userId"));
            List<JsonObject> out = new ArrayList<>();
            for (String f : set(st.follows, uid)) {
                out.add(a.user(f, me));
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/user/binds", (r, p) -> {
            String me = a.me(r);
            Set<String> b = new LinkedHashSet<>(set(a.binds, me));
            if (st.users.get(me).has("phone")) {
                b.add("BIND_TYPE_PHONE");
            }
            List<String> asked = list(r, "bind_types");
            JsonArray out = new JsonArray();
            for (String t : b) {
                if (asked.isEmpty() || asked.contains(t) || asked.contains(String.valueOf(bindValue(t)))) {
                    out.add(t);
                }
            }
            return ok(obj("boundTypes", out));
        });

        a.post("/v4/user/bind/alipay", (r, p) -> {
            String me = a.me(r);
            need(r, "auth_code");
            set(a.binds, me).add("BIND_TYPE_ALIPAY");
            return ok(new JsonObject());
        });

        a.get("/v4/user/upload/config", (r, p) -> {
            String me = a.me(r);
            String type = opt(r, "file_type");
            String ext = "1".equals(type) ? ".m4a" : "2".equals(type) ? ".png" : ".bin";
            String guid = "upload/" + me + "/" + a.newId() + ext;
            long expires = System.currentTimeMillis() + 3600 * 1000L;
            JsonObject token = obj("accessKeyId", "STS.standin", "accessKeySecret", "standin-secret",
                    "token", "standin-" + a.newId(), "expiration", expires);
            return ok(obj("stsToken", token, "guid", guid));
        });

        a.get("/v4/user/notifications", (r, p) -> {
            String me = a.me(r);
            List<String> types = list(r, "notificationTypes");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : a.notices.values()) {
                if (me.equals(s(n, "user_id"))) {
                    mine.add(n);
                }
            }
            Api.newestFirst(mine, "created_at");
            List<JsonObject> out = new ArrayList<>();
            JsonObject top = null;
            for (JsonObject n : mine) {
                boolean asked = types.isEmpty() || types.contains(s(n, "type"));
                // the newest system notice goes beside the list, whatever types were asked
                if (!asked && (top != null || n.get("type").getAsInt() != 255)) {
                    continue;
                }
                n.addProperty("read", true);
                JsonObject bean = obj("id", s(n, "id"), "type", n.get("type").getAsInt(), "notificationType", noticeTypeName(n.get("type").getAsInt()),
                        "createdAt", n.get("created_at").getAsLong(), "from_user_summary", a.user(s(n, "from_user_id"), me),
                        "jumpScheme", s(n, "jump_scheme"));
                for (Map.Entry<String, JsonElement> e : n.entrySet()) {
                    if (!bean.has(e.getKey()) && !e.getKey().contains("_id") && !e.getKey().equals("created_at")
                            && !e.getKey().equals("read") && !e.getKey().equals("jump_scheme")) {
                        bean.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                if (n.get("type").getAsInt() == 1) {
                    // the new fan as the viewer reads them now: the row's 关注 button shows is_followed
                    bean.add("bizNotificationUserFollowExtra", obj("fan", a.user(s(n, "from_user_id"), me)));
                }
                if (top == null && n.get("type").getAsInt() == 255) {
                    top = bean;
                }
                if (asked) {
                    out.add(bean);
                }
            }
            JsonObject pg = page(out, r, "notifications");
            if (top != null) {
                pg.add("topSysNotification", top);
            }
            return ok(pg);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The API names notification kinds by their enum name (the app's NotificationType), e.g. 1 → NOTIFICATION_BIZ_TYPE_USER_FOLLOWED. */
    static String noticeTypeName(int type) {
        switch (type) {
            case 1: return "NOTIFICATION_BIZ_TYPE_USER_FOLLOWED";
            case 3: return "NOTIFICATION_BIZ_TYPE_RECOMMEND_REASON_LIKED";
            case 9: return "NOTIFICATION_BIZ_TYPE_PLAYLIST_COLLECTED";
            case 255: return "NOTIFICATION_BIZ_TYPE_SYSTEM";
            case 51001: return "NOTIFICATION_BIZ_TYPE_PODCASTER_CREATE_COMMENT";
            case 51002: return "NOTIFICATION_BIZ_TYPE_COMMENT_LIKED";
            case 51003: return "NOTIFICATION_BIZ_TYPE_REPLY_LIKED";
            case 51004: return "NOTIFICATION_BIZ_TYPE_COMMENT_REPLIED";
            case 51005: return "NOTIFICATION_BIZ_TYPE_REPLY_REPLIED";
            case 52000: return "NOTIFICATION_BIZ_TYPE_PODCASTER_PODCAST_REWARWED";
            case 52001: return "NOTIFICATION_BIZ_TYPE_PODCASTER_REWARWED";
            case 52002: return "NOTIFICATION_BIZ_TYPE_WITHDRAW_PASS";
            case 52003: return "NOTIFICATION_BIZ_TYPE_WITHDRAW_REJECTED";
            case 52004: return "NOTIFICATION_BIZ_TYPE_WITHDRAW_CREATED";
            case 52005: return "NOTIFICATION_BIZ_TYPE_CONTRIBUTION_REWARWED";
            case 52010: return "NOTIFICATION_BIZ_TYPE_ROOM_CREATED";
            default: return "NOTIFICATION_BIZ_TYPE_UNSPECIFIED";
        }
    }

    /** The user a per-user path names; "0", "me" or "null" mean the caller. */
    static String self(Api a, BackendServer.Request r, String id) {
        if (id == null || "0".equals(id) || "me".equals(id) || "null".equals(id) || id.isEmpty()) {
            return a.me(r);
        }
        if (!a.store.hasUser(id)) {
            throw notFound("用户不存在");
        }
        return id;
    }

    static List<JsonObject> episodes(Api a, List<JsonObject> raw, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : raw) {
            out.add(a.episode(s(e, "id"), viewer));
        }
        return out;
    }

    static List<JsonObject> episodeIds(Api a, List<String> ids, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject e = a.store.episodes.get(id);
            if (e != null && !e.has("deleted")) {
                out.add(a.episode(id, viewer));
            }
        }
        return out;
    }

    /** The episodes [uid] played, latest first. */
    static List<String> playedIds(Api a, String uid) {
        LinkedHashMap<String, Long> h = a.played.get(uid);
        return h == null ? new ArrayList<>() : new ArrayList<>(h.keySet());
    }

    /** A UserInfo's listening stat (ListeningStat): how many episodes the list holds, and its first three. */
    static JsonObject listeningStat(Api a, List<String> ids, String viewer) {
        List<JsonObject> episodes = episodeIds(a, ids, viewer);
        JsonArray top = new JsonArray();
        for (JsonObject e : episodes.subList(0, Math.min(3, episodes.size()))) {
            top.add(e);
        }
        return obj("play_count", episodes.size(), "top_episode_summaries", top);
    }

    /** The home feed: admin-picked podcasts (those with episodes), then episodes newest first, recommend reasons and playlists. */
    static List<JsonObject> feed(Api a, String me) {
        List<JsonObject> items = new ArrayList<>();
        for (String pid : a.store.podcasts.keySet()) {
            JsonObject pod = a.podcast(pid, me);
            if (pod.getAsJsonObject("stat").get("episode_count").getAsInt() > 0) {
                items.add(obj("recommendItemType", "RECOMMEND_ITEM_TYPE_ADMIN_CONFIGURED_PODCAST", "recommendContainerExtra", obj("podcast", pod)));
            }
        }
        List<JsonObject> eps = new ArrayList<>();
        for (JsonObject e : a.store.episodes.values()) {
            if (!e.has("deleted") && !e.has("contribution_status")) {
                eps.add(e);
            }
        }
        Api.newestFirst(eps, "publish_time_timestamp");
        for (JsonObject e : eps) {
            items.add(obj("recommendItemType", "RECOMMEND_ITEM_TYPE_EPISODE", "recommendContainerExtra", obj("episode", a.episode(s(e, "id"), me))));
        }
        for (JsonObject rr : a.reasons.values()) {
            if (!rr.has("deleted")) {
                items.add(obj("recommendItemType", "RECOMMEND_ITEM_TYPE_RECOMMEND_REASON",
                        "recommendContainerExtra", obj("episodeRecommendReason", a.reason(rr, me))));
            }
        }
        for (JsonObject pl : a.playlists.values()) {
            if (!pl.has("deleted")) {
                items.add(obj("recommendItemType", "RECOMMEND_ITEM_TYPE_PLAYLIST", "recommendContainerExtra", obj("playlist", a.playlist(pl, me))));
            }
        }
        return items;
    }

    /** What matches the request's keyword among the kinds asked for (all when none). */
    static List<JsonObject> search(Api a, BackendServer.Request r, List<String> types) {
        String keyword = need(r, "keyword");
        String me = a.viewer(r);
        List<JsonObject> hits = new ArrayList<>();
        for (String[] kind : SEARCH_KINDS) {
            if (!types.isEmpty() && !types.contains(kind[0]) && !types.contains(kind[1])) {
                continue;
            }
            if (types.isEmpty() && kind[0].equals("16")) {
                continue;
            }
            List<JsonObject> found = new ArrayList<>();
            switch (kind[2]) {
                case "episode":
                case "contribution":
                    for (JsonObject e : a.store.episodes.values()) {
                        boolean contribution = e.has("contribution_status");
                        if (!e.has("deleted") && contribution == kind[2].equals("contribution")
                                && (Api.matches(s(e, "title"), keyword) || Api.matches(s(e, "description"), keyword))) {
                            found.add(a.episode(s(e, "id"), me));
                        }
                    }
                    break;
                case "podcast":
                    for (JsonObject pod : a.store.podcasts.values()) {
                        if (Api.matches(s(pod, "title"), keyword) || Api.matches(s(pod, "description"), keyword)) {
                            found.add(a.podcast(s(pod, "id"), me));
                        }
                    }
                    break;
                case "user":
                    for (String uid : a.store.users.keySet()) {
                        if (Api.matches(s(a.store.users.get(uid), "nickname"), keyword)) {
                            found.add(a.user(uid, me));
                        }
                    }
                    break;
                default:
                    for (JsonObject pl : a.playlists.values()) {
                        if (!pl.has("deleted") && Api.matches(s(pl, "title"), keyword)) {
                            found.add(a.playlist(pl, me));
                        }
                    }
                    break;
            }
            for (JsonObject f : found) {
                hits.add(obj("searchType", kind[1], "search_container_type", Integer.parseInt(kind[0]), "data", obj(kind[2], f)));
            }
        }
        return hits;
    }

    static JsonObject comment(Api a, String id) {
        JsonObject c = id == null ? null : a.comments.get(id);
        if (c == null || c.has("deleted")) {
            throw notFound("评论不存在");
        }
        return c;
    }

    static JsonObject reason(Api a, String id) {
        JsonObject rr = id == null ? null : a.reasons.get(id);
        if (rr == null || rr.has("deleted")) {
            throw notFound("推荐语不存在");
        }
        return rr;
    }

    static List<JsonObject> replyBeans(Api a, List<JsonObject> raw, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rp : raw) {
            out.add(a.reply(rp, me));
        }
        return out;
    }

    static JsonObject newReply(Api a, BackendServer.Request r, String me, String parentType, JsonObject parent, String episodeId) {
        String content = need(r, "content");
        String to = opt(r, "reply_to_id");
        if (to != null && !a.replies.containsKey(to)) {
            to = null;
        }
        String id = a.newId();
        JsonObject rp = obj("id", id, "parent_type", parentType, "parent_id", s(parent, "id"), "episode_id", episodeId,
                "author_id", me, "content", content, "reply_to_id", to, "anchor", num(opt(r, "anchor")), "created_at", now());
        a.replies.put(id, rp);
        String target = to != null ? s(a.replies.get(to), "author_id") : s(parent, "author_id");
        JsonObject extra = obj("replier", a.user(me, null), "createdReply", a.reply(rp, null));
        if (to != null) {
            extra.add("reply", a.reply(a.replies.get(to), null));
        }
        a.notify(target, me, to != null ? 51005 : 51004,
                obj(to != null ? "bizNotificationReplyRepliedExtra" : "bizNotificationCommentRepliedExtra", extra));
        return rp;
    }

    static JsonObject newReason(Api a, BackendServer.Request r, String episodeId) {
        String me = a.me(r);
        a.episodeRaw(episodeId);
        String content = need(r, "content");
        for (JsonObject rr : a.reasons.values()) {
            if (me.equals(s(rr, "author_id")) && episodeId.equals(s(rr, "episode_id")) && !rr.has("deleted")) {
                rr.addProperty("content", content);
                return rr;
            }
        }
        String id = a.newId();
        JsonObject rr = obj("id", id, "episode_id", episodeId, "author_id", me, "content", content, "created_at", now());
        a.reasons.put(id, rr);
        return rr;
    }

    static BackendServer.Answer likeComment(Api a, BackendServer.Request r, boolean like) {
        String me = a.me(r);
        JsonObject c = comment(a, need(r, "comment_id"));
        Set<String> s = set(a.likedComments, me);
        if (like && s.add(s(c, "id"))) {
            a.notify(s(c, "author_id"), me, 51002, obj("bizNotificationCommentLikedExtra",
                    obj("likes", a.user(me, null), "comment", a.comment(c, null, false))));
        } else if (!like) {
            s.remove(s(c, "id"));
        }
        return ok(a.comment(c, me, true));
    }

    static BackendServer.Answer likeReply(Api a, BackendServer.Request r, boolean like) {
        String me = a.me(r);
        String id = need(r, "reply_id");
        JsonObject rp = a.replies.get(id);
        if (rp == null || rp.has("deleted")) {
            throw notFound("回复不存在");
        }
        Set<String> s = set(a.likedReplies, me);
        if (like && s.add(id)) {
            a.notify(s(rp, "author_id"), me, 51003, obj("bizNotificationReplyLikedExtra",
                    obj("likes", a.user(me, null), "reply", a.reply(rp, null))));
        } else if (!like) {
            s.remove(id);
        }
        return ok(a.reply(rp, me));
    }

    static BackendServer.Answer deleteReply(Api a, BackendServer.Request r) {
        String me = a.me(r);
        String id = need(r, "reply_id");
        JsonObject rp = a.replies.get(id);
        if (rp == null || rp.has("deleted")) {
            throw notFound("回复不存在");
        }
        ownOrFail(me, s(rp, "author_id"));
        rp.addProperty("deleted", true);
        return ok(new JsonObject());
    }

    static BackendServer.Answer follow(Api a, BackendServer.Request r, boolean follow) {
        String me = a.me(r);
        String uid = need(r, "user_id");
        if (!a.store.hasUser(uid) || uid.equals(me)) {
            throw bad("不能关注该用户");
        }
        if (follow && set(a.store.follows, me).add(uid)) {
            a.notify(uid, me, 1, null);
        } else if (!follow) {
            set(a.store.follows, me).remove(uid);
        }
        return ok(a.user(uid, me));
    }

    static void ownOrFail(String me, String owner) {
        if (!me.equals(owner)) {
            throw new Api.Fail(403, 40300, "PERMISSION_DENIED", "只能删除自己的内容");
        }
    }

    static int statusValue(String name) {
        String[] names = {"CONTRIBUTION_STATUS_UNSPECIFIED", "CONTRIBUTION_STATUS_OK", "CONTRIBUTION_STATUS_HIDE",
                "CONTRIBUTION_STATUS_WAIT_TO_AUDIT", "CONTRIBUTION_STATUS_DELETED", "CONTRIBUTION_STATUS_REJECTED"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    static int bindValue(String name) {
        return "BIND_TYPE_PHONE".equals(name) ? 1 : "BIND_TYPE_WEIXIN".equals(name) ? 2 : 3;
    }
}
