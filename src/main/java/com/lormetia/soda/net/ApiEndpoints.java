/*
 * Wraps a set of "/v4/..." HTTP endpoints behind one shared client built on the cloudapi SDK's
 * BaseApiClient. Every request method follows the same path: it builds an ApiRequest from a method
 * kind and a fixed path, attaches path and query values or a caller-supplied byte body, and passes
 * it to the inherited sendSyncRequest, returning the ApiResponse unparsed. The only state is the
 * inherited client that configureRequest sets up with HTTPS and a host, and every caller shares it
 * through getInstance. Paged lists send a lastScore cursor and a limit as query text, but the
 * argument order of those two is not the same in every method.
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
 * Singleton holder for every endpoint call in this file. Each method builds one request for a
 * fixed "/v4/..." path and hands it to the inherited sendSyncRequest(request). Nothing here keeps state between
 * calls.
 */
public class ApiEndpoints extends BaseApiClient {

    /**
     * Created once when the class is initialized. Because getInstance always hands out this same
     * object, a host set on it through configureRequest applies to every caller of every method
     * below.
     */
    static ApiEndpoints INSTANCE = new ApiEndpoints();

    /**
     * Returns the eagerly built instance above with no lazy creation. An ApiEndpoints made with
     * new is a separate client that would need its own configureRequest call.
     */
    public static ApiEndpoints getInstance() {
        return INSTANCE;
    }

    /**
     * POST with a JSON body: the caller passes bytes that are already encoded, and nothing here
     * builds, checks or reads them. Every byte[] method in this file has this same two-step shape
     * and differs only in its path, apart from the create methods that also fill a path value.
     */
    public ApiResponse deleteUserPlayed( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/played", body);
        return sendSyncRequest(request);
    }

    /**
     * Posts to the "/v4/live/trade/..." path. rechargeWeixin below has the same tail without the
     * "live" segment, so the two are not interchangeable.
     */
    public ApiResponse liveRechargeWeixin( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/weixin", body);
        return sendSyncRequest(request);
    }

