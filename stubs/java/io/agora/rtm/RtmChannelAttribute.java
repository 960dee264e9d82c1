// Stand-in for the Agora SDK (no Java classes served): one key/value attribute of a channel, with who set it and when.
package io.agora.rtm;

public class RtmChannelAttribute {
    private final String key;
    private final String value;
    private final String lastUpdateUserId;
    private final long lastUpdateTs;

    public RtmChannelAttribute(String key, String value, String lastUpdateUserId, long lastUpdateTs) {
        this.key = key;
        this.value = value;
        this.lastUpdateUserId = lastUpdateUserId;
        this.lastUpdateTs = lastUpdateTs;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "RtmChannelAttribute{" + key + "=" + value + ", by " + lastUpdateUserId + " at " + lastUpdateTs + "}";
    }
}
