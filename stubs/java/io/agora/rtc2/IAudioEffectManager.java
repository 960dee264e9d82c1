// Stand-in for the Agora SDK (no Java classes served): the engine's sound-effect manager; effects are kept by id and "played" silently.
package io.agora.rtc2;

import java.util.HashMap;
import java.util.Map;

public class IAudioEffectManager {
    private final Map<Integer, String> effects = new HashMap<>();

    IAudioEffectManager() {
    }

    public synchronized int preloadEffect(int soundId, String filePath) {
        if (filePath == null) return -2;
        effects.put(soundId, filePath);
        return 0;
    }

    /** There is no audio device: a known or given file counts as played. */
    public synchronized int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
        if (filePath == null && !effects.containsKey(soundId)) return -2;
        if (filePath != null) effects.put(soundId, filePath);
        return 0;
    }
}
