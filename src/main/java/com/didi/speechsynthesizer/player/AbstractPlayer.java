/*
 * Base for speech players: holds the shared config, listener, data source, stream type and state
 * flags, and routes pause and stop to overridable hooks.
 */
package com.didi.speechsynthesizer.player;

import com.didi.hotpatch.Hack;
import com.didi.speechsynthesizer.config.SpeechConfig;
import com.didi.speechsynthesizer.data.DataSource;

public abstract class AbstractPlayer implements PlayerControl {

    protected SpeechConfig config;

    protected PlayerListener listener;

    /**
     * Subclasses pass this to the platform player when they prepare playback. setStreamType
     * replaces it.
     */
    protected int streamType = 3;

    protected boolean prepared = false;

    protected boolean started = false;

    protected boolean completed = false;

    protected boolean failed = false;

    protected boolean released = false;

    protected DataSource dataSource;

    protected volatile boolean running = false;

    public AbstractPlayer() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void setStreamType(int type){
        this.streamType = type;
    }

    @Override
    public void pause() {
        // By default pause and stop forward to hooks that do nothing here. A subclass therefore
        // overrides the hooks or replaces pause and stop, as MediaFilePlayer does.
        onPause(true);
    }

    @Deprecated
    protected void onPause(boolean isFinished) {

    }

    @Override
    public void stop() {
        onStop(true, false);
    }

    @Deprecated
    protected void onStop(boolean isFinished, boolean isError) {

    }
}
