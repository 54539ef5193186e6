package com.didi.map.slidingdowngrade.model;

import com.didi.hotpatch.Hack;

public enum RenderStrategy {
    SLIDE,
    SKIP;
    private RenderStrategy() {
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
