// Stand-in for the onehybrid SDK's com.didi.onehybrid.jsbridge.CallbackFunction: the callback a
// page passes with a bridge call; the answer given to onCallBack goes back to the page.
package com.didi.onehybrid.jsbridge;

public interface CallbackFunction extends JsCallback {

    void onCallBack(Object... args);

    @Override
    default void invoke(Object... args) {
        onCallBack(args);
    }
}
