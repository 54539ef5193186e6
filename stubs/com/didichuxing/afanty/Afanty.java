// Stand-in for the Afanty crash/log-catching SDK's entry com.didichuxing.afanty.Afanty: only the
// on/off switch the app sets.
package com.didichuxing.afanty;

import android.util.Log;

public final class Afanty {

    private static volatile boolean enabled;

    private Afanty() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        Log.i("Afanty", "enabled=" + value);
    }
}
