/*
 * Looks up a toggle for the native side: a null name yields null; otherwise the bytes become a
 * String in the platform charset, go through a_2.a, and the result is wrapped in an
 * ApolloToggleImpl.
 */
package com.didi.hawiinav.navigation;

import com.didi.hawiinav.swig.ApolloCallBack;
import com.didi.hawiinav.swig.ApolloToggle;
import com.didichuxing.apollo.sdk.a_2;

public class ApolloCallBackImpl extends ApolloCallBack {


    public long getNativePointer() {

        return getCPtr(this);
    }


    @Override
    public ApolloToggle getToggle(byte[] suite) {

        if (suite == null) {
            return null;
        }

        String s = new String(suite);

        ApolloToggleImpl t = null;

        com.didichuxing.apollo.sdk.k tg = a_2.a(s);

        t = new ApolloToggleImpl(tg);

        return t;
    }
}
