package com.lormetia.soda.net;

import b.a.a.a.c.b_2;
import b.a.a.a.c.c_2;
import b.a.a.a.c.e;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;

/**
 * Singleton holder for every endpoint call in this file. Each method builds one request for a
 * fixed "/v4/..." path and hands it to the inherited f(request). Nothing here keeps state between
 * calls.
 */
public class ApiEndpoints extends b.a.a.a.a.b_2 {

    /**
     * Created eagerly when the class loads. The field is neither private nor final, so code in
     * this package can replace it, and getInstance() returns whatever it currently holds.
     */
    static ApiEndpoints INSTANCE = new ApiEndpoints();

    /**
     * Returns the shared instance rather than a new one. Callers that swap INSTANCE change what
     * every later caller gets.
     */
    public static ApiEndpoints getInstance() {
        return INSTANCE;
    }

    /**
     * Body-only endpoints like this one pass the byte array on without reading or changing it. The
     * JSON content and its encoding are entirely the caller's job.
     */
    public c_2 deleteUserPlayed( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/played", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 liveRechargeWeixin( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/weixin", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 deleteUserWillPlay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/will_play", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 liveRewardUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/trade/reward/user", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * The name "id" is the same text as the bracketed segment "[id]" in the path. Renaming either
     * one alone breaks the pairing.
     */
    public c_2 getEpisodeDetail( String id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/detail/[id]");
        request.g("id", id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 verifyLiveUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/verify", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * Paged list call. The caller passes the cursor (lastScore) and page size (limit), both sent
     * as decimal text, e.g. limit 20 and lastScore 0 become "20" and "0".
     */
    public c_2 getUserLikedEpisodes( String user_id, long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[user_id]/like/episodes");
        // String.valueOf on a String variable picks the Object overload. A null user_id therefore
        // becomes the four-letter text "null" in the path rather than failing here.
        request.g("user_id",String.valueOf(user_id), ParamPosition.PATH, false);
        // This endpoint's paging keys use the "baseListRequest." prefix, unlike the "listRequest."
        // prefix used by most other list calls. The server-side key names must match exactly, so
        // keep the prefix as it is.
        request.g("baseListRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("baseListRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * room_id goes into the path, and targetId plus notification_target_type go into the query.
     * The int type is sent as its decimal text, e.g. 3 becomes "3".
     */
    public c_2 getRoomWarnRecords( String room_id,String targetId,int notification_target_type,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/[room_id]/admin/warn_records");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("room_id", room_id, ParamPosition.PATH, true);
        request.g("targetId", targetId, ParamPosition.QUERY, true);
        request.g("notification_target_type",String.valueOf(notification_target_type), ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    /**
     * Same paging shape as getUserLikedEpisodes, including the "baseListRequest." key prefix and
     * the null-to-"null" conversion of user_id.
     */
    public c_2 getUserRecommendReasons( String user_id, long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[user_id]/recommend_reasons");
        request.g("user_id",String.valueOf(user_id), ParamPosition.PATH, false);
        request.g("baseListRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("baseListRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 confirmLiveWeixinRecharge( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/pay_confirm/client/weixin", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 followUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/follow/user", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 withdrawLiveAlipay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/trade/withdraw/alipay", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * The types array goes through h rather than g, the form used for every array parameter in
     * this file. Paging values are added before it; the order of these calls is kept as is.
     */
    public c_2 getActivities( String[] types,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/activities");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.h("types", types, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getPlaylistDetail( String id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/playlist/info/detail/[id]");
        request.g("id", id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * Both anchors are required query values and are sent as decimal text. This method does not
     * check that min_anchor is at most max_anchor.
     */
    public c_2 getEpisodeTimeline( long episodeId,long min_anchor,long max_anchor) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/[episodeId]/timeline");
        request.g("episodeId",String.valueOf(episodeId), ParamPosition.PATH, true);
        request.g("range.min_anchor",String.valueOf(min_anchor), ParamPosition.QUERY, true);
        request.g("range.max_anchor",String.valueOf(max_anchor), ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * podcastId is already a String, so String.valueOf only changes a null into the text "null".
     */
    public c_2 getPodcastDetail( String podcastId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/podcast/info/detail/[podcastId]");
        request.g("podcastId",String.valueOf(podcastId), ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 rechargeAlipay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/alipay", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getGoodsRewards() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/trade/goods/rewards");
        c_2 response = f(request);
        return response;
    }

    public c_2 rechargeWeixin( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/weixin", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getAndroidRechargeGoods() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/trade/goods/android/recharges");
        c_2 response = f(request);
        return response;
    }


    /**
     * Order statuses are an array parameter. The paging pair uses the "listRequest." prefix.
     */
    public c_2 getLiveRechargeOrders( String[] order_statuses,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/trade/user/recharge_orders");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.h("order_statuses", order_statuses, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRoomKinds() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/kinds");
        c_2 response = f(request);
        return response;
    }

    public c_2 recommendEpisodeByInner( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/recommend/episode/by_inner", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * Array parameter "ids" is passed with false as the last argument, unlike getEpisodeStatus,
     * which passes true for the same key name on a different path.
     */
    public c_2 getLiveUserInfosByIds( String[] ids) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/user/infos/ids");
        request.h("ids", ids, ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRecommendReasonDetail( String reason_id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/recommend_reason/detail/[reason_id]");
        request.g("reason_id", reason_id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * The Java parameter is named fileType, but the key sent is "file_type". The key text must not
     * be changed to match the parameter name.
     */
    public c_2 getUploadConfig( String fileType) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/upload/config");
        request.g("file_type", fileType, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * Page size and cursor are fixed here rather than taken from the caller. They are always sent
     * as "10" and "0", so only the first ten results can be requested through this method.
     */
    public c_2 getAfterSubscribePodcasts( String subscribedPodcastId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/recommend/after_subscribe/podcasts");
        request.g("subscribedPodcastId", subscribedPodcastId, ParamPosition.QUERY, false);
        request.g("listRequest.limit",String.valueOf(10), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(0), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 auditBehostRequest( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/audit/behost_request", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 removeLiveHost( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/host/remove", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getHomeBanners( String[] banner_types) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/home/banners");
        request.h("banner_types", banner_types, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 reportHomefeedBehaviors( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/report/homefeed/behaviors", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * isRefresh is an int, not a boolean, and is sent as its decimal text, e.g. 1 becomes "1".
     */
    public c_2 getHomeFeed( int isRefresh) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/home/feed");
        request.g("isRefresh",String.valueOf(isRefresh), ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 rewardUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/reward/user", body);
        c_2 response = f(request);
        return response;
    }

    /**
     * The scheme is fixed to HTTPS here and the host comes from the caller. Both are set on the
     * request before super.e(request) runs, so the parent sees the final scheme and host. Moving
     * the super call first would hand it a request without them.
     */
    public void configureRequest(e request, String host) {
        request.m(Scheme.HTTPS);
        request.l(host);
        super.e(request);
    }

    public c_2 rewardContribution( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/reward/contribution", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 inviteBehostRequest( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/invite/behost_request", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 rewardEpisode( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/reward/episode", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRoomJoinToken( String room_id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/[room_id]/join_token");
        request.g("room_id", room_id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * Unlike the other id parameters here, target_room_user_id is an int, so ids above 2147483647
     * cannot be passed.
     */
    public c_2 getLiveRewardOrders( String[] order_statuses,int target_room_user_id,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/trade/user/reward_orders");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.h("order_statuses", order_statuses, ParamPosition.QUERY, true);
        // A zero id means no target filter, so target_room_user_id is left out of the query
        // entirely. Any other value, negative ones included, is sent as its decimal text, e.g. 42
        // becomes "42".
        if(target_room_user_id !=0){
            request.g("target_room_user_id",String.valueOf(target_room_user_id), ParamPosition.QUERY, false);
        }
        c_2 response = f(request);
        return response;
    }

    public c_2 reliveLiveUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/relive", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 banLiveUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/admin/ban", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 leaveLiveHost( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/host/leave", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * chatId is a long sent as decimal text in the path, e.g. 9000000000 becomes "9000000000",
     * which would not fit an int.
     */
    public c_2 getRoomChatDetail( long chatId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/chat/detail/[chatId]");
        request.g("chatId",String.valueOf(chatId), ParamPosition.PATH, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 likeComment( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/like/comment", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * room_id is a long here but a String in the other room methods. The path segment text is the
     * same either way.
     */
    public c_2 getRoomChats( String[] chat_types,String[] chat_statuses,long room_id,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/[room_id]/chats");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("room_id",String.valueOf(room_id), ParamPosition.PATH, false);
        request.h("chat_statuses", chat_statuses, ParamPosition.QUERY, true);
        request.h("chat_types", chat_types, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 likeRecommendReasonReply( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/like/recommend_reason/reply", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 createRoomChat( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/room/chat/create", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 likeReply( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/like/reply", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 destroyRoom( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/room/destroy", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getTradeAccounts( String[] accountTypes) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/user/accounts");
        request.h("accountTypes", accountTypes, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRoomDetail( String id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/detail/[id]");
        request.g("id", id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * Unlike most list methods, limit comes before lastScore in the parameter list. Callers
     * passing positional numbers must follow this order.
     */
    public c_2 getCategoryPodcasts( String categoryId, int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/podcast/category/[categoryId]/podcasts");
        request.g("categoryId", categoryId, ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 updateRoom( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/room/update", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * Both path placeholders must be filled. list_episode_comments_order_by is an int sent as
     * decimal text.
     */
    public c_2 getCommentReplies( String episodeId,String commentId, int limit,long lastScore,int list_episode_comments_order_by) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/[episodeId]/comment/[commentId]/replies");
        request.g("episodeId", episodeId, ParamPosition.PATH, true);
        request.g("commentId", commentId, ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("list_episode_comments_order_by",String.valueOf(list_episode_comments_order_by), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * keyword passes through String.valueOf, so a null keyword is sent as the text "null" rather
     * than being left out.
     */
    public c_2 searchSongs( String keyword,String[] song_types,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/search/song");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("keyword",String.valueOf(keyword), ParamPosition.QUERY, false);
        request.h("song_types", song_types, ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * Same key set as getCommentReplies, minus the commentId placeholder.
     */
    public c_2 getEpisodeComments( String episodeId, int limit,long lastScore,int list_episode_comments_order_by) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/[episodeId]/comments");
        request.g("episodeId", episodeId, ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("list_episode_comments_order_by",String.valueOf(list_episode_comments_order_by), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getLiveUserInfos( String[] roomUserIds) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/user/infos");
        request.h("roomUserIds", roomUserIds, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getEpisodeRecommendReasons( String episodeId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/[episodeId]/recommend_reasons");
        request.g("episodeId", episodeId, ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRoomUserRanking( String room_id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/[room_id]/user/ranking");
        request.g("room_id", room_id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * reasonId fills "[reasonId]". Parameter order is episodeId, reasonId, limit, lastScore,
     * order.
     */
    public c_2 getRecommendReasonReplies( String episodeId,String reasonId, int limit,long lastScore,int list_episode_comments_order_by) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/[episodeId]/recommend_reason/[reasonId]/replies");
        request.g("episodeId", episodeId, ParamPosition.PATH, true);
        request.g("reasonId", reasonId, ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("list_episode_comments_order_by",String.valueOf(list_episode_comments_order_by), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 warnLiveAdmin( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/admin/warn", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getPlaylistEpisodes( String playListId, int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/playlist/[playListId]/episodes");
        request.g("playListId", playListId, ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * limit is a String here, not an int. String.valueOf passes it through as is, and a null limit
     * becomes "null". rawQuery and metricsId are sent as given.
     */
    public c_2 search( String keyword,String limit,long lastScore,String[] searchTypes,String rawQuery,String metricsId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/search");
        request.h("searchTypes", searchTypes, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("keyword", keyword, ParamPosition.QUERY, true);
        request.g("rawQuery", rawQuery, ParamPosition.QUERY, false);
        request.g("metricsId", metricsId, ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 confirmAlipayRecharge( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/pay_confirm/client/alipay", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * The Java parameter is podcastId, but the key sent is "podcast_id". A null id becomes the
     * text "null".
     */
    public c_2 getPodcastBuyOrders( String podcastId, long lastScore,int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/podcast/buy_orders");
        request.g("podcast_id",String.valueOf(podcastId), ParamPosition.QUERY, false);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    /**
     * Same parameters as search, but on the "/recommend" path, and rawQuery and metricsId are
     * passed with true as the last argument instead of false.
     */
    public c_2 getSearchRecommendations( String keyword,String limit,long lastScore,String[] searchTypes,String rawQuery,String metricsId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/search/recommend");
        request.h("searchTypes", searchTypes, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("keyword", keyword, ParamPosition.QUERY, true);
        request.g("rawQuery", rawQuery, ParamPosition.QUERY, true);
        request.g("metricsId", metricsId, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 bindAlipay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/bind/alipay", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * No path or filter parameters. Only the paging pair, with limit first in the signature.
     */
    public c_2 getPodcastCategories( int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/podcast/categories");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * No paging on this endpoint. Only the keyword and the type array are sent.
     */
    public c_2 getSearchSuggestions( String keyword,String[] searchTypes) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/search/suggest");
        request.g("keyword", keyword, ParamPosition.QUERY, true);
        request.h("searchTypes", searchTypes, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 buyAlipay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/buy/alipay", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * desc is sent as the text "true" or "false", as given by String.valueOf(boolean).
     */
    public c_2 getPodcastEpisodes( long podcastId, int limit,long lastScore,boolean desc) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/podcast/[podcastId]/episodes");
        request.g("podcastId",String.valueOf(podcastId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("desc",String.valueOf(desc), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRoomSongDetail( String id) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/content/song/[id]");
        request.g("id", id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * "ids" is an array key sent with true as the last argument.
     */
    public c_2 getEpisodeStatus( String[] ids) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/status");
        request.h("ids", ids, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * targetId is a single string while the status and type filters are arrays.
     */
    public c_2 getRewardOrders( String[] orderStatuses,String[] rewardTypes,String targetId,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/reward_orders");
        request.h("orderStatuses", orderStatuses, ParamPosition.QUERY, true);
        request.h("rewardTypes", rewardTypes, ParamPosition.QUERY, true);
        request.g("targetId", targetId, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * The key names "subscribedTyps" and "postTyps" are sent exactly as spelled. Correcting the
     * spelling would send different keys.
     */
    public c_2 getSubscribedPosts( String[] subscribedTyps,String[] postTyps,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/subscribed/posts");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.h("subscribedTyps", subscribedTyps, ParamPosition.QUERY, true);
        request.h("postTyps", postTyps, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * "second" is an array of strings, not a number, so several seconds can be requested in one
     * call.
     */
    public c_2 getEpisodeAnchorEvents( long episodeId,String[] second,String[] event_types) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/[episodeId]/anchors/events");
        request.g("episodeId",String.valueOf(episodeId), ParamPosition.PATH, true);
        request.h("second", second, ParamPosition.QUERY, true);
        request.h("event_types", event_types, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * The key is "orderStatus" (singular), while other order lists use "orderStatuses" or
     * "order_statuses". Each key text must stay as written.
     */
    public c_2 getRechargeOrders( String[] orderStatus,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/user/recharge_orders");
        request.h("orderStatus", orderStatus, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 unfollowUser( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/unfollow/user", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 cancelLikeComment( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/cancel_like/comment", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * Same filters as getRewardOrders but with no targetId, on the per-user path.
     */
    public c_2 getUserRewardOrders( String[] orderStatuses,String[] rewardTypes, long lastScore,int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/user/reward_orders");
        request.h("orderStatuses", orderStatuses, ParamPosition.QUERY, true);
        request.h("rewardTypes", rewardTypes, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * userId is a long sent as decimal text.
     */
    public c_2 getUserInfoDetail( long userId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/info/detail/[userId]");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 cancelLikeRecommendReasonReply( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/cancel_like/recommend_reason/reply", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * isOnlyHost is an int flag sent as decimal text, e.g. 0 becomes "0".
     */
    public c_2 getRoomUsers( String room_id,int isOnlyHost,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/[room_id]/users");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.g("room_id", room_id, ParamPosition.PATH, true);
        request.g("isOnlyHost",String.valueOf(isOnlyHost), ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * getUserFans, getUserFollows and the listen_stat methods all share the shape userId, limit,
     * lastScore.
     */
    public c_2 getUserFans( long userId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/fans");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 cancelLikeReply( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/cancel_like/reply", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getRooms( long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/rooms");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getUserFinishedPlayEpisodes( long userId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/listen_stat/finished_play/episodes");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getCommentDetail( String commentId) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/episode/comment/detail/[commentId]");
        request.g("commentId", commentId, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getUserBinds( String[] bind_types) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/binds");
        request.h("bind_types", bind_types, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getUserFollows( long userId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/follows");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 createBehostRequest( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/user/create/behost_request", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getUserBuyOrders( long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/user/buy_orders");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getUserPlayedEpisodes( long userId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/listen_stat/played/episodes");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    /**
     * Path placeholder plus a JSON body. episodeId fills "[episodeId]" and the body is passed on
     * unchanged.
     */
    public c_2 createEpisodeComment( String episodeId, byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/create/episode/[episodeId]/comment", body);
        request.g("episodeId", episodeId, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    /**
     * userId is a String here while most user methods take a long. Null is passed as is, not
     * converted to "null".
     */
    public c_2 getUserCreatedContributions( String userId, String[] contributionStatuses,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/created/contributions");
        request.g("userId", userId, ParamPosition.PATH, true);
        request.h("contributionStatuses", contributionStatuses, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    public c_2 getUserSubscribedPodcasts( long userId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/subscribed/podcasts");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    /**
     * commentId fills the "[commentId]" segment of the create-reply path.
     */
    public c_2 createCommentReply( String commentId, byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/create/comment/[commentId]/reply", body);
        request.g("commentId", commentId, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 createContribution( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/create/contribution", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * userId is a String converted with String.valueOf, so null becomes "null", unlike
     * getUserPlayedEpisodes, which takes a long.
     */
    public c_2 getUserWillPlayEpisodes( String userId,int limit,long lastScore) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/[userId]/listen_stat/will_play/episodes");
        request.g("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    /**
     * episodeId fills the placeholder in the create-recommend-reason path.
     */
    public c_2 createEpisodeRecommendReason( String episodeId, byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/create/episode/[episodeId]/recommend_reason", body);
        request.g("episodeId", episodeId, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getLiveUserRooms() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/user/rooms");
        c_2 response = f(request);
        return response;
    }

    public c_2 buyWeixin( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/buy/weixin", body);
        c_2 response = f(request);
        return response;
    }

    /**
     * reason_id uses an underscore key to match "[reason_id]" in the path.
     */
    public c_2 createRecommendReasonReply( String reason_id, byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/create/recommend_reason/[reason_id]/reply", body);
        request.g("reason_id", reason_id, ParamPosition.PATH, true);
        c_2 response = f(request);
        return response;
    }


    public c_2 getLiveUserFollows() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/user/follows");
        c_2 response = f(request);
        return response;
    }

    /**
     * Non-live counterpart of confirmLiveWeixinRecharge. The two paths differ only by the "/live"
     * segment.
     */
    public c_2 confirmWeixinRecharge( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/pay_confirm/client/weixin", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 createRoom( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/room/create", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * Parameters are ordered lastScore, limit, types, which differs from most other list methods.
     */
    public c_2 getUserNotifications( long lastScore, int limit,String[] notificationTypes) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/user/notifications");
        request.h("notificationTypes", notificationTypes, ParamPosition.QUERY, true);
        request.g("listRequest.limit", String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore", String.valueOf(lastScore),ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }

    public c_2 withdrawAlipay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/trade/withdraw/alipay", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 deleteComment( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/comment", body);
        c_2 response = f(request);
        return response;
    }


    /**
     * Both ownerIds and orderStatuses are array filters.
     */
    public c_2 getWithdrawOrders( String[] ownerIds,String[] orderStatuses,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/trade/accounts/withdraw_orders");
        request.h("ownerIds", ownerIds, ParamPosition.QUERY, true);
        request.h("orderStatuses", orderStatuses, ParamPosition.QUERY, true);
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        c_2 response = f(request);
        return response;
    }


    /**
     * Live-trade counterpart of withdraw orders, using the snake_case key "order_statuses".
     */
    public c_2 getLiveWithdrawOrders( String[] order_statuses,long lastScore, int limit) {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/trade/user/withdraw_orders");
        request.g("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.g("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.h("order_statuses", order_statuses, ParamPosition.QUERY, true);
        c_2 response = f(request);
        return response;
    }

    public c_2 deleteRecommendReason( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/recommend_reason", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getLiveUserAccount() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/trade/user/account");
        c_2 response = f(request);
        return response;
    }

    public c_2 deleteRecommendReasonReply( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/recommend_reason_reply", body);
        c_2 response = f(request);
        return response;
    }

    /**
     * Live-trade counterpart of confirmAlipayRecharge, differing only by the "/live" path segment.
     */
    public c_2 confirmLiveAlipayRecharge( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/pay_confirm/client/alipay", body);
        c_2 response = f(request);
        return response;
    }

    public c_2 deleteReply( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/reply", body);
        c_2 response = f(request);
        return response;
    }


    public c_2 getHotSongs() {
        b_2 request = new b_2(HttpMethod.GET, "/v4/live/room/content/hot_songs");
        c_2 response = f(request);
        return response;
    }

    public c_2 deleteFinishedPlay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/user/delete/finished_play", body);
        c_2 response = f(request);
        return response;
    }

    /**
     * Live-trade counterpart of rechargeAlipay. Picking the wrong one of the pair sends the
     * recharge to the other path.
     */
    public c_2 liveRechargeAlipay( byte[] body) {
        b_2 request = new b_2(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/alipay", body);
        c_2 response = f(request);
        return response;
    }

}
