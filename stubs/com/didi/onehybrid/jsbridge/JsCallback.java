// Stand-in for the onehybrid SDK's com.didi.onehybrid.jsbridge.JsCallback: a page's callback that
// native code invokes with the answer.
package com.didi.onehybrid.jsbridge;

public interface JsCallback {

    void invoke(Object... args);
}
