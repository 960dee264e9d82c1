/*
 * Stand-in for the app's backend (part of stubs/server): the /v4 live-room and trade paths of
 * net/ApiEndpoints.java. Every payment stays unpaid (orders wait to be paid, confirmations say
 * so); only a test's own call, Api.markOrderPaid via BackendServer, pays one.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.agora.rtm.RtmClient;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

/**
 * Registers the /v4 live-room and trade routes on an Api, keeping all of their state in its maps
 * (rooms, roomUsers, chats, warns, orders, and the coins, bubbles and liveIncome balances keyed by
 * user id or "podcast:" plus a podcast id). Room changes reach clients over RTM: host-list changes
 * and new chats go to the room's channel, while seat requests and invitations go as offline-kept
 * peer messages to one room user through a lazily logged-in shared client. Recharge and purchase
 * orders are created waiting to be paid, confirm answers 402 until markPaid flips them, and
 * markPaid is the only path that credits coins, bubbles or a bought podcast. Rewards, gifts and
 * withdrawals instead check and debit a balance at once, storing the order in the same orders map
 * that the listing routes filter, sort newest first and page.
 */
final class LiveTradeRoutes {
    private LiveTradeRoutes() {
    }

    /** The app id RtmManager gives the RTM client (the in-process RTM stand-in of stubs/java). */
    static final String RTM_APP_ID = "YOUR_AGORA_APP_ID";

    static void register(final Api a) {
        final BackendServer.Store st = a.store;

        // ------------------------------------------------------------ rooms

        a.get("/v4/live/rooms", (r, p) -> {
            String me = a.viewer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : a.rooms.values()) {
                if (living(room)) {
                    out.add(a.room(s(room, "id"), me));
                }
            }
            return ok(page(out, r, null));
        });

        a.get("/v4/live/room/detail/[id]", (r, p) -> ok(obj("detail", a.room(p.get("id"), a.viewer(r)))));

        a.get("/v4/live/room/[room_id]/join_token", (r, p) -> {
            String me = a.me(r);
            JsonObject room = room(a, p.get("room_id"));
            a.joinRoom(room, me);
            return ok(joinAnswer(a, room, me));
        });

        a.post("/v4/live/room/create", (r, p) -> {
            String me = a.me(r);
            if (!a.verified.contains(me)) {
                throw new Api.Fail(403, 40301, "NOT_VERIFIED", "创建房间前请先完成实名认证");
            }
            String id = a.newId();
            JsonObject room = obj("id", id, "name", need(r, "title"), "desc", opt(r, "description"), "owner_id", me,
                    "kind_id", opt(r, "room_kind_id"), "status", "ROOM_STATUS_LIVING", "created_at", now());
            String bg = opt(r, "background");
            JsonArray bgs = new JsonArray();
            if (bg != null) {
                bgs.add(bg);
            }
            room.add("backgroundImgUrls", bgs);
            typ(a, r, room);
            a.rooms.put(id, room);
            a.joinRoom(room, me);
            for (Map.Entry<String, java.util.Set<String>> f : st.follows.entrySet()) {
                if (f.getValue().contains(me)) {
                    a.notify(f.getKey(), me, 52010, obj("jump_scheme", "soda://live/room/" + id));
                }
            }
            return ok(joinAnswer(a, room, me));
        });

        a.post("/v4/live/room/update", (r, p) -> {
            String me = a.me(r);
            JsonObject room = room(a, need(r, "room_id"));
            owner(room, me);
            String title = opt(r, "title");
            if (title != null) {
                room.addProperty("name", title);
            }
            String desc = opt(r, "description");
            if (desc != null) {
                room.addProperty("desc", desc);
            }
            String kind = opt(r, "room_kind_id");
            if (kind != null) {
                room.addProperty("kind_id", kind);
            }
            typ(a, r, room);
            JsonObject settings = r.json != null && r.json.has("settings") && r.json.get("settings").isJsonObject()
                    ? r.json.getAsJsonObject("settings") : new JsonObject();
            if (settings.has("bgm")) {
                room.add("bgm", settings.get("bgm").deepCopy());
            }
            // 房间背景 sends the picked background as a screen setting of no screen type, 玩法公屏 its text or pictures
            String screen = s(settings, "roomMainScreenTyp");
            if (settings.has("bgUrls") && "ROOM_MAIN_SCREEN_TYP_UNSPECIFIED".equals(screen)) {
                room.add("backgroundImgUrls", settings.get("bgUrls").deepCopy());
            } else if ("ROOM_MAIN_SCREEN_TYP_TEXT".equals(screen) || "ROOM_MAIN_SCREEN_TYP_IMAGES".equals(screen)) {
                room.add("roomMainScreen", settings.deepCopy());
            }
            return ok(new JsonObject());
        });

        a.post("/v4/live/room/destroy", (r, p) -> {
            String me = a.me(r);
            JsonObject room = room(a, need(r, "room_id"));
            owner(room, me);
            room.addProperty("status", "ROOM_STATUS_DESTROYED");
            a.roomUsers.remove(s(room, "id"));
            return ok(new JsonObject());
        });

        a.get("/v4/live/room/kinds", (r, p) -> ok(obj("roomKinds", a.roomKinds.deepCopy())));

