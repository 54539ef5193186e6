package com.didi.app.nova.foundation.swarm;

import com.didi.hotpatch.Hack;
import com.didichuxing.swarm.toolkit.LogFileService;

import java.io.File;

class SwarmFileProvider implements LogFileService {
    SwarmFileProvider() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public File[] getFileDirs() {
        // Returns null, not an empty array, so callers must check for null before iterating.
        return null;
    }
}
