// Stand-in for the Agora SDK (no Java classes served): the RTC event handler the app extends, with the stats and volume report types it names.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onLeaveChannel(RtcStats stats) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public static class RtcStats {
    }

    /** The volume of one speaker, reported with the user id. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }
}
