// Stand-in for the Agora SDK (no Java classes served): the RTC engine, one per process. No audio passes; joining and
// leaving a channel answer with the callbacks the real engine sends, on the handler given to create(), from the engine's
// own callback thread, and joined speakers are reported with volume 0 while volume indication is on.
package io.agora.rtc2;

import android.content.Context;

import io.agora.mediaplayer.IMediaPlayer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class RtcEngine {
    private static Engine engine;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || handler == null) throw new Exception("invalid app id or handler");
        if (engine == null) engine = new Engine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.callbacks.shutdown();
            engine = null;
        }
    }

    public abstract int setClientRole(int role);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int renewToken(String token);

    public abstract int muteRemoteAudioStream(int uid, boolean muted);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract IAudioEffectManager getAudioEffectManager();

    public abstract IMediaPlayer createMediaPlayer();

    private static final class Engine extends RtcEngine {
        final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "RtcEngine-callbacks");
            t.setDaemon(true);
            return t;
        });
        private final IRtcEngineEventHandler handler;
        private final IAudioEffectManager effects = new IAudioEffectManager();
        private final Set<Integer> mutedRemote = new HashSet<>();
        private String channel;
        private int uid;
        private int role = 2;
        private long joinedAt;
        private ScheduledFuture<?> volumes;

        Engine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public synchronized int setClientRole(int role) {
            if (role != 1 && role != 2) return -2;
            this.role = role;
            return 0;
        }

        @Override
        public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            if (channelName == null || channelName.isEmpty()) return -2;
            if (token == null || token.isEmpty()) return -2;
            if (channel != null) return -17; // ERR_JOIN_CHANNEL_REJECTED: already in a channel
            channel = channelName;
            uid = optionalUid;
            joinedAt = System.currentTimeMillis();
            final String c = channelName;
            final int u = optionalUid;
            // The uid given to joinChannel is passed back unchanged, so a 0 stays 0 here, whereas
            // the real engine, when asked to join with uid 0, picks a uid itself and reports it in
            // onJoinChannelSuccess.
            callbacks.execute(() -> handler.onJoinChannelSuccess(c, u, 0));
            return 0;
        }

        @Override
        public synchronized int leaveChannel() {
            if (channel == null) return 0;
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            channel = null;
            mutedRemote.clear();
            callbacks.execute(() -> handler.onLeaveChannel(stats));
            return 0;
        }

        @Override
        public synchronized int renewToken(String token) {
            return token == null || token.isEmpty() ? -2 : 0;
        }

        @Override
        public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
            if (muted) mutedRemote.add(uid); else mutedRemote.remove(uid);
            return 0;
        }

        @Override
        public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
            if (volumes != null) volumes.cancel(false);
            volumes = null;
            if (interval <= 0) return 0;
            volumes = callbacks.scheduleAtFixedRate(this::reportVolumes, interval, interval, TimeUnit.MILLISECONDS);
            return 0;
        }

        private void reportVolumes() {
            IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
            synchronized (this) {
                // Only the local user, as uid 0, is ever reported here; the real engine also
                // reports the remote speakers it hears in this callback.
                if (channel == null || role != 1) return;
                IRtcEngineEventHandler.AudioVolumeInfo self = new IRtcEngineEventHandler.AudioVolumeInfo();
                self.uid = 0; // the local user is reported as uid 0, as the real engine does
                self.volume = 0;
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[]{self};
            }
            handler.onAudioVolumeIndication(speakers, 0);
        }

        @Override
        public IAudioEffectManager getAudioEffectManager() {
            return effects;
        }

        @Override
        public IMediaPlayer createMediaPlayer() {
            return new IMediaPlayer(callbacks);
        }
    }
}
