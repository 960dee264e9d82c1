// Stand-in for the Agora SDK (no Java classes served): whether the channel's members are told of an attribute change.
package io.agora.rtm;

public class ChannelAttributeOptions {
    final boolean enableNotificationToChannelMembers;

    public ChannelAttributeOptions(boolean enableNotificationToChannelMembers) {
        this.enableNotificationToChannelMembers = enableNotificationToChannelMembers;
    }
}
