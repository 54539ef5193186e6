// Stand-in for the TTS SDK's com.didi.tts.PlayData: one announcement: a text to synthesize or a
// sound resource to play, its priority, and the next item of its chain (played right after it).
package com.didi.tts;

public class PlayData {

    /** Ordered by weight: a later value interrupts an earlier one, and is taken from the queue first. */
    public enum TtsPriority {
        NORMAL_PRIORITY, MIDDLE_PRIORITY, HIGH_PRIORITY
    }

    public String text;
    public int resId;
    public TtsPriority priority;
    public PlayData next;

    public PlayData(String text, TtsPriority priority) {
        this.text = text;
        this.priority = priority;
    }

    public PlayData(int resId, TtsPriority priority) {
        this.resId = resId;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "PlayData{" + (resId != 0 ? "res=" + resId : text) + ", " + priority + "}";
    }
}
