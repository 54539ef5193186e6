package org.webkit.android_jsc;

import com.didi.hotpatch.Hack;

public final class R {

    public R() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

}
