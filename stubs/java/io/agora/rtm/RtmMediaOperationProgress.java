// Stand-in for the Agora SDK (no Java classes served): media upload/download progress; never reported here.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
