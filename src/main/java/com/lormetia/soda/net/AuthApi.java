package com.lormetia.soda.net;

import b.a.a.a.a.b_2;
import b.a.a.a.c.c_2;
import b.a.a.a.c.e;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;

/**
 * Each method builds one request for a fixed server path and returns the result of f. The
 * Authorization value is supplied by the caller on every call.
 */
public class AuthApi extends b_2 {

    /**
     * This is an eagerly created single shared instance. All callers share the state the base
     * class holds.
     */
    static AuthApi instance = new AuthApi();
    public static AuthApi getInstance() {
        return instance;
    }

    /**
     * 发送验证码
     */
    public c_2 sendPhoneCode(String Authorization, String phone, String country_code) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/send_phone_code");
        request.g("Authorization", Authorization, ParamPosition.HEAD, false);
        request.g("phone", phone, ParamPosition.BODY, true);
        // The country_code argument is sent under the wire name "region_code", not "country_code".
        request.g("region_code", country_code, ParamPosition.BODY, false);
        return f(request);
    }

    /**
     * 需要推送 || 取消需要推送
     */
    public c_2 setPodcastNeedPush(String Authorization, long podcast_id) {
        // This path toggles the push setting, so each call inverts whatever state the server
        // currently holds.
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/podcast/need_push_or_cancel_need_push");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // podcast_id is a long here but a String in subscribeOrUnsubscribePodcast. Both forms are
        // sent as text.
        request.g("podcast_id", String.valueOf(podcast_id), ParamPosition.BODY, true);
        return f(request);
    }

    public c_2 subscribeOrUnsubscribePodcast(String Authorization, String podcast_id, String Lormetia_Trace_Info, String Lormetia_Trace_Id, String Lormetia_Scene_Id) {
        // Subscribe and unsubscribe share one path, so repeating the call flips the state back.
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/podcast/subscribe_or_unsubscribe");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("podcast_id", podcast_id, ParamPosition.BODY, true);
        // The Lormetia trace and scene headers go only in the header position. Header order varies
        // between methods and carries no meaning here.
        request.g("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.g("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        return f(request);
    }

    /**
     * 绑定推送id
     */
    public c_2 bindClientId(String Authorization, String client_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/client_id/bind");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("client_id", client_id, ParamPosition.BODY, true);
        return f(request);
    }
    public c_2 bindPhone(String Authorization, String phone, String code, String country_code) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/bind_phone");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("phone", phone, ParamPosition.BODY, true);
        request.g("code", code, ParamPosition.BODY, true);
        request.g("region_code", country_code, ParamPosition.BODY, false);
        return f(request);
    }

    public c_2 listCreatedPlaylists(String Authorization, int limit, long last_score, String user_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/playlist/created/list");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // limit is the only flagged-true query field in this call. In listCollectedPlaylists, the
        // same limit is flagged false.
        request.g("limit", String.valueOf(limit), ParamPosition.QUERY, true);
        // String.valueOf always produces text, so a last_score of 0 is sent as "0" rather than
        // left out. A caller cannot omit it by passing a default.
        request.g("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        request.g("user_id", user_id, ParamPosition.QUERY, false);
        return f(request);
    }
    public c_2 getUserDetail(String Authorization, long user_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/user/detail");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // The long user_id is always sent, so 0 goes out as "0". listCreatedPlaylists and
        // listCollectedPlaylists take user_id as a String instead.
        request.g("user_id", String.valueOf(user_id), ParamPosition.QUERY, false);
        return f(request);
    }

    /**
     * 修改用户信息
     */
    public c_2 updateUser(String Authorization, byte[] body) {
        // The raw body bytes are sent as given. Their encoding is fixed by the caller, not built
        // here.
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_BODY, "/v1/user/update", body);
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        return f(request);
    }

    /**
     * 填写邀请码
     */
    public c_2 bindInviteCode(String Authorization, String invite_code) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/bind_invite_code");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("invite_code", invite_code, ParamPosition.BODY, true);

        return f(request);
    }

    public c_2 listListenPodcastStats(String Authorization, int limit, int is_week, long last_score) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/user/listen_podcast_stat");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // limit, is_week and last_score are all converted from primitives, so each is sent even
        // when zero. For example, is_week 0 goes out as "0".
        request.g("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("is_week", String.valueOf(is_week), ParamPosition.QUERY, false);
        request.g("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        return f(request);
    }
    /**
     * 阅读邀请码
     */
    public c_2 readInviteCodeNotification(String Authorization) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/user/invite_code/read_notification");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        return f(request);
    }

    public c_2 listCollectedPlaylists(String Authorization, int limit, long last_score, String user_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/playlist/collect/list");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        request.g("user_id", user_id, ParamPosition.QUERY, false);
        return f(request);
    }

    public c_2 unbindClientId(String Authorization, String client_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/client_id/unbind");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("client_id", client_id, ParamPosition.BODY, true);
        return f(request);
    }

    public c_2 topWillPlaylistEpisode(String Authorization, long episode_id, int force_top) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/will_playlist/episode/top");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("episode_id", String.valueOf(episode_id), ParamPosition.BODY, true);
        // force_top is an int sent as decimal text, for example 1 becomes "1".
        request.g("force_top", String.valueOf(force_top), ParamPosition.BODY, true);
        return f(request);
    }

    public c_2 reportSuggestMetrics(String Authorization, byte[] body) {
        // Same raw-bytes form as updateUser but with POST_BODY_JSON, so the bytes must already be
        // JSON.
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_BODY_JSON, "/v1/metrics/suggest/report", body);
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        return f(request);
    }

    public c_2 createPlaylist(String Authorization, String title, String feed_ids, String cover_image_guid) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/playlist/create");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("title", title, ParamPosition.BODY, true);
        // The caller's feed_ids value goes out under the wire name "episodeIds", so callers pass
        // episode ids here despite the parameter name.
        request.g("episodeIds", feed_ids, ParamPosition.BODY, true);
        // cover_image_guid is flagged true alongside title and episodeIds.
        request.g("cover_image_guid", cover_image_guid, ParamPosition.BODY, true);
        return f(request);
    }

    public c_2 getDailyRecommend(String Authorization, long last_score, int limit) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/recommend/daily");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // Paging uses last_score plus limit, and both are sent as text even when zero.
        request.g("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        request.g("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        return f(request);
    }

    /**
     * 激活设备api
     */
    public c_2 activateDevice() {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/device/active");
        // This call takes no caller input and fills "Authorization" in both the header and the
        // body with fixed values.
        request.g("Authorization", "", ParamPosition.HEAD, true);
        request.g("Authorization", "", ParamPosition.BODY, true);
        return f(request);
    }

    public c_2 listListeningUsers(String Authorization, long feed_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/episode/listening_user/list");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // The feed_id argument is sent as "episode_id". Callers must pass an episode id, not a
        // feed id.
        request.g("episode_id", String.valueOf(feed_id), ParamPosition.QUERY, true);
        return f(request);
    }

    public c_2 likeOrCancelRecommendReason(String Authorization, String recommend_reason_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/episode/recommend_reasons/like_or_cancel_like");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // A single endpoint toggles the like, so sending the same id twice reverses the first
        // call.
        request.g("recommend_reason_id", recommend_reason_id, ParamPosition.BODY, true);
        return f(request);
    }

    public c_2 followOrUnfollowUser(String Authorization, String user_id, String Lormetia_Scene_Id, String Lormetia_Trace_Info, String Lormetia_Trace_Id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/follow_or_unfollow");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("user_id", user_id, ParamPosition.BODY, true);
        // The same three tracing headers as subscribeOrUnsubscribePodcast, listed in a different
        // order.
        request.g("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        return f(request);
    }

    public c_2 subscribeByOpml(String Authorization, String opml_file_key) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/podcast/subscribe/by_opml");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        // opml_file_key is sent as-is in the form body, so the caller must supply the key for a
        // file that has already been stored.
        request.g("opml_file_key", opml_file_key, ParamPosition.BODY, true);
        return f(request);
    }

    /**
     * Sets HTTPS and the given address on the params, then hands them to the base client.
     */
    public void prepareRequest(e request,String path) {
        // HTTPS is set before the address, and both are set before handing off to the base class,
        // so every call made through this path uses HTTPS.
        request.m(Scheme.HTTPS);
        request.l(path);
        super.e(request);
    }


    public c_2 listInviteCodes(String Authorization) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/user/invite_code/list");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        return f(request);
    }

    public c_2 likeOrCancelLikeEpisode(String Authorization, String episode_id, String Lormetia_Trace_Info, String Lormetia_Trace_Id, String Lormetia_Scene_Id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/episode/like_or_cancel_like");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.g("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        // The body field is added after the tracing headers, and each value keeps its own position
        // whatever the order.
        request.g("episode_id", episode_id, ParamPosition.BODY, true);
        return f(request);
    }
    /**
     * 通过验证码登录
     */
    public c_2 loginByPhoneCode(String Authorization, String phone, String code, String country_code) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/login/by_phone_code");
        // The Authorization header is optional-flagged here, as in sendPhoneCode and
        // loginByWeixin, because these calls run before a user token exists.
        request.g("Authorization", Authorization, ParamPosition.HEAD, false);
        request.g("phone", phone, ParamPosition.BODY, true);
        request.g("code", code, ParamPosition.BODY, true);
        request.g("region_code", country_code, ParamPosition.BODY, false);
        return f(request);
    }

    public c_2 loginByWeixin(String Authorization, String weixin_code) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/user/login/by_weixin");
        request.g("Authorization", Authorization, ParamPosition.HEAD, false);
        // weixin_code is the only body field, and the Authorization header may be absent, as with
        // phone-code login.
        request.g("weixin_code", weixin_code, ParamPosition.BODY, true);

        return f(request);
    }

    public c_2 getUnreadNotificationCount(String Authorization) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/notification/unread_count");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        return f(request);
    }

    public c_2 reportPlayEvent(String Authorization, String episode_id, String event_type, String from_begin_seconds, String Lormetia_Scene_Id, String Lormetia_Trace_Id, String Lormetia_Trace_Info) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/play_event_push");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("episode_id", episode_id, ParamPosition.BODY, true);
        request.g("event_type", event_type, ParamPosition.BODY, true);
        // from_begin_seconds is already a String, so the caller decides its format.
        request.g("from_begin_seconds", from_begin_seconds, ParamPosition.BODY, true);
        request.g("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        return f(request);
    }

    public c_2 sendPlayingHeartbeat(String Authorization, String episode_id, int is_playing, long anchored_seconds, long client_sending_epoc_millis) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/playing/heartbeat");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("episode_id", episode_id, ParamPosition.BODY, true);
        // is_playing is an int flag sent as text, so a 0 or 1 reaches the server as "0" or "1".
        request.g("is_playing", String.valueOf(is_playing), ParamPosition.BODY, false);
        // anchored_seconds is sent as "anchor" and client_sending_epoc_millis as "timestamp".
        // Rename only the Java parameters, never these keys.
        request.g("anchor", String.valueOf(anchored_seconds), ParamPosition.BODY, false);
        // The timestamp is the caller's clock in milliseconds, not seconds. For example, 1000 ms
        // is sent as "1000".
        request.g("timestamp", String.valueOf(client_sending_epoc_millis), ParamPosition.BODY, false);
        return f(request);
    }

    public c_2 collectPlaylist(String Authorization, String playlist_id, String Lormetia_Trace_Info, String Lormetia_Trace_Id, String Lormetia_Scene_Id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.POST_FORM, "/v1/playlist/collect");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("playlist_id", playlist_id, ParamPosition.BODY, true);
        request.g("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.g("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.g("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);

        return f(request);
    }

    public c_2 getBeginnerRecommend(String Authorization) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/recommend/for_beginner_sub");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        return f(request);
    }

    public c_2 searchEpisodesInPodcast(String Authorization, String keyword, int limit, String last_score, String podcast_id) {
        b.a.a.a.c.b_2 request = new b.a.a.a.c.b_2(HttpMethod.GET, "/v1/episode/search/in_podcast");
        request.g("Authorization", Authorization, ParamPosition.HEAD, true);
        request.g("keyword", keyword, ParamPosition.QUERY, true);
        request.g("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        // Unlike the other list calls, last_score here is a String and is passed through unchanged
        // rather than converted from a number.
        request.g("last_score", last_score, ParamPosition.QUERY, true);
        request.g("podcast_id", podcast_id, ParamPosition.QUERY, true);
        return f(request);
    }
}