    public ApiResponse deleteUserWillPlay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/will_play", body);
        return sendSyncRequest(request);
    }

    public ApiResponse liveRewardUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/trade/reward/user", body);
        return sendSyncRequest(request);
    }


    /**
     * The bracketed "[id]" in the path pairs with the PATH parameter given the same name in
     * addParam. Renaming either one without the other breaks the pairing.
     */
    public ApiResponse getEpisodeDetail( String id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/detail/[id]");
        request.addParam("id", id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }

    public ApiResponse verifyLiveUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/verify", body);
        return sendSyncRequest(request);
    }


    /**
     * Paging here uses the "baseListRequest." key prefix rather than the "listRequest." prefix
     * most list methods use, so copying a paging line from elsewhere would change the query key.
     * Arguments arrive as lastScore then limit: a call (uid, 0L, 20) sends
     * baseListRequest.limit=20 and baseListRequest.lastScore=0.
     */
    public ApiResponse getUserLikedEpisodes( String user_id, long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[user_id]/like/episodes");
        // String.valueOf on a String returns the same text, except that a null user_id becomes the
        // four-letter text "null".
        request.addParam("user_id",String.valueOf(user_id), ParamPosition.PATH, false);
        request.addParam("baseListRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("baseListRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * The paging values go first, then the room path value and two query values flagged required.
     * notification_target_type is an int sent as decimal text; for example, 2 becomes "2".
     */
    public ApiResponse getRoomWarnRecords( String room_id,String targetId,int notification_target_type,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/[room_id]/admin/warn_records");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("room_id", room_id, ParamPosition.PATH, true);
        request.addParam("targetId", targetId, ParamPosition.QUERY, true);
        request.addParam("notification_target_type",String.valueOf(notification_target_type), ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    /**
     * Same shape and "baseListRequest." prefix as getUserLikedEpisodes; only the path segment
     * after the user id differs.
     */
    public ApiResponse getUserRecommendReasons( String user_id, long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[user_id]/recommend_reasons");
        request.addParam("user_id",String.valueOf(user_id), ParamPosition.PATH, false);
        request.addParam("baseListRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("baseListRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * Client-side pay confirmation on the live trade path. confirmWeixinRecharge further down uses
     * the matching non-live path.
     */
    public ApiResponse confirmLiveWeixinRecharge( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/pay_confirm/client/weixin", body);
        return sendSyncRequest(request);
    }

    public ApiResponse followUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/follow/user", body);
        return sendSyncRequest(request);
    }

    public ApiResponse withdrawLiveAlipay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/trade/withdraw/alipay", body);
        return sendSyncRequest(request);
    }


    /**
     * The types array goes through the String[] form of addParam, the form used for every array parameter in
     * this file. Paging values are added before it; the order of these calls is kept as is.
     */
    public ApiResponse getActivities( String[] types,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/activities");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("types", types, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * Single PATH value flagged required. The "info/detail" segment sits in front of the
     * placeholder, so the id fills the last path segment.
     */
    public ApiResponse getPlaylistDetail( String id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/playlist/info/detail/[id]");
        request.addParam("id", id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * All three values are flagged required and are longs turned into decimal text. For episodeId
     * 42, min_anchor 0 and max_anchor 600, the path value is "42" and the query carries
     * range.min_anchor=0 and range.max_anchor=600. Nothing here checks that the minimum does not
     * exceed the maximum.
     */
    public ApiResponse getEpisodeTimeline( long episodeId,long min_anchor,long max_anchor) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/[episodeId]/timeline");
        request.addParam("episodeId",String.valueOf(episodeId), ParamPosition.PATH, true);
        request.addParam("range.min_anchor",String.valueOf(min_anchor), ParamPosition.QUERY, true);
        request.addParam("range.max_anchor",String.valueOf(max_anchor), ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * podcastId goes through String.valueOf, so a null argument reaches the path as the text
     * "null" rather than as null.
     */
    public ApiResponse getPodcastDetail( String podcastId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/podcast/info/detail/[podcastId]");
        request.addParam("podcastId",String.valueOf(podcastId), ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }

    public ApiResponse rechargeAlipay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/alipay", body);
        return sendSyncRequest(request);
    }


    /**
     * Takes no arguments; the request carries only the fixed path.
     */
    public ApiResponse getGoodsRewards() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/trade/goods/rewards");
        return sendSyncRequest(request);
    }

    /**
     * Non-live recharge path. liveRechargeWeixin posts the same kind of body to the
     * "/v4/live/trade/..." variant.
     */
    public ApiResponse rechargeWeixin( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/weixin", body);
        return sendSyncRequest(request);
    }


    public ApiResponse getAndroidRechargeGoods() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/trade/goods/android/recharges");
        return sendSyncRequest(request);
    }


    /**
     * Paging values first, then the status array, which is flagged required. The same layout is
     * repeated in getLiveWithdrawOrders under a different path.
     */
    public ApiResponse getLiveRechargeOrders( String[] order_statuses,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/trade/user/recharge_orders");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("order_statuses", order_statuses, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    public ApiResponse getRoomKinds() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/kinds");
        return sendSyncRequest(request);
    }

    /**
     * Plain JSON-body POST; the response is returned unparsed for the caller to read.
     */
    public ApiResponse recommendEpisodeByInner( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/recommend/episode/by_inner", body);
        return sendSyncRequest(request);
    }


    /**
     * The ids array is flagged not required here, while getEpisodeStatus flags its ids array as
     * required.
     */
    public ApiResponse getLiveUserInfosByIds( String[] ids) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/user/infos/ids");
        request.addParam("ids", ids, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * The Java name reason_id, the placeholder and the parameter name all match, which keeps the
     * path substitution paired.
     */
    public ApiResponse getRecommendReasonDetail( String reason_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/recommend_reason/detail/[reason_id]");
        request.addParam("reason_id", reason_id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * The Java argument fileType is sent under the query key "file_type". The key string, not the
     * Java name, is what the request carries.
     */
    public ApiResponse getUploadConfig( String fileType) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/upload/config");
        request.addParam("file_type", fileType, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * Paging is fixed inside the method: listRequest.limit is always "10" and
     * listRequest.lastScore is always "0". Every call therefore asks for the same first page, and
     * a caller cannot move the cursor.
     */
    public ApiResponse getAfterSubscribePodcasts( String subscribedPodcastId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/recommend/after_subscribe/podcasts");
        request.addParam("subscribedPodcastId", subscribedPodcastId, ParamPosition.QUERY, false);
        request.addParam("listRequest.limit",String.valueOf(10), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(0), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * One of several behost-request calls on the live user path; this one posts to the "audit"
     * path.
     */
    public ApiResponse auditBehostRequest( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/audit/behost_request", body);
        return sendSyncRequest(request);
    }

    public ApiResponse removeLiveHost( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/host/remove", body);
        return sendSyncRequest(request);
    }


    /**
     * The only value is the banner_types array, flagged required; there is no paging.
     */
    public ApiResponse getHomeBanners( String[] banner_types) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/home/banners");
        request.addParam("banner_types", banner_types, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse reportHomefeedBehaviors( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/report/homefeed/behaviors", body);
        return sendSyncRequest(request);
    }


    /**
     * isRefresh is an int sent as its decimal text. Any int passes through unchecked, so 1 becomes
     * "1" and 0 becomes "0".
     */
    public ApiResponse getHomeFeed( int isRefresh) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/home/feed");
        request.addParam("isRefresh",String.valueOf(isRefresh), ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    /**
     * Non-live reward path. liveRewardUser posts to "/v4/live/trade/reward/user" instead.
     */
    public ApiResponse rewardUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/reward/user", body);
        return sendSyncRequest(request);
    }

    /**
     * The scheme is fixed to HTTPS here and the host comes from the caller. Both are set on the
     * params before super.init(params) runs, so the parent sees the final scheme and host. Moving
     * the super call first would hand it params without them.
     */
    public void configureRequest(HttpClientBuilderParams params, String host) {
        params.setScheme(Scheme.HTTPS);
        params.setHost(host);
        super.init(params);
    }

    /**
     * Reward call for the "contribution" path. It differs from rewardUser and rewardEpisode only
     * in the last path segment.
     */
    public ApiResponse rewardContribution( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/reward/contribution", body);
        return sendSyncRequest(request);
    }

    public ApiResponse inviteBehostRequest( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/invite/behost_request", body);
        return sendSyncRequest(request);
    }

    public ApiResponse rewardEpisode( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/reward/episode", body);
        return sendSyncRequest(request);
    }


    /**
     * The String room_id fills the "[room_id]" placeholder and is flagged required.
     */
    public ApiResponse getRoomJoinToken( String room_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/[room_id]/join_token");
        request.addParam("room_id", room_id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * Paging values are added first and the status array next. The target id is added only under
     * the condition below.
     */
    public ApiResponse getLiveRewardOrders( String[] order_statuses,int target_room_user_id,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/trade/user/reward_orders");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("order_statuses", order_statuses, ParamPosition.QUERY, true);
        // Zero means the target id is not given: with target_room_user_id 0 the query has no
        // target_room_user_id key at all, while 15 adds target_room_user_id=15. This method cannot
        // send a real id of 0.
        if(target_room_user_id !=0){
            request.addParam("target_room_user_id",String.valueOf(target_room_user_id), ParamPosition.QUERY, false);
        }
        return sendSyncRequest(request);
    }

    public ApiResponse reliveLiveUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/relive", body);
        return sendSyncRequest(request);
    }

    public ApiResponse banLiveUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/admin/ban", body);
        return sendSyncRequest(request);
    }

    public ApiResponse leaveLiveHost( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/host/leave", body);
        return sendSyncRequest(request);
    }


    /**
     * A long converted with String.valueOf is never null, so this path value is present on every
     * call whatever its required flag says.
     */
    public ApiResponse getRoomChatDetail( long chatId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/chat/detail/[chatId]");
        request.addParam("chatId",String.valueOf(chatId), ParamPosition.PATH, false);
        return sendSyncRequest(request);
    }

    public ApiResponse likeComment( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/like/comment", body);
        return sendSyncRequest(request);
    }


    /**
     * The arguments arrive as chat_types then chat_statuses, but statuses are attached first; the
     * order of the addParam calls, not the argument order, fixes the order of attachment. Here
     * room_id is a long, while the other room methods take it as a String.
     */
    public ApiResponse getRoomChats( String[] chat_types,String[] chat_statuses,long room_id,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/[room_id]/chats");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("room_id",String.valueOf(room_id), ParamPosition.PATH, false);
        request.addParam("chat_statuses", chat_statuses, ParamPosition.QUERY, true);
        request.addParam("chat_types", chat_types, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse likeRecommendReasonReply( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/like/recommend_reason/reply", body);
        return sendSyncRequest(request);
    }

    public ApiResponse createRoomChat( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/room/chat/create", body);
        return sendSyncRequest(request);
    }

    public ApiResponse likeReply( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/like/reply", body);
        return sendSyncRequest(request);
    }

    public ApiResponse destroyRoom( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/room/destroy", body);
        return sendSyncRequest(request);
    }


    /**
     * One required array and no paging.
     */
    public ApiResponse getTradeAccounts( String[] accountTypes) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/user/accounts");
        request.addParam("accountTypes", accountTypes, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * The room id is taken as a String for the "[id]" placeholder.
     */
    public ApiResponse getRoomDetail( String id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/detail/[id]");
        request.addParam("id", id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * Arguments come as limit then lastScore, the reverse of getRooms. Because an int argument
     * also fits a long parameter, swapped values still compile: (cat, 0, 20L) would send limit 0
     * and lastScore 20.
     */
    public ApiResponse getCategoryPodcasts( String categoryId, int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/podcast/category/[categoryId]/podcasts");
        request.addParam("categoryId", categoryId, ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse updateRoom( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/room/update", body);
        return sendSyncRequest(request);
    }


    /**
     * Two placeholders, each filled from its own PATH parameter with the matching name. The
     * ordering value is an int sent as decimal text and flagged optional, as are the paging
     * values.
     */
    public ApiResponse getCommentReplies( String episodeId,String commentId, int limit,long lastScore,int list_episode_comments_order_by) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/[episodeId]/comment/[commentId]/replies");
        request.addParam("episodeId", episodeId, ParamPosition.PATH, true);
        request.addParam("commentId", commentId, ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("list_episode_comments_order_by",String.valueOf(list_episode_comments_order_by), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * keyword goes through String.valueOf, so a null keyword is sent as the text "null".
     * song_types is one of the few arrays flagged not required.
     */
    public ApiResponse searchSongs( String keyword,String[] song_types,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/search/song");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("keyword",String.valueOf(keyword), ParamPosition.QUERY, false);
        request.addParam("song_types", song_types, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * Same paging and ordering keys as getCommentReplies, without the comment placeholder.
     */
    public ApiResponse getEpisodeComments( String episodeId, int limit,long lastScore,int list_episode_comments_order_by) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/[episodeId]/comments");
        request.addParam("episodeId", episodeId, ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("list_episode_comments_order_by",String.valueOf(list_episode_comments_order_by), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * One required array of room user ids; getLiveUserInfosByIds sends a similar array under the
     * key "ids" on a different path.
     */
    public ApiResponse getLiveUserInfos( String[] roomUserIds) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/user/infos");
        request.addParam("roomUserIds", roomUserIds, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * Argument order is episodeId, limit, lastScore, the same as the episode comment lists.
     */
    public ApiResponse getEpisodeRecommendReasons( String episodeId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/[episodeId]/recommend_reasons");
        request.addParam("episodeId", episodeId, ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    public ApiResponse getRoomUserRanking( String room_id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/[room_id]/user/ranking");
        request.addParam("room_id", room_id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * Same layout as getCommentReplies, with reasonId filling the second placeholder instead of a
     * comment id.
     */
    public ApiResponse getRecommendReasonReplies( String episodeId,String reasonId, int limit,long lastScore,int list_episode_comments_order_by) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/[episodeId]/recommend_reason/[reasonId]/replies");
        request.addParam("episodeId", episodeId, ParamPosition.PATH, true);
        request.addParam("reasonId", reasonId, ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("list_episode_comments_order_by",String.valueOf(list_episode_comments_order_by), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse warnLiveAdmin( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/admin/warn", body);
        return sendSyncRequest(request);
    }


    /**
     * Single placeholder plus the two "listRequest." paging values.
     */
    public ApiResponse getPlaylistEpisodes( String playListId, int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/playlist/[playListId]/episodes");
        request.addParam("playListId", playListId, ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * limit is a String here, and String.valueOf passes it through unchanged, so whatever text the
     * caller gives, such as "20", goes out as the limit. rawQuery and metricsId are flagged
     * optional here but required in getSearchRecommendations, whose signature is otherwise
     * identical.
     */
    public ApiResponse search( String keyword,String limit,long lastScore,String[] searchTypes,String rawQuery,String metricsId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/search");
        request.addParam("searchTypes", searchTypes, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("keyword", keyword, ParamPosition.QUERY, true);
        request.addParam("rawQuery", rawQuery, ParamPosition.QUERY, false);
        request.addParam("metricsId", metricsId, ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse confirmAlipayRecharge( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/pay_confirm/client/alipay", body);
        return sendSyncRequest(request);
    }


    /**
     * The Java argument podcastId is sent under the query key "podcast_id". The arguments are
     * ordered lastScore then limit.
     */
    public ApiResponse getPodcastBuyOrders( String podcastId, long lastScore,int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/podcast/buy_orders");
        request.addParam("podcast_id",String.valueOf(podcastId), ParamPosition.QUERY, false);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * Same keys and argument order as search, with rawQuery and metricsId flagged required.
     */
    public ApiResponse getSearchRecommendations( String keyword,String limit,long lastScore,String[] searchTypes,String rawQuery,String metricsId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/search/recommend");
        request.addParam("searchTypes", searchTypes, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("keyword", keyword, ParamPosition.QUERY, true);
        request.addParam("rawQuery", rawQuery, ParamPosition.QUERY, true);
        request.addParam("metricsId", metricsId, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse bindAlipay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/bind/alipay", body);
        return sendSyncRequest(request);
    }


    /**
     * No path value. The arguments are ordered limit then lastScore.
     */
    public ApiResponse getPodcastCategories( int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/podcast/categories");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * keyword and searchTypes are both flagged required, and this endpoint has no paging keys.
     */
    public ApiResponse getSearchSuggestions( String keyword,String[] searchTypes) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/search/suggest");
        request.addParam("keyword", keyword, ParamPosition.QUERY, true);
        request.addParam("searchTypes", searchTypes, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse buyAlipay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/buy/alipay", body);
        return sendSyncRequest(request);
    }


    /**
     * desc is a boolean sent as the text "true" or "false". podcastId is a long here, but a String
     * in getPodcastDetail.
     */
    public ApiResponse getPodcastEpisodes( long podcastId, int limit,long lastScore,boolean desc) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/podcast/[podcastId]/episodes");
        request.addParam("podcastId",String.valueOf(podcastId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("desc",String.valueOf(desc), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * The song id fills the last path segment.
     */
    public ApiResponse getRoomSongDetail( String id) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/content/song/[id]");
        request.addParam("id", id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * The ids array is flagged required; getLiveUserInfosByIds sends a non-required ids array.
     */
    public ApiResponse getEpisodeStatus( String[] ids) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/status");
        request.addParam("ids", ids, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * Both arrays and targetId are flagged required, and paging comes last. The arguments are
     * ordered lastScore then limit.
     */
    public ApiResponse getRewardOrders( String[] orderStatuses,String[] rewardTypes,String targetId,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/reward_orders");
        request.addParam("orderStatuses", orderStatuses, ParamPosition.QUERY, true);
        request.addParam("rewardTypes", rewardTypes, ParamPosition.QUERY, true);
        request.addParam("targetId", targetId, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * Each query key is the same text as its Java parameter name, and both arrays are flagged
     * required.
     */
    public ApiResponse getSubscribedPosts( String[] subscribedTyps,String[] postTyps,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/subscribed/posts");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("subscribedTyps", subscribedTyps, ParamPosition.QUERY, true);
        request.addParam("postTyps", postTyps, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * The episode id is a long placed in the path. The "second" and event_types arrays are flagged
     * required query values.
     */
    public ApiResponse getEpisodeAnchorEvents( long episodeId,String[] second,String[] event_types) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/[episodeId]/anchors/events");
        request.addParam("episodeId",String.valueOf(episodeId), ParamPosition.PATH, true);
        request.addParam("second", second, ParamPosition.QUERY, true);
        request.addParam("event_types", event_types, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * The status key here is "orderStatus" in the singular, while the other order lists use
     * "orderStatuses" or "order_statuses"; each key is kept per endpoint.
     */
    public ApiResponse getRechargeOrders( String[] orderStatus,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/user/recharge_orders");
        request.addParam("orderStatus", orderStatus, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse unfollowUser( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/unfollow/user", body);
        return sendSyncRequest(request);
    }

    public ApiResponse cancelLikeComment( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/cancel_like/comment", body);
        return sendSyncRequest(request);
    }


    /**
     * Both arrays are flagged required. The arguments are ordered lastScore then limit, while the
     * paging values are attached limit first.
     */
    public ApiResponse getUserRewardOrders( String[] orderStatuses,String[] rewardTypes, long lastScore,int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/user/reward_orders");
        request.addParam("orderStatuses", orderStatuses, ParamPosition.QUERY, true);
        request.addParam("rewardTypes", rewardTypes, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * userId is a long, so the path value is its decimal text, for example "9".
     */
    public ApiResponse getUserInfoDetail( long userId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/info/detail/[userId]");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }

    public ApiResponse cancelLikeRecommendReasonReply( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/cancel_like/recommend_reason/reply", body);
        return sendSyncRequest(request);
    }


    /**
     * isOnlyHost is an int sent as decimal text and flagged required. The room id is a String
     * here.
     */
    public ApiResponse getRoomUsers( String room_id,int isOnlyHost,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/[room_id]/users");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("room_id", room_id, ParamPosition.PATH, true);
        request.addParam("isOnlyHost",String.valueOf(isOnlyHost), ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * Argument order is userId, limit, lastScore. A call (9L, 20, 0L) sends path value "9",
     * listRequest.limit=20 and listRequest.lastScore=0, while (9L, 0, 20L) also compiles and asks
     * for limit 0.
     */
    public ApiResponse getUserFans( long userId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/fans");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse cancelLikeReply( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/cancel_like/reply", body);
        return sendSyncRequest(request);
    }


    /**
     * Paging only. The arguments are ordered lastScore then limit, the reverse of getUserFans.
     */
    public ApiResponse getRooms( long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/rooms");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * Same layout as getUserPlayedEpisodes, with "finished_play" in the path.
     */
    public ApiResponse getUserFinishedPlayEpisodes( long userId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/listen_stat/finished_play/episodes");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * The comment id is a String placed in the path.
     */
    public ApiResponse getCommentDetail( String commentId) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/episode/comment/detail/[commentId]");
        request.addParam("commentId", commentId, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * One required array and no paging.
     */
    public ApiResponse getUserBinds( String[] bind_types) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/binds");
        request.addParam("bind_types", bind_types, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }


    /**
     * Same layout and argument order as getUserFans, under the "follows" path.
     */
    public ApiResponse getUserFollows( long userId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/follows");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse createBehostRequest( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/user/create/behost_request", body);
        return sendSyncRequest(request);
    }


    /**
     * Paging only, for the current user's buy orders. The arguments are ordered lastScore then
     * limit.
     */
    public ApiResponse getUserBuyOrders( long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/user/buy_orders");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * userId is a long here; getUserWillPlayEpisodes takes a String for the same placeholder.
     */
    public ApiResponse getUserPlayedEpisodes( long userId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/listen_stat/played/episodes");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * Combines a JSON body with a path value: the body bytes travel as given, and episodeId fills
     * the placeholder in the POST path.
     */
    public ApiResponse createEpisodeComment( String episodeId, byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/create/episode/[episodeId]/comment", body);
        request.addParam("episodeId", episodeId, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * userId is a String and is flagged required. The statuses array is added before paging.
     */
    public ApiResponse getUserCreatedContributions( String userId, String[] contributionStatuses,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/created/contributions");
        request.addParam("userId", userId, ParamPosition.PATH, true);
        request.addParam("contributionStatuses", contributionStatuses, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    public ApiResponse getUserSubscribedPodcasts( long userId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/subscribed/podcasts");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * Body plus path value, the same as createEpisodeComment, with commentId filling the
     * placeholder.
     */
    public ApiResponse createCommentReply( String commentId, byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/create/comment/[commentId]/reply", body);
        request.addParam("commentId", commentId, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }

    public ApiResponse createContribution( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/create/contribution", body);
        return sendSyncRequest(request);
    }


    /**
     * userId is a String wrapped by String.valueOf, so a null argument reaches the path as "null".
     */
    public ApiResponse getUserWillPlayEpisodes( String userId,int limit,long lastScore) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/[userId]/listen_stat/will_play/episodes");
        request.addParam("userId",String.valueOf(userId), ParamPosition.PATH, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    /**
     * Body plus episodeId placeholder, under the "recommend_reason" path.
     */
    public ApiResponse createEpisodeRecommendReason( String episodeId, byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/create/episode/[episodeId]/recommend_reason", body);
        request.addParam("episodeId", episodeId, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    /**
     * Takes no arguments; only the fixed path is sent.
     */
    public ApiResponse getLiveUserRooms() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/user/rooms");
        return sendSyncRequest(request);
    }

    public ApiResponse buyWeixin( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/buy/weixin", body);
        return sendSyncRequest(request);
    }

    /**
     * Body plus the reason_id placeholder; the name matches the path text exactly.
     */
    public ApiResponse createRecommendReasonReply( String reason_id, byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/create/recommend_reason/[reason_id]/reply", body);
        request.addParam("reason_id", reason_id, ParamPosition.PATH, true);
        return sendSyncRequest(request);
    }


    public ApiResponse getLiveUserFollows() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/user/follows");
        return sendSyncRequest(request);
    }

    public ApiResponse confirmWeixinRecharge( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/recharge/pay_confirm/client/weixin", body);
        return sendSyncRequest(request);
    }

    /**
     * JSON-body POST to the room create path; destroyRoom and updateRoom post to their sibling
     * paths.
     */
    public ApiResponse createRoom( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/room/create", body);
        return sendSyncRequest(request);
    }


    /**
     * notificationTypes is attached first and flagged required, then paging. The arguments are
     * ordered lastScore, limit, types, which differs from the other list methods.
     */
    public ApiResponse getUserNotifications( long lastScore, int limit,String[] notificationTypes) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/user/notifications");
        request.addParam("notificationTypes", notificationTypes, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit", String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore", String.valueOf(lastScore),ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }

    public ApiResponse withdrawAlipay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/trade/withdraw/alipay", body);
        return sendSyncRequest(request);
    }

    public ApiResponse deleteComment( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/comment", body);
        return sendSyncRequest(request);
    }


    /**
     * ownerIds and orderStatuses are both flagged required query arrays, followed by paging.
     */
    public ApiResponse getWithdrawOrders( String[] ownerIds,String[] orderStatuses,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/trade/accounts/withdraw_orders");
        request.addParam("ownerIds", ownerIds, ParamPosition.QUERY, true);
        request.addParam("orderStatuses", orderStatuses, ParamPosition.QUERY, true);
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        return sendSyncRequest(request);
    }


    /**
     * Same layout as getLiveRechargeOrders, under the withdraw_orders path.
     */
    public ApiResponse getLiveWithdrawOrders( String[] order_statuses,long lastScore, int limit) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/trade/user/withdraw_orders");
        request.addParam("listRequest.limit",String.valueOf(limit), ParamPosition.QUERY, false);
        request.addParam("listRequest.lastScore",String.valueOf(lastScore), ParamPosition.QUERY, false);
        request.addParam("order_statuses", order_statuses, ParamPosition.QUERY, true);
        return sendSyncRequest(request);
    }

    public ApiResponse deleteRecommendReason( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/recommend_reason", body);
        return sendSyncRequest(request);
    }


    /**
     * Takes no arguments; returns the live trade account response unparsed.
     */
    public ApiResponse getLiveUserAccount() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/trade/user/account");
        return sendSyncRequest(request);
    }

    public ApiResponse deleteRecommendReasonReply( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/recommend_reason_reply", body);
        return sendSyncRequest(request);
    }

    public ApiResponse confirmLiveAlipayRecharge( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/pay_confirm/client/alipay", body);
        return sendSyncRequest(request);
    }

    public ApiResponse deleteReply( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/reply", body);
        return sendSyncRequest(request);
    }


    /**
     * Takes no arguments and sends no paging, so the request is identical on every call.
     */
    public ApiResponse getHotSongs() {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/v4/live/room/content/hot_songs");
        return sendSyncRequest(request);
    }

    public ApiResponse deleteFinishedPlay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/user/delete/finished_play", body);
        return sendSyncRequest(request);
    }

    /**
     * Live counterpart of rechargeAlipay. It posts the caller's body to the
     * "/v4/live/trade/recharge/alipay" path.
     */
    public ApiResponse liveRechargeAlipay( byte[] body) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY_JSON, "/v4/live/trade/recharge/alipay", body);
        return sendSyncRequest(request);
    }

}
