// Stand-in for the Agora SDK (no Java classes served): RTM clients of one app id meet in a static in-memory hub, where peer messages, channels and channel attributes pass between them, and the backend stand-in's server messages reach a channel; callbacks run on the caller's thread.
package io.agora.rtm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    // The hub; every map is keyed by app id + "\n" + user id or channel id, and guarded by HUB.
    static final Object HUB = new Object();
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();
    private static final Map<String, List<Object[]>> OFFLINE = new HashMap<>(); // {RtmMessage, sender id}
    private static final Map<String, List<RtmChannel>> CHANNELS = new HashMap<>();
    private static final Map<String, Map<String, RtmChannelAttribute>> ATTRIBUTES = new HashMap<>();

    private final String appId;
    private final RtmClientListener listener;
    volatile String userId; // null while logged out
    final List<RtmChannel> joined = new ArrayList<>();

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(appId, listener);
    }

    /** A second login of the same user id takes over: the older client leaves its channels and gets state 5, reason 8. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, 1, "invalid user id");
            return;
        }
        boolean already;
        RtmClient previous = null;
        List<Object[]> waiting = null;
        synchronized (HUB) {
            already = this.userId != null;
            if (!already) {
                previous = ONLINE.put(key(userId), this);
                waiting = OFFLINE.remove(key(userId));
                this.userId = userId;
            }
        }
        if (already) {
            fail(callback, 8, "already logged in");
            return;
        }
        if (previous != null) {
            previous.logout(null);
            if (previous.listener != null) previous.listener.onConnectionStateChanged(5, 8);
        }
        // Only the result callback follows a login here; the real client also reports the
        // connecting and connected states to its own listener through onConnectionStateChanged,
        // which this stub never does for its own login or logout.
        ok(callback);
        if (waiting != null && listener != null) {
            for (Object[] m : waiting) listener.onMessageReceived((RtmMessage) m[0], (String) m[1]);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        List<RtmChannel> channels;
        synchronized (HUB) {
            if (userId != null && ONLINE.get(key(userId)) == this) ONLINE.remove(key(userId));
            channels = new ArrayList<>(joined);
        }
        for (RtmChannel channel : channels) channel.leave(null);
        userId = null;
        ok(callback);
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        if (userId == null) fail(callback, 1, "not logged in");
        else ok(callback);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return channelId == null || channelId.isEmpty() ? null : new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    /** An offline peer gets the message at its next login when offline messaging is enabled; otherwise the send fails. */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        String from = userId;
        boolean keep = options != null && options.enableOfflineMessaging;
        RtmClient peer;
        synchronized (HUB) {
            peer = ONLINE.get(key(peerId));
            if (from != null && message != null && peer == null && keep) {
                List<Object[]> list = OFFLINE.get(key(peerId));
                if (list == null) OFFLINE.put(key(peerId), list = new ArrayList<>());
                list.add(new Object[] {message, from});
            }
        }
        if (from == null || message == null) {
            fail(callback, 1, from == null ? "not logged in" : "no message");
        } else if (peer != null) {
            if (peer.listener != null) peer.listener.onMessageReceived(message, from);
            ok(callback);
        } else if (keep) {
            ok(callback);
        } else {
            fail(callback, 1, "peer offline");
        }
    }

    /** Keeps the attributes by key in the named channel (joined or not) and, if the options ask, sends all of them to its members. */
    public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes,
                                             ChannelAttributeOptions options, ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, 1, "not logged in");
            return;
        }
        List<RtmChannelAttribute> all;
        List<RtmChannel> members;
        synchronized (HUB) {
            Map<String, RtmChannelAttribute> map = ATTRIBUTES.get(key(channelId));
            if (map == null) ATTRIBUTES.put(key(channelId), map = new LinkedHashMap<>());
            for (RtmChannelAttribute attribute : attributes) map.put(attribute.getKey(), attribute);
            all = new ArrayList<>(map.values());
            members = options != null && options.enableNotificationToChannelMembers
                    ? new ArrayList<>(members(channelId)) : Collections.<RtmChannel>emptyList();
        }
        ok(callback);
        for (RtmChannel member : members) {
            if (member.listener != null) member.listener.onAttributesUpdated(new ArrayList<>(all));
        }
    }

    /**
     * A message the app's server sends to a channel (Agora's RTM server API), e.g. "chat created":
     * every member gets it from [fromId]. The backend stand-in, in the same process, calls it.
     */
    public static void sendChannelMessageFromServer(String appId, String channelId, String fromId, String text) {
        List<RtmChannel> members;
        synchronized (HUB) {
            List<RtmChannel> list = CHANNELS.get(appId + "\n" + channelId);
            members = list == null ? Collections.<RtmChannel>emptyList() : new ArrayList<>(list);
        }
        RtmMessage message = new RtmMessage(text);
        for (RtmChannel member : members) {
            if (member.listener != null) member.listener.onMessageReceived(message, new RtmChannelMember(fromId, channelId));
        }
    }

    /** The live list of joined channel objects of the channel; call with HUB held. */
    List<RtmChannel> members(String channelId) {
        List<RtmChannel> list = CHANNELS.get(key(channelId));
        if (list == null) CHANNELS.put(key(channelId), list = new ArrayList<>());
        return list;
    }

    private String key(String id) {
        return appId + "\n" + id;
    }

    static void ok(ResultCallback<Void> callback) {
        if (callback != null) callback.onSuccess(null);
    }

    static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) callback.onFailure(new ErrorInfo(code, description));
    }
}
