/*
 * Implements RpcServiceInvocationHandlerFactory for the HTTP package with a public no-argument
 * constructor and no members of its own.
 */
package com.didi.sdk.net.rpc.http;

import com.didi.hotpatch.Hack;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

public class InvocationHandlerFactory implements RpcServiceInvocationHandlerFactory {

    public InvocationHandlerFactory() {
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

}
