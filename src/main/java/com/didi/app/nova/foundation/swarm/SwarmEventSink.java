package com.didi.app.nova.foundation.swarm;

import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.toolkit.EventSink;

class SwarmEventSink implements EventSink {
    SwarmEventSink() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Every event is discarded: nothing is stored, logged or forwarded.
     */
    @Override
    public void onEvent(Object event) {
    }
}
