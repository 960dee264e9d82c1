// Stand-in for the Agora SDK (no Java classes served): with enableOfflineMessaging a peer message to an offline user waits for its login.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
