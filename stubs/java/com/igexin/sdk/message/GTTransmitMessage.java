// Stand-in for Getui push (a service not rebuilt here): a pass-through message, carrying the payload bytes the server pushed.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "GTTransmitMessage{payload=" + (payload == null ? 0 : payload.length) + " bytes}";
    }
}
