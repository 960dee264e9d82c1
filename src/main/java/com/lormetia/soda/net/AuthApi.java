/*
 * Wraps a fixed set of user, podcast, episode, playlist, recommendation and notification endpoints
 * as blocking calls on one shared client. Callers get the singleton from getInstance and set it up
 * through prepareRequest, which fixes HTTPS and the host in the base client. Each endpoint method
 * then builds a fresh ApiRequest with its HTTP method and path, adds header, form, query or
 * raw-body parameters, and waits in sendSyncRequest for the ApiResponse. No request state survives
 * between calls, so the configured base client is the only shared state.
 */
package com.lormetia.soda.net;

import com.alibaba.cloudapi.sdk.client.BaseApiClient;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;

/**
 * Each method builds one request for a fixed server path and returns the result of sendSyncRequest. The
 * Authorization value is supplied by the caller on every call.
 */
public class AuthApi extends BaseApiClient {

    /**
     * Created eagerly when the class loads, so every getInstance caller shares this one client and
     * whatever host prepareRequest last set on it.
     */
    static AuthApi instance = new AuthApi();
    /**
     * Returns the shared instance with no setup of its own; requests depend on the scheme and host
     * that prepareRequest passes to init.
     */
    public static AuthApi getInstance() {
        return instance;
    }

