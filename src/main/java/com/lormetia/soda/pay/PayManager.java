/*
 * Holds one pay listener for the whole process. register stores it with a channel and a request
 * id, and the notify methods forward later outcomes to it, doing nothing when none is registered.
 */
package com.lormetia.soda.pay;

public class PayManager {
    private static PayManager instance;

    private PayListener listener;

    private long requestId;

    private int channel;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void notifySuccess(String info) {
        if (listener != null) {
            listener.onSuccess(info);
        }
    }

    public void notifyEmptyResult() {
        if (listener != null) {
            // The result is passed as null, along with the channel and id from the latest register
            // call.
            listener.onResult(this.channel, this.requestId, null);
        }
    }

    public void notifyResult(String result) {
        if (listener != null) {
            listener.onResult(this.channel, this.requestId, result);
        }
    }

    public void register(PayListener listener, int channel, long requestId) {
        // A new call replaces any earlier listener, channel and id.
        this.listener = listener;
        this.requestId = requestId;
        this.channel = channel;
    }

    public interface PayListener {
        void onSuccess(String message);

        void onResult(int channel, long id, String result);
    }

}
