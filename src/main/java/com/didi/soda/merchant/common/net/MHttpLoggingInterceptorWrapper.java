/*
 * Acts as an HTTP interceptor that hands every chain to one MHttpLoggingRpcInterceptor set to BODY
 * level with <br> line breaks. Requests and responses are thus logged with headers and bodies that
 * fit the size limits. The output goes through MyLogger to the static logger created from the
 * string "HTTP".
 */
package com.didi.soda.merchant.common.net;

import com.didi.hotpatch.Hack;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

public class MHttpLoggingInterceptorWrapper implements com.didichuxing.foundation.net.rpc.http.f{

    private static com.didi.sdk.logging.c_2 logger = com.didi.app.nova.foundation.a.h.a("HTTP");

    private MHttpLoggingRpcInterceptor interceptor;

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return interceptWithLog(chain);
    }

    public MHttpLoggingInterceptorWrapper(){
        // Configured once here: BODY turns on headers plus bodies within the inner size limits,
        // and useHtmlNewline joins entries with <br> instead of line feeds.
        interceptor = new MHttpLoggingRpcInterceptor(new MyLogger());
        interceptor.setLevel(MHttpLoggingRpcInterceptor.Level.BODY);
        interceptor.useHtmlNewline();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HttpRpcResponse interceptWithLog(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        return interceptor.interceptWithLog(chain);
    }


    private static class MyLogger implements MHttpLoggingRpcInterceptor.Logger{

        private MyLogger() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void log(String message) {
            logger.c(message);
        }
    }

}