    /**
     * 发送验证码
     */
    public ApiResponse sendPhoneCode(String Authorization, String phone, String country_code) {
        // The Authorization header is flagged not required here, unlike most endpoints, and the
        // Java argument country_code travels on the wire as region_code.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/send_phone_code");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, false);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("region_code", country_code, ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }

    /**
     * 需要推送 || 取消需要推送
     */
    public ApiResponse setPodcastNeedPush(String Authorization, long podcast_id) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/podcast/need_push_or_cancel_need_push");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // The long id is sent as its decimal text, so 42 becomes "42".
        request.addParam("podcast_id", String.valueOf(podcast_id), ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse subscribeOrUnsubscribePodcast(String Authorization, String podcast_id, String Lormetia_Trace_Info, String Lormetia_Trace_Id, String Lormetia_Scene_Id) {
        // The podcast id arrives as a String and is passed through unchanged, unlike
        // setPodcastNeedPush, which takes a long.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/podcast/subscribe_or_unsubscribe");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("podcast_id", podcast_id, ParamPosition.BODY, true);
        // The Lormetia trace and scene headers go only in the header position. Header order varies
        // between methods and carries no meaning here.
        request.addParam("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        return sendSyncRequest(request);
    }

    /**
     * 绑定推送id
     */
    public ApiResponse bindClientId(String Authorization, String client_id) {
        // Paired with unbindClientId, which sends the same required client_id field to the unbind
        // path.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/client_id/bind");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("client_id", client_id, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }
    public ApiResponse bindPhone(String Authorization, String phone, String code, String country_code) {
        // Sends the same phone, code and optional region_code fields as loginByPhoneCode, but
        // marks the Authorization header as required.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/bind_phone");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("code", code, ParamPosition.BODY, true);
        request.addParam("region_code", country_code, ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse listCreatedPlaylists(String Authorization, int limit, long last_score, String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/playlist/created/list");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // Here limit is the only required query field. The primitive last_score is always added,
        // so 0 goes out as "0" and a caller cannot leave it out.
        request.addParam("limit", String.valueOf(limit), ParamPosition.QUERY, true);
        request.addParam("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        request.addParam("user_id", user_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }
    public ApiResponse getUserDetail(String Authorization, long user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/user/detail");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // user_id is flagged optional, but as a long it always carries a number, so 1001 goes out
        // as "1001".
        request.addParam("user_id", String.valueOf(user_id), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * 修改用户信息
     */
    public ApiResponse updateUser(String Authorization, byte[] body) {
        // Uses the raw-body form: the caller's bytes are the whole request body and no form fields
        // are added, so the caller must already have encoded body.
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY, "/v1/user/update", body);
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        return sendSyncRequest(request);
    }

    /**
     * 填写邀请码
     */
    public ApiResponse bindInviteCode(String Authorization, String invite_code) {
        // The invite code is the only form field and is required.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/bind_invite_code");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("invite_code", invite_code, ParamPosition.BODY, true);

        return sendSyncRequest(request);
    }

    public ApiResponse listListenPodcastStats(String Authorization, int limit, int is_week, long last_score) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/user/listen_podcast_stat");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // All three query fields are optional, yet as primitives they are always sent; is_week 1
        // becomes "1" and last_score 0 becomes "0".
        request.addParam("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("is_week", String.valueOf(is_week), ParamPosition.QUERY, false);
        request.addParam("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }
    /**
     * 阅读邀请码
     */
    public ApiResponse readInviteCodeNotification(String Authorization) {
        // A GET that carries nothing but the token header.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/user/invite_code/read_notification");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        return sendSyncRequest(request);
    }

    public ApiResponse listCollectedPlaylists(String Authorization, int limit, long last_score, String user_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/playlist/collect/list");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // Matches listCreatedPlaylists on the collect path, except that limit is flagged optional
        // here instead of required.
        request.addParam("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        request.addParam("user_id", user_id, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse unbindClientId(String Authorization, String client_id) {
        // Reverses bindClientId with the same field name and the same required flags.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/client_id/unbind");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("client_id", client_id, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse topWillPlaylistEpisode(String Authorization, long episode_id, int force_top) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/will_playlist/episode/top");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // Both fields are required and sent as decimal text, so episode_id 7 and force_top 1
        // become "7" and "1".
        request.addParam("episode_id", String.valueOf(episode_id), ParamPosition.BODY, true);
        request.addParam("force_top", String.valueOf(force_top), ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse reportSuggestMetrics(String Authorization, byte[] body) {
        // Uses the SDK's JSON body method instead of the plain POST_BODY used by updateUser, while
        // the bytes are still sent exactly as the caller gave them.
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v1/metrics/suggest/report", body);
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        return sendSyncRequest(request);
    }

    public ApiResponse createPlaylist(String Authorization, String title, String feed_ids, String cover_image_guid) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/playlist/create");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("title", title, ParamPosition.BODY, true);
        // The feed_ids argument goes out under the field name episodeIds, so keep that wire name
        // if the parameter is renamed. The ids travel as one string, so the caller decides any
        // separator.
        request.addParam("episodeIds", feed_ids, ParamPosition.BODY, true);
        request.addParam("cover_image_guid", cover_image_guid, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    /**
     * The argument order is last_score then limit, the reverse of the playlist list methods, so
     * positional callers must not swap them.
     */
    public ApiResponse getDailyRecommend(String Authorization, long last_score, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/recommend/daily");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // Both paging fields are optional but always present as text.
        request.addParam("last_score", String.valueOf(last_score), ParamPosition.QUERY, false);
        request.addParam("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * 激活设备api
     */
    public ApiResponse activateDevice() {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/device/active");
        // Takes no arguments, so no login is needed. The Authorization name is added twice with an
        // empty value, once as a header and once as a form field, each flagged required.
        request.addParam("Authorization", "", ParamPosition.HEAD, true);
        request.addParam("Authorization", "", ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse listListeningUsers(String Authorization, long feed_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/episode/listening_user/list");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        // The argument named feed_id goes out as the required episode_id query field, so 55 is
        // sent as "55".
        request.addParam("episode_id", String.valueOf(feed_id), ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse likeOrCancelRecommendReason(String Authorization, String recommend_reason_id) {
        // One path serves both like and cancel, and the request carries only the reason id, so
        // which action results is not chosen by this method.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/episode/recommend_reasons/like_or_cancel_like");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("recommend_reason_id", recommend_reason_id, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse followOrUnfollowUser(String Authorization, String user_id, String Lormetia_Scene_Id, String Lormetia_Trace_Info, String Lormetia_Trace_Id) {
        // Carries the same three Lormetia headers as the other tracked calls, only added in a
        // different order.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/follow_or_unfollow");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("user_id", user_id, ParamPosition.BODY, true);
        request.addParam("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        return sendSyncRequest(request);
    }

    public ApiResponse subscribeByOpml(String Authorization, String opml_file_key) {
        // Sends only the opml_file_key string, never any file contents.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/podcast/subscribe/by_opml");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("opml_file_key", opml_file_key, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }

    /**
     * Sets HTTPS and the given address on the params, then hands them to the base client.
     */
    public void prepareRequest(HttpClientBuilderParams params,String host) {
        // Must run before any request method. The scheme is forced to HTTPS whatever params held,
        // and the params object itself is changed before init receives it, so a caller that reuses
        // it also sees HTTPS and this host.
        params.setScheme(Scheme.HTTPS);
        params.setHost(host);
        super.init(params);
    }


    public ApiResponse listInviteCodes(String Authorization) {
        // A GET with only the token header, like readInviteCodeNotification and
        // getUnreadNotificationCount.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/user/invite_code/list");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        return sendSyncRequest(request);
    }

    public ApiResponse likeOrCancelLikeEpisode(String Authorization, String episode_id, String Lormetia_Trace_Info, String Lormetia_Trace_Id, String Lormetia_Scene_Id) {
        // Here the trace headers are added before the required episode_id body field, which has no
        // effect on the request.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/episode/like_or_cancel_like");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        request.addParam("episode_id", episode_id, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }
    /**
     * 通过验证码登录
     */
    public ApiResponse loginByPhoneCode(String Authorization, String phone, String code, String country_code) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/login/by_phone_code");
        // Authorization is optional here, as in sendPhoneCode and loginByWeixin. phone and code
        // are required and region_code is optional.
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, false);
        request.addParam("phone", phone, ParamPosition.BODY, true);
        request.addParam("code", code, ParamPosition.BODY, true);
        request.addParam("region_code", country_code, ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse loginByWeixin(String Authorization, String weixin_code) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/user/login/by_weixin");
        // Only weixin_code is required, and the token header is optional as on the phone login
        // path.
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, false);
        request.addParam("weixin_code", weixin_code, ParamPosition.BODY, true);

        return sendSyncRequest(request);
    }

    public ApiResponse getUnreadNotificationCount(String Authorization) {
        // Sends nothing but the required token header.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/notification/unread_count");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        return sendSyncRequest(request);
    }

    public ApiResponse reportPlayEvent(String Authorization, String episode_id, String event_type, String from_begin_seconds, String Lormetia_Scene_Id, String Lormetia_Trace_Id, String Lormetia_Trace_Info) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/play_event_push");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("episode_id", episode_id, ParamPosition.BODY, true);
        request.addParam("event_type", event_type, ParamPosition.BODY, true);
        // All three event fields are required Strings passed unchanged, so from_begin_seconds must
        // already be text, such as "90".
        request.addParam("from_begin_seconds", from_begin_seconds, ParamPosition.BODY, true);
        request.addParam("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        return sendSyncRequest(request);
    }

    public ApiResponse sendPlayingHeartbeat(String Authorization, String episode_id, int is_playing, long anchored_seconds, long client_sending_epoc_millis) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/playing/heartbeat");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("episode_id", episode_id, ParamPosition.BODY, true);
        // The Java names anchored_seconds and client_sending_epoc_millis go out as anchor and
        // timestamp. All three are flagged optional, but as primitives they are always sent, and a
        // millisecond clock value is sent as its full decimal digits.
        request.addParam("is_playing", String.valueOf(is_playing), ParamPosition.BODY, false);
        request.addParam("anchor", String.valueOf(anchored_seconds), ParamPosition.BODY, false);
        request.addParam("timestamp", String.valueOf(client_sending_epoc_millis), ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse collectPlaylist(String Authorization, String playlist_id, String Lormetia_Trace_Info, String Lormetia_Trace_Id, String Lormetia_Scene_Id) {
        // The playlist id is a required form field, and the trace and scene headers are optional.
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/v1/playlist/collect");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("playlist_id", playlist_id, ParamPosition.BODY, true);
        request.addParam("Lormetia-Trace-Info", Lormetia_Trace_Info, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Trace-Id", Lormetia_Trace_Id, ParamPosition.HEAD, false);
        request.addParam("Lormetia-Scene-Id", Lormetia_Scene_Id, ParamPosition.HEAD, false);

        return sendSyncRequest(request);
    }

    public ApiResponse getBeginnerRecommend(String Authorization) {
        // A GET with only the token header.
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/recommend/for_beginner_sub");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        return sendSyncRequest(request);
    }

    public ApiResponse searchEpisodesInPodcast(String Authorization, String keyword, int limit, String last_score, String podcast_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v1/episode/search/in_podcast");
        request.addParam("Authorization", Authorization, ParamPosition.HEAD, true);
        request.addParam("keyword", keyword, ParamPosition.QUERY, true);
        request.addParam("limit", String.valueOf(limit), ParamPosition.QUERY, false);
        // Unlike the long last_score in the list methods, this one is a required String passed as
        // given, and limit is the optional field here.
        request.addParam("last_score", last_score, ParamPosition.QUERY, true);
        request.addParam("podcast_id", podcast_id, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }
}
