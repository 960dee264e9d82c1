// Stand-in for libpag's PAGView (com.tencent.tav:libpag): the served AAR renders PAG animations with a
// native library built for Android only. This view keeps the animation it is given and whether it
// plays; it draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private int repeatCount = 1;
    private int scaleMode = PAGScaleMode.LetterBox;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the composition, if there is one. */
    public void play() {
        // Only a flag; libpag's play starts rendering frames into the view.
        playing = composition != null;
    }

    public void stop() {
        playing = false;
    }

    /** Redraws the current frame; nothing is drawn here. */
    public boolean flush() {
        // True without drawing anything; libpag's flush renders the current frame.
        return true;
    }
}
