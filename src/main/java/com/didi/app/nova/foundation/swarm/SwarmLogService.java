/*
 * Supplies the toolkit's LogService as a class that overrides nothing. It only holds a static
 * logger tagged "LogService" and the constructor.
 */
package com.didi.app.nova.foundation.swarm;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger2;
import com.didichuxing.swarm.toolkit.LogService;

class SwarmLogService implements LogService {
    private static final Logger2 logger = LoggerProvider.getLogger("LogService");

    SwarmLogService() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
