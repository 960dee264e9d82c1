// Stand-in for the Agora SDK (no Java classes served): the RTC event handler the app extends, with the stats and volume report types it names.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public static class RtcStats {
        public int totalDuration;
    }

    /** The volume of one speaker, reported with the user id. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }
}
