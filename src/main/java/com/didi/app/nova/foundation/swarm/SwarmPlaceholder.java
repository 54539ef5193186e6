package com.didi.app.nova.foundation.swarm;

import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.toolkit.ToolkitService;

/**
 * Implements the toolkit ToolkitService with no members. Constructing it has no side effects.
 */
class SwarmPlaceholder implements ToolkitService {
    SwarmPlaceholder() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
