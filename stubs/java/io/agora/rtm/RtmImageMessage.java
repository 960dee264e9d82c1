// Stand-in for the Agora SDK (no Java classes served): an image message; never sent here, only named by listeners.
package io.agora.rtm;

public class RtmImageMessage {
}