        a.get("/v4/live/room/[room_id]/users", (r, p) -> {
            String me = a.viewer(r);
            String roomId = p.get("room_id");
            room(a, roomId);
            boolean onlyHost = "1".equals(opt(r, "isOnlyHost"));
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : users(a, roomId).entrySet()) {
                if (!onlyHost || e.getValue().get("isHost").getAsBoolean()) {
                    out.add(a.liveUser(e.getKey(), roomId, me));
                }
            }
            return ok(page(out, r, "users"));
        });

        a.get("/v4/live/user/infos", (r, p) -> {
            String me = a.viewer(r);
            JsonObject map = new JsonObject();
            for (String ruid : list(r, "roomUserIds")) {
                for (Map.Entry<String, LinkedHashMap<String, JsonObject>> room : a.roomUsers.entrySet()) {
                    for (Map.Entry<String, JsonObject> u : room.getValue().entrySet()) {
                        if (u.getValue().get("roomUserId").getAsString().equals(ruid)) {
                            map.add(ruid, a.liveUser(u.getKey(), room.getKey(), me));
                        }
                    }
                }
            }
            return ok(obj("liveUsers", map));
        });

        a.get("/v4/live/user/infos/ids", (r, p) -> {
            String me = a.viewer(r);
            JsonObject map = new JsonObject();
            for (String uid : list(r, "ids")) {
                JsonObject lu = a.liveUser(uid, null, me);
                if (lu != null) {
                    map.add(uid, lu);
                }
            }
            return ok(obj("liveUsers", map));
        });

        a.get("/v4/live/user/rooms", (r, p) -> {
            String me = a.me(r);
            JsonArray out = new JsonArray();
            for (JsonObject room : a.rooms.values()) {
                if (me.equals(s(room, "owner_id")) && living(room)) {
                    out.add(a.room(s(room, "id"), me));
                }
            }
            return ok(obj("rooms", out));
        });

        a.get("/v4/live/user/follows", (r, p) -> {
            String me = a.me(r);
            JsonArray out = new JsonArray();
            for (String f : set(st.follows, me)) {
                JsonObject ru = a.findRoomUser(f);
                if (ru != null) {
                    out.add(a.liveUser(f, s(ru, "room_id"), me));
                }
            }
            return ok(obj("users", out));
        });

        a.post("/v4/live/user/create/behost_request", (r, p) -> {
            String me = a.me(r);
            JsonObject ru = a.findRoomUser(me);
            if (ru == null) {
                throw bad("不在房间中");
            }
            ru.addProperty("behost_request", true);
            // The owner hears of it by an RTM peer message ("someone applies to be host", type 2).
            JsonObject room = room(a, s(ru, "room_id"));
            JsonElement ownerId = a.liveUser(s(room, "owner_id"), s(room, "id"), null).getAsJsonObject("roomUser").get("roomUserId");
            JsonObject request = obj("id", ru.get("roomUserId").getAsLong(), "roomId", num(s(room, "id")),
                    "fromRoomUserId", ru.get("roomUserId").getAsLong(), "toRoomUserId", ownerId.getAsLong(),
                    "beHostRequestStatus", "BE_HOST_REQUEST_STATUS_WAIT_AUDIT", "createdAtTimestamp", now());
            tellRoomUser(ownerId.getAsString(), obj("baseEvent", obj("bizEventType", 2, "id", System.currentTimeMillis()),
                    "beHostRequest", request, "liveUser", a.liveUser(me, s(room, "id"), s(room, "owner_id"))));
            return ok(joinAnswer(a, room, me));
        });

        a.post("/v4/live/user/invite/behost_request", (r, p) -> {
            String me = a.me(r);
            JsonObject target = byUserId(a, need(r, "target_user_id"));
            target.addProperty("invited", true);
            // The invited user hears of it by an RTM peer message ("someone invites to be host", type 7) from the inviter.
            JsonObject request = obj("id", target.get("roomUserId").getAsLong(), "roomId", num(s(target, "room_id")),
                    "toRoomUserId", target.get("roomUserId").getAsLong(),
                    "beHostRequestStatus", "BE_HOST_REQUEST_STATUS_WAIT_AUDIT", "createdAtTimestamp", now());
            tellRoomUser(target.get("roomUserId").getAsString(), obj("baseEvent", obj("bizEventType", 7, "id", System.currentTimeMillis()),
                    "beHostRequest", request, "liveUser", a.liveUser(me, s(target, "room_id"), null)));
            return ok(new JsonObject());
        });

        a.post("/v4/live/user/audit/behost_request", (r, p) -> {
            String me = a.me(r);
            // the owner answering a seat request names the request (its id is the asker's room user id) as room_id
            JsonObject asker = askerOf(a, opt(r, "room_id"));
            JsonObject ru = asker != null ? asker : a.findRoomUser(me);
            if (ru == null) {
                throw bad("不在房间中");
            }
            if ("1".equals(opt(r, "action")) || opt(r, "action") == null) {
                setHost(a, ru, true);
            }
            ru.remove("behost_request");
            ru.remove("invited");
            return ok(new JsonObject());
        });

        a.post("/v4/live/user/host/leave", (r, p) -> {
            String me = a.me(r);
            JsonObject ru = a.findRoomUser(me);
            if (ru != null) {
                setHost(a, ru, false);
            }
            return ok(new JsonObject());
        });

        a.post("/v4/live/user/host/remove", (r, p) -> {
            a.me(r);
            setHost(a, byUserId(a, need(r, "target_user_id")), false);
            return ok(new JsonObject());
        });

        a.post("/v4/live/user/verify", (r, p) -> {
            String me = a.me(r);
            String name = need(r, "name");
            String idNumber = need(r, "id_number");
            boolean pass = name.trim().length() >= 2 && idNumber.matches("\\d{17}[0-9Xx]");
            if (pass) {
                a.verified.add(me);
            }
            return ok(obj("pass", pass));
        });

        // ------------------------------------------------------------ chats, ranking, admin

        a.post("/v4/live/room/chat/create", (r, p) -> {
            String me = a.me(r);
            JsonObject ru = a.findRoomUser(me);
            if (ru == null) {
                throw bad("不在房间中");
            }
            String content = need(r, "content");
            String id = a.newId();
            JsonObject chat = obj("id", id, "room_id", s(ru, "room_id"), "from_id", me, "content", content, "created_at", now());
            tellChat(a, chat, ru.get("roomUserId").getAsString());
            return ok(obj("chat", chat(a, chat, me)));
        });

        a.get("/v4/live/room/[room_id]/chats", (r, p) -> {
            String me = a.viewer(r);
            String roomId = p.get("room_id");
            List<JsonObject> raw = new ArrayList<>();
            for (JsonObject c : a.chats.values()) {
                if (roomId.equals(s(c, "room_id"))) {
                    raw.add(c);
                }
            }
            Api.newestFirst(raw, "created_at");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : raw) {
                out.add(chat(a, c, me));
            }
            return ok(page(out, r, "chats"));
        });

        a.get("/v4/live/room/chat/detail/[chatId]", (r, p) -> {
            JsonObject c = a.chats.get(p.get("chatId"));
            if (c == null) {
                throw notFound("消息不存在");
            }
            return ok(obj("chat", chat(a, c, a.viewer(r))));
        });

        a.get("/v4/live/room/[room_id]/user/ranking", (r, p) -> {
            String me = a.viewer(r);
            String roomId = p.get("room_id");
            room(a, roomId);
            // each user's gifts given in the room, summed (value, bubbles), highest first
            Map<String, long[]> sums = new LinkedHashMap<>();
            for (String uid : users(a, roomId).keySet()) {
                sums.put(uid, new long[2]);
            }
            for (JsonObject o : a.orders.values()) {
                if ("live_reward".equals(s(o, "kind")) && roomId.equals(s(o, "room_id"))) {
                    long[] sum = sums.computeIfAbsent(s(o, "user_id"), k -> new long[2]);
                    sum[0] += o.get("value").getAsLong();
                    sum[1] += o.get("amount").getAsLong();
                }
            }
            List<Map.Entry<String, long[]>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((x, y) -> Long.compare(y.getValue()[1], x.getValue()[1]));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, long[]> e : ranked) {
                list.add(obj("user", a.liveUser(e.getKey(), roomId, me), "value", e.getValue()[0], "valueBubble", e.getValue()[1]));
            }
            long[] mine = me == null ? null : sums.getOrDefault(me, new long[2]);
            JsonObject own = me == null ? null : obj("user", a.liveUser(me, roomId, me), "value", mine[0], "valueBubble", mine[1]);
            return ok(obj("list", list, "ownRanking", own));
        });

        a.post("/v4/live/admin/warn", (r, p) -> warn(a, r, "NOTIFICATION_METHOD_TYP_ALERT"));
        a.post("/v4/live/admin/ban", (r, p) -> warn(a, r, "NOTIFICATION_METHOD_TYP_TOAST"));

        a.get("/v4/live/room/[room_id]/admin/warn_records", (r, p) -> {
            String me = a.viewer(r);
            String target = opt(r, "targetId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : a.warns.values()) {
                if (target == null || target.equals(s(w, "target_id"))) {
                    out.add(warnBean(a, w, me));
                }
            }
            return ok(page(out, r, null));
        });

        // ------------------------------------------------------------ songs

        a.get("/v4/live/room/content/hot_songs", (r, p) -> ok(obj("songs", a.songs.deepCopy())));

        a.get("/v4/live/room/search/song", (r, p) -> {
            String keyword = opt(r, "keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement sng : a.songs) {
                JsonObject o = sng.getAsJsonObject();
                if (keyword == null || Api.matches(s(o, "name"), keyword) || Api.matches(s(o, "singer"), keyword)) {
                    found.add(o.deepCopy());
                }
            }
            JsonObject pg = page(found, r, "songs");
            return ok(pg);
        });

        a.get("/v4/live/room/content/song/[id]", (r, p) -> {
            for (JsonElement sng : a.songs) {
                JsonObject o = sng.getAsJsonObject();
                if (p.get("id").equals(s(o, "id"))) {
                    return ok(obj("songDetail", obj("songSummary", o.deepCopy(), "playUrl", s(o, "playUrl"),
                            "lyricUrl", s(o, "lyricUrl"))));
                }
            }
            throw notFound("歌曲不存在");
        });

        // ------------------------------------------------------------ trade: coins (易拉环)

        a.post("/v4/trade/recharge/alipay", (r, p) -> ok(payBean(newOrder(a, r, "recharge", "alipay"))));
        a.post("/v4/trade/recharge/weixin", (r, p) -> ok(payBean(newOrder(a, r, "recharge", "weixin"))));
        a.post("/v4/trade/buy/alipay", (r, p) -> ok(payBean(newBuyOrder(a, r, "alipay"))));
        a.post("/v4/trade/buy/weixin", (r, p) -> ok(payBean(newBuyOrder(a, r, "weixin"))));
        a.post("/v4/trade/recharge/pay_confirm/client/alipay", (r, p) -> confirm(a, r));
        a.post("/v4/trade/recharge/pay_confirm/client/weixin", (r, p) -> confirm(a, r));

        a.post("/v4/trade/reward/episode", (r, p) -> reward(a, r, "episode", need(r, "episode_id")));
        a.post("/v4/trade/reward/contribution", (r, p) -> reward(a, r, "contribution", need(r, "contribution_id")));
        a.post("/v4/trade/reward/user", (r, p) -> reward(a, r, "user", need(r, "user_id")));
        a.post("/v4/trade/withdraw/alipay", (r, p) -> withdraw(a, r, a.coins, "withdraw"));

        a.get("/v4/trade/user/accounts", (r, p) -> {
            String me = a.me(r);
            JsonArray accounts = new JsonArray();
            accounts.add(obj("id", num(me), "ownerId", me, "balance", balance(a.coins, me),
                    "accountType", "ACCOUNT_TYPE_PERSONAL", "admin", a.user(me, me)));
            for (JsonObject pod : st.podcasts.values()) {
                if (Api.strings(pod.get("author_ids")).contains(me)) {
                    accounts.add(obj("id", num(s(pod, "id")), "ownerId", s(pod, "id"), "balance", balance(a.coins, "podcast:" + s(pod, "id")),
                            "accountType", "ACCOUNT_TYPE_PODCAST", "admin", a.user(me, me), "podcast", a.podcast(s(pod, "id"), me)));
                }
            }
            return ok(obj("accounts", accounts));
        });

        a.get("/v4/trade/user/recharge_orders", (r, p) -> ok(page(paid(orders(a, a.me(r), "recharge", null)), r, null)));
        a.get("/v4/trade/user/buy_orders", (r, p) -> ok(page(paid(orders(a, a.me(r), "buy", null)), r, null)));
        a.get("/v4/trade/user/reward_orders", (r, p) -> ok(page(orders(a, a.me(r), "reward", null), r, null)));
        a.get("/v4/trade/reward_orders", (r, p) -> {
            a.me(r);
            return ok(page(orders(a, null, "reward", opt(r, "targetId")), r, null));
        });
        a.get("/v4/trade/podcast/buy_orders", (r, p) -> {
            a.me(r);
            return ok(page(paid(orders(a, null, "buy", opt(r, "podcast_id"))), r, null));
        });
        a.get("/v4/trade/accounts/withdraw_orders", (r, p) -> {
            a.me(r);
            // the withdrawals from the accounts of the owners asked for (a user's personal account, a podcast's)
            List<String> owners = list(r, "ownerIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(a, null, "withdraw", null)) {
                if (owners.contains(s(a.orders.get(s(o, "orderNo")), "owner_id"))) {
                    out.add(o);
                }
            }
            return ok(page(out, r, null));
        });

        // ------------------------------------------------------------ trade: live bubbles

        a.get("/v4/live/trade/goods/rewards", (r, p) -> ok(obj("list", a.rewardGoods.deepCopy())));
        a.get("/v4/live/trade/goods/android/recharges", (r, p) -> ok(obj("list", a.rechargeGoods.deepCopy())));
        a.post("/v4/live/trade/recharge/alipay", (r, p) -> ok(payBean(newOrder(a, r, "live_recharge", "alipay"))));
        a.post("/v4/live/trade/recharge/weixin", (r, p) -> ok(payBean(newOrder(a, r, "live_recharge", "weixin"))));
        a.post("/v4/live/trade/recharge/pay_confirm/client/alipay", (r, p) -> confirm(a, r));
        a.post("/v4/live/trade/recharge/pay_confirm/client/weixin", (r, p) -> confirm(a, r));
        a.post("/v4/live/trade/withdraw/alipay", (r, p) -> withdraw(a, r, a.liveIncome, "live_withdraw"));

        a.post("/v4/live/trade/reward/user", (r, p) -> {
            String me = a.me(r);
            JsonObject target = byRoomUserId(a, need(r, "target_room_user_id"));
            String goodsId = need(r, "goods_id");
            JsonObject goods = new JsonObject();
            for (JsonElement g : a.rewardGoods) {
                if (goodsId.equals(s(g.getAsJsonObject(), "id"))) {
                    goods = g.getAsJsonObject();
                }
            }
            long count = Math.max(1, num(opt(r, "count")));
            long total = (goods.has("payBubble") ? goods.get("payBubble").getAsLong() : 0) * count;
            if (balance(a.bubbles, me) < total) {
                throw new Api.Fail(400, 40200, "ERROR_REASON_NOT_SUFFICIENT_FUNDS", "余额不足，请先充值");
            }
            a.bubbles.put(me, balance(a.bubbles, me) - total);
            // the receiver's live income grows by the gift
            String roomId = s(target, "room_id");
            String to = null;
            for (Map.Entry<String, JsonObject> e : users(a, roomId).entrySet()) {
                if (e.getValue() == target) {
                    to = e.getKey();
                }
            }
            a.liveIncome.put(to, balance(a.liveIncome, to) + total);
            JsonObject order = obj("orderNo", a.newId(), "kind", "live_reward", "user_id", me, "target_room_user_id",
                    target.get("roomUserId").getAsString(), "target_id", to, "room_id", roomId, "goods", goods.deepCopy(),
                    "count", count, "value", (goods.has("payValue") ? goods.get("payValue").getAsLong() : 0) * count,
                    "amount", total, "status", "ORDER_STATUS_PAY_SUCCESS", "created_at", now(), "paid_at", now());
            a.orders.put(s(order, "orderNo"), order);
            // the room hears the gift as a reward chat carrying its order
            String id = a.newId();
            tellChat(a, obj("id", id, "room_id", roomId, "from_id", me, "created_at", now(),
                    "chat_type", "CHAT_TYPE_REWARD", "order_no", s(order, "orderNo")), "live-server");
            return ok(new JsonObject());
        });

        a.get("/v4/live/trade/user/account", (r, p) -> {
            String me = a.me(r);
            long b = balance(a.bubbles, me);
            long income = balance(a.liveIncome, me);
            // income is kept in bubbles; its cash is in fen, a bubble for 0.1 yuan
            return ok(obj("account", obj("id", num(me), "owner", a.liveUser(me, null, me), "cashBalance", income * 10,
                    "rechargeBalance", b, "withdrawableBubble", income, "rechargeBubble", b)));
        });

        a.get("/v4/live/trade/user/recharge_orders", (r, p) -> ok(page(paid(orders(a, a.me(r), "live_recharge", null)), r, null)));
        // 收入: the gifts the user was given (the app names its own room user as their target); 消费, naming none: those he gave
        a.get("/v4/live/trade/user/reward_orders", (r, p) -> {
            String me = a.me(r);
            String side = opt(r, "target_room_user_id") == null ? "user_id" : "target_id";
            List<JsonObject> raw = new ArrayList<>();
            for (JsonObject o : a.orders.values()) {
                if ("live_reward".equals(s(o, "kind")) && me.equals(s(o, side))) {
                    raw.add(o);
                }
            }
            Api.newestFirst(raw, "created_at");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : raw) {
                out.add(rewardOrder(a, o, me));
            }
            return ok(page(out, r, null));
        });
        a.get("/v4/live/trade/user/withdraw_orders", (r, p) -> ok(page(orders(a, a.me(r), "live_withdraw", null), r, null)));
    }

    // ------------------------------------------------------------------ helpers

    static boolean living(JsonObject room) {
        String status = s(room, "status");
        return status == null || "ROOM_STATUS_LIVING".equals(status);
    }

    static JsonObject room(Api a, String id) {
        JsonObject room = id == null ? null : a.rooms.get(id);
        if (room == null || !living(room)) {
            throw notFound("房间不存在或已关闭");
        }
        return room;
    }

    static void owner(JsonObject room, String me) {
        if (!me.equals(s(room, "owner_id"))) {
            throw new Api.Fail(403, 40300, "PERMISSION_DENIED", "只有房主可以这样做");
        }
    }

    static LinkedHashMap<String, JsonObject> users(Api a, String roomId) {
        LinkedHashMap<String, JsonObject> u = a.roomUsers.get(roomId);
        return u == null ? new LinkedHashMap<String, JsonObject>() : u;
    }

    static JsonObject joinAnswer(Api a, JsonObject room, String me) {
        String id = s(room, "id");
        return obj("rtcToken", "rtc-" + id + "-" + me, "rtmToken", "rtm-" + me, "room", a.room(id, me),
                "joiner", a.liveUser(me, id, me));
    }

    static JsonObject byRoomUserId(Api a, String roomUserId) {
        for (LinkedHashMap<String, JsonObject> m : a.roomUsers.values()) {
            for (JsonObject ru : m.values()) {
                if (ru.get("roomUserId").getAsString().equals(roomUserId)) {
                    return ru;
                }
            }
        }
        throw notFound("房间用户不存在");
    }

    /** User [userId]'s room user, in whatever room they are. */
    static JsonObject byUserId(Api a, String userId) {
        JsonObject ru = a.findRoomUser(userId);
        if (ru == null) {
            throw notFound("房间用户不存在");
        }
        return ru;
    }

    /** The room user whose seat request or invitation has that id, or null. */
    static JsonObject askerOf(Api a, String requestId) {
        for (LinkedHashMap<String, JsonObject> m : a.roomUsers.values()) {
            for (JsonObject ru : m.values()) {
                if ((ru.has("behost_request") || ru.has("invited")) && ru.get("roomUserId").getAsString().equals(requestId)) {
                    return ru;
                }
            }
        }
        return null;
    }

    static void setHost(Api a, JsonObject ru, boolean host) {
        int seat = -1;
        if (host) {
            java.util.Set<Integer> taken = new java.util.HashSet<>();
            for (JsonObject other : users(a, s(ru, "room_id")).values()) {
                taken.add(other.get("hostIdx").getAsInt());
            }
            seat = 0;
            while (taken.contains(seat)) {
                seat++;
            }
        }
        ru.addProperty("isHost", host);
        ru.addProperty("hostIdx", seat);
        // as the real server does, the room's RTM channel hears "host list changed" (1)
        io.agora.rtm.RtmClient.sendChannelMessageFromServer(RTM_APP_ID, s(ru, "room_id"), "live-server",
                obj("baseEvent", obj("bizEventType", 1, "id", System.currentTimeMillis())).toString());
    }

    static JsonObject chat(Api a, JsonObject c, String me) {
        JsonObject chat = obj("id", num(s(c, "id")), "content", s(c, "content"), "from", a.liveUser(s(c, "from_id"), s(c, "room_id"), me),
                "chatType", c.has("chat_type") ? s(c, "chat_type") : "CHAT_TYPE_NORMAL", "chatStatus", "CHAT_STATUS_OK");
        JsonObject o = c.has("order_no") ? a.orders.get(s(c, "order_no")) : null;
        if (o != null) {
            chat.add("chatExtra", obj("rewardOrder", rewardOrder(a, o, me)));
        }
        return chat;
    }

    /** A live gift's order, as the app's LiveRewardOrder reads it. */
    static JsonObject rewardOrder(Api a, JsonObject o, String me) {
        return obj("orderNo", num(s(o, "orderNo")), "orderStatus", s(o, "status"),
                "payBubble", o.get("amount").getAsLong(), "payValueBubble", o.get("amount").getAsLong(),
                "payValue", o.get("value").getAsLong(), "rewardGoods", o.get("goods").deepCopy(), "goodsCount", o.get("count").getAsLong(),
                "rewardUser", a.liveUser(s(o, "user_id"), s(o, "room_id"), me),
                "rewardedUser", a.liveUser(s(o, "target_id"), s(o, "room_id"), me),
                "createdAtTimestamp", o.get("created_at").getAsLong(), "payConfirmTimestamp", o.get("paid_at").getAsLong());
    }

    /** Keeps a chat of the room and, as the real server does, tells the room's RTM channel (named by the room id) "chat created" (12), from [from]. */
    static void tellChat(Api a, JsonObject chat, String from) {
        a.chats.put(s(chat, "id"), chat);
        JsonObject event = obj("baseEvent", obj("bizEventType", 12, "id", num(s(chat, "id"))), "chat", chat(a, chat, null));
        io.agora.rtm.RtmClient.sendChannelMessageFromServer(RTM_APP_ID, s(chat, "room_id"), from, event.toString());
    }

    static BackendServer.Answer warn(Api a, BackendServer.Request r, String method) {
        String me = a.me(r);
        String target = need(r, "target_id");
        String id = a.newId();
        JsonObject w = obj("id", id, "target_id", target, "admin_id", me, "remark", opt(r, "remark"), "method", method,
                "target_type", "2".equals(opt(r, "notification_target_type")) ? "NOTIFICATION_TARGET_TYPE_ROOM" : "NOTIFICATION_TARGET_TYPE_USER",
                "created_at", now());
        a.warns.put(id, w);
        return ok(warnBean(a, w, me));
    }

    static JsonObject warnBean(Api a, JsonObject w, String me) {
        return obj("id", num(s(w, "id")), "targetUser", a.liveUser(s(w, "target_id"), null, me),
                "notificationTargetType", s(w, "target_type"), "notificationMethodTyp", s(w, "method"),
                "remark", s(w, "remark"), "admin", a.liveUser(s(w, "admin_id"), null, me),
                // the warning list formats these as milliseconds
                "createdAtTimestamp", w.get("created_at").getAsLong() * 1000, "updatedAtTimestamp", w.get("created_at").getAsLong() * 1000);
    }

    static long balance(Map<String, Long> m, String key) {
        Long b = m.get(key);
        return b == null ? 0 : b;
    }

    static JsonObject newOrder(Api a, BackendServer.Request r, String kind, String channel) {
        String me = a.me(r);
        // the app sends the amount in fen
        double amount = Double.parseDouble(opt(r, "amount") == null ? "0" : opt(r, "amount"));
        if (amount <= 0) {
            throw bad("充值金额不正确");
        }
        String no = a.newId();
        JsonObject order = obj("orderNo", no, "kind", kind, "channel", channel, "user_id", me,
                "amount", Math.round(amount), "status", "ORDER_STATUS_WAIT_TO_PAY", "created_at", now());
        a.orders.put(no, order);
        return order;
    }

    static JsonObject newBuyOrder(Api a, BackendServer.Request r, String channel) {
        String me = a.me(r);
        String pid = need(r, "podcast_id");
        JsonObject pod = a.podcastRaw(pid);
        if (!a.isPaidPodcast(pod)) {
            throw bad("该播客无需购买");
        }
        if (a.hasBought(me, pid)) {
            throw bad("已购买过该播客");
        }
        String no = a.newId();
        JsonObject order = obj("orderNo", no, "kind", "buy", "channel", channel, "user_id", me, "podcast_id", pid,
                "amount", pod.get("price").getAsLong(), "status", "ORDER_STATUS_WAIT_TO_PAY", "created_at", now());
        a.orders.put(no, order);
        return order;
    }

    /** The client SDK's parameters for the order; nothing here can complete a payment. */
    static JsonObject payBean(JsonObject order) {
        String no = s(order, "orderNo");
        return obj("id", no, "orderNo", num(no), "noncestr", "n" + no, "timestamp", now(), "prepayid", "wx-prepay-" + no,
                "partnerid", "standin-partner", "appid", "standin-app", "sign", "unsigned", "userId", s(order, "user_id"),
                "state", "WAIT_TO_PAY", "feeInCents", order.get("amount").getAsLong(),
                "orderStr", "alipay_sdk=standin&out_trade_no=" + no + "&total_amount=" + order.get("amount").getAsLong() / 100.0);
    }

    /** A client's "I paid" is only believed when the order really was paid (by a test). */
    static BackendServer.Answer confirm(Api a, BackendServer.Request r) {
        String me = a.me(r);
        JsonObject order = a.orders.get(need(r, "order_id"));
        if (order == null || !me.equals(s(order, "user_id"))) {
            throw notFound("订单不存在");
        }
        if (!"ORDER_STATUS_PAY_SUCCESS".equals(s(order, "status"))) {
            throw new Api.Fail(402, 40201, "ORDER_NOT_PAID", "订单尚未支付");
        }
        return ok(obj("orderNo", num(s(order, "orderNo")), "orderStatus", s(order, "status")));
    }

    /** Keeps the type and subject a room's creation or update names (room_typ, room_subject_id) from the room kinds' types. */
    static void typ(Api a, BackendServer.Request r, JsonObject room) {
        String typ = opt(r, "room_typ");
        String subject = opt(r, "room_subject_id");
        for (JsonElement k : a.roomKinds) {
            for (JsonElement t : k.getAsJsonObject().getAsJsonArray("configTyps")) {
                if (s(t.getAsJsonObject(), "id").equals(typ)) {
                    room.add("typ", t.deepCopy());
                }
                for (JsonElement sub : t.getAsJsonObject().getAsJsonArray("configSubjects")) {
                    if (s(sub.getAsJsonObject(), "id").equals(subject)) {
                        room.add("subject", sub.deepCopy());
                    }
                }
            }
        }
    }

    static BackendServer.Answer reward(Api a, BackendServer.Request r, String kind, String target) {
        String me = a.me(r);
        // an episode's reward pays its count (its anchor is the second it was given at); a user's, its amount
        long amount = num(opt(r, "count", "amount"));
        if (amount <= 0) {
            throw bad("打赏数量不正确");
        }
        if (balance(a.coins, me) < amount) {
            throw new Api.Fail(400, 40000, "ERROR_REASON_USER_BALANCE_NOT_ENOUGH", "余额不足，请先充值");
        }
        a.coins.put(me, balance(a.coins, me) - amount);
        String no = a.newId();
        a.orders.put(no, obj("orderNo", no, "kind", "reward", "reward_kind", kind, "target_id", target, "user_id", me,
                "amount", amount, "status", "ORDER_STATUS_PAY_SUCCESS", "created_at", now(), "paid_at", now()));
        JsonObject order = bean(a, a.orders.get(no), "reward", me);
        if ("user".equals(kind)) {
            a.notify(target, me, 52001, obj("bizNotificationPodcasterRewardedExtra", obj("order", order)));
            return ok(new JsonObject());
        }
        // an episode's reward goes to its podcast's authors, a contribution's to its author
        boolean ep = "episode".equals(kind);
        JsonObject e = a.episodeRaw(target);
        JsonObject pod = a.store.podcasts.get(s(e, "podcast_id"));
        for (String to : ep && pod != null ? Api.strings(pod.get("author_ids")) : Collections.singleton(s(e, "author_id"))) {
            a.notify(to, me, ep ? 52000 : 52005, obj(ep ? "bizNotificationPodcasterEpisodeRewardedExtra" : "bizNotificationContributionRewardedExtra",
                    obj(ep ? "rewardedEpisode" : "rewardedContribution", a.episode(target, null), "order", order)));
        }
        return ok(new JsonObject());
    }

    static BackendServer.Answer withdraw(Api a, BackendServer.Request r, Map<String, Long> balances, String kind) {
        String me = a.me(r);
        if (!set(a.binds, me).contains("BIND_TYPE_ALIPAY")) {
            throw bad("请先绑定支付宝");
        }
        long amount = num(opt(r, "amount", "bubble_amount"));
        String owner = opt(r, "owner_id");
        String key = owner == null || owner.equals(me) ? me : "podcast:" + owner;
        if (amount <= 0 || balance(balances, key) < amount) {
            throw new Api.Fail(402, 40200, "INSUFFICIENT_BALANCE", "可提现余额不足");
        }
        balances.put(key, balance(balances, key) - amount);
        String no = a.newId();
        a.orders.put(no, obj("orderNo", no, "kind", kind, "user_id", me, "owner_id", key.equals(me) ? me : owner, "amount", amount,
                "status", "ORDER_STATUS_WAIT_TO_PAY", "created_at", now()));
        // a podcast account's withdrawal notifies its podcast's authors (52004), with the order, who made it and the
        // account it left; a personal or live withdrawal sends none
        if (!key.equals(me)) {
            JsonObject order = bean(a, a.orders.get(no), kind, me);
            order.add("operator", a.user(me, me));
            order.add("account", obj("ownerId", owner, "accountType", "ACCOUNT_TYPE_PODCAST", "admin", a.user(me, me), "podcast", a.podcast(owner, me)));
            for (String to : Api.strings(a.store.podcasts.get(owner).get("author_ids"))) {
                a.notify(to, null, 52004, obj("bizNotificationPodcasterAccountWithdrawedExtra", obj("order", order)));
            }
        }
        return ok(new JsonObject());
    }

    /** Orders of [kind], of [user] (or anyone), optionally about [target] (podcast or user id). */
    static List<JsonObject> orders(Api a, String user, String kind, String target) {
        List<JsonObject> raw = new ArrayList<>();
        for (JsonObject o : a.orders.values()) {
            if (kind.equals(s(o, "kind")) && (user == null || user.equals(s(o, "user_id")))
                    && (target == null || target.equals(s(o, "podcast_id")) || target.equals(s(o, "target_id")))) {
                raw.add(o);
            }
        }
        Api.newestFirst(raw, "created_at");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : raw) {
            out.add(bean(a, o, kind, user));
        }
        return out;
    }

    /** A stored order as the app's order bean reads it, seen by [user]. */
    private static JsonObject bean(Api a, JsonObject o, String kind, String user) {
        long amount = o.get("amount").getAsLong();
        JsonObject bean = obj("orderNo", s(o, "orderNo"), "orderStatus", s(o, "status"),
                "payFee", amount, "payValue", amount,
                "coinAmount", "recharge".equals(kind) ? coins(amount) : amount, "withdrawCoinAmount", amount,
                "withdrawFee", amount, "withdrawBubble", amount, "payBubble", "live_recharge".equals(kind) ? bubbles(amount) : amount,
                "payValueBubble", "live_recharge".equals(kind) ? bubbles(amount) : amount,
                "createdAtTimestamp", o.get("created_at").getAsLong(), "createAtTimestamp", o.get("created_at").getAsLong(),
                "payConfirmTimestamp", o.has("paid_at") ? o.get("paid_at").getAsLong() : 0L,
                "rewardUser", a.user(s(o, "user_id"), user));
        if (s(o, "podcast_id") != null) {
            bean.add("buyer", a.user(s(o, "user_id"), user));
            bean.add("boughtPodcastSummary", a.podcast(s(o, "podcast_id"), user));
        }
        if ("reward".equals(kind)) {
            String rk = s(o, "reward_kind");
            bean.addProperty("rewardType", "user".equals(rk) ? "REWARD_TYPE_PERSON" : "REWARD_TYPE_PODCAST");
            if ("user".equals(rk)) {
                bean.add("rewardedUser", a.user(s(o, "target_id"), user));
            } else if (a.store.episodes.containsKey(s(o, "target_id"))) {
                String pid = s(a.store.episodes.get(s(o, "target_id")), "podcast_id");
                if (pid != null) {
                    bean.add("rewardPodcastSummary", a.podcast(pid, user));
                }
            }
        }
        return bean;
    }

    private static RtmClient rtm;

    /** Sends a room event to one room user as the live server does: an RTM peer message, kept until its login. */
    static synchronized void tellRoomUser(String roomUserId, JsonObject event) {
        if (rtm == null) {
            rtm = RtmClient.createInstance(null, RTM_APP_ID, null);
            rtm.login(null, "live-server", null);
        }
        SendMessageOptions options = new SendMessageOptions();
        options.enableOfflineMessaging = true;
        rtm.sendMessageToPeer(roomUserId, rtm.createMessage(event.toString()), options, null);
    }

    /** Only the paid ones of [orders] (purchases, recharges). */
    static List<JsonObject> paid(List<JsonObject> orders) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if ("ORDER_STATUS_PAY_SUCCESS".equals(s(o, "orderStatus"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The coins a recharge of [fen] buys: one coin for 2 yuan, as the wallet's recharge dialog shows. */
    static long coins(long fen) {
        return fen / 200;
    }

    /** The live bubbles a recharge of [fen] buys: one for 0.1 yuan, as the live recharge dialog counts. */
    static long bubbles(long fen) {
        return fen / 10;
    }

    /** Marks an order paid, as the payment provider's callback would; tests only. */
    static boolean markPaid(Api a, String orderNo) {
        JsonObject o = a.orders.get(orderNo);
        if (o == null) {
            return false;
        }
        o.addProperty("status", "ORDER_STATUS_PAY_SUCCESS");
        o.addProperty("paid_at", now());
        String user = s(o, "user_id");
        String kind = s(o, "kind");
        if ("recharge".equals(kind)) {
            a.coins.put(user, balance(a.coins, user) + coins(o.get("amount").getAsLong()));
        } else if ("live_recharge".equals(kind)) {
            a.bubbles.put(user, balance(a.bubbles, user) + bubbles(o.get("amount").getAsLong()));
        } else if ("buy".equals(kind)) {
            set(a.bought, user).add(s(o, "podcast_id"));
        }
        return true;
    }
}
