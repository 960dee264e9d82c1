// Stand-in for the Agora SDK (no Java classes served): an RTM channel of one client; joining, leaving and messages reach the other clients in it through RtmClient's in-memory hub.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
    private final RtmClient client;
    private final String id;
    final RtmChannelListener listener;
    private String memberId; // the user id while joined

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        String error = null;
        List<RtmChannel> others = null;
        synchronized (RtmClient.HUB) {
            if (client.userId == null) error = "not logged in";
            for (RtmChannel channel : client.joined) if (channel.id.equals(id)) error = "already joined";
            if (error == null) {
                others = new ArrayList<>(client.members(id));
                client.members(id).add(this);
                client.joined.add(this);
                memberId = client.userId;
            }
        }
        if (error != null) {
            // Every failure here carries code 1, while the real SDK gives each cause its own error
            // code.
            RtmClient.fail(callback, 1, error);
            return;
        }
        RtmClient.ok(callback);
        tell(others, true, new RtmChannelMember(memberId, id));
    }

    public void leave(ResultCallback<Void> callback) {
        String member = memberId;
        List<RtmChannel> others = null;
        synchronized (RtmClient.HUB) {
            if (member != null) {
                client.members(id).remove(this);
                client.joined.remove(this);
                others = new ArrayList<>(client.members(id));
                memberId = null;
            }
        }
        if (member == null) {
            RtmClient.fail(callback, 1, "not joined");
            return;
        }
        RtmClient.ok(callback);
        tell(others, false, new RtmChannelMember(member, id));
    }

    /** Every other member of the channel gets the message; the sender does not. */
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        String member = memberId;
        List<RtmChannel> others = null;
        synchronized (RtmClient.HUB) {
            if (member != null) {
                others = new ArrayList<>(client.members(id));
                others.remove(this);
            }
        }
        if (member == null || message == null) {
            RtmClient.fail(callback, 1, member == null ? "not joined" : "no message");
            return;
        }
        RtmChannelMember from = new RtmChannelMember(member, id);
        for (RtmChannel channel : others) {
            if (channel.listener != null) channel.listener.onMessageReceived(message, from);
        }
        RtmClient.ok(callback);
    }

    private void tell(List<RtmChannel> others, boolean joined, RtmChannelMember member) {
        int count = others.size() + (joined ? 1 : 0);
        for (RtmChannel channel : others) {
            if (channel.listener == null) continue;
            if (joined) channel.listener.onMemberJoined(member);
            else channel.listener.onMemberLeft(member);
            channel.listener.onMemberCountUpdated(count);
        }
        if (joined && listener != null) listener.onMemberCountUpdated(count);
    }
}
