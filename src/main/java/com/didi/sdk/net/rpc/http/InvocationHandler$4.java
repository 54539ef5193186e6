package com.didi.sdk.net.rpc.http;

import com.didi.hotpatch.Hack;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * This anonymous TypeToken subclass keeps the Map<String, Object> type argument at runtime, which
 * erasure would otherwise lose.
 */
class InvocationHandler$4 extends TypeToken<Map<String, Object>> {
    final /* synthetic */ InvocationHandler this$0;

    InvocationHandler$4(InvocationHandler this$0) {
        this.this$0 = this$0;
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
