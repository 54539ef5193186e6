/*
 * Declares one native method that takes an integer crash type and returns an int from native code.
 */
package com.didichuxing.ndksotest;

import com.didi.hotpatch.Hack;

public class NativeCrash {
    {
            if (Boolean.FALSE)
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
    }

    public static native int makeNativeCrash(int crashType);
}
