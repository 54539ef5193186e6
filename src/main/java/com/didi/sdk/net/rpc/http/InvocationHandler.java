/*
 * Runs the HTTP side of RPC calls. A shared OkHttp Dispatcher runs calls on the pool inherited
 * from RpcExecutors, and ResponseCallback receives each call's failure or response. On a response,
 * parseResponse turns the body into an object with the parser named by the method's ResultParser
 * annotation, and dispatchResult or dispatchError hands the outcome to the RpcCallback, on the
 * main thread when the ThreadType is MAIN. Header names, a type cache, the trust manager, the
 * hostname verifier, the logger and the dispatcher are static and shared; only the main-thread
 * Handler belongs to each instance.
 */
package com.didi.sdk.net.rpc.http;

import android.os.Handler;
import android.os.Looper;

import com.didi.hotpatch.Hack;
import com.didi.sdk.io.AbstractStreamParser;
import com.didi.sdk.io.StreamParser;
import com.didi.sdk.logging.Logger2;
import com.didi.sdk.logging.LoggerFactory2;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcException;
import com.didi.sdk.net.rpc.RpcExecutors;
import com.didi.sdk.net.rpc.RpcInvocation;
import com.didi.sdk.net.rpc.annotation.ResultParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.ssl.AllowAllHostnameVerifier;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.j;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okio.Buffer;
import okio.BufferedSink;

class InvocationHandler extends RpcExecutors {

    /**
     * Header names kept in an unmodifiable HashSet; contains is case-sensitive, so "content-type"
     * would not match "Content-Type".
     */
    private static final Set<String> reservedHeaders = Collections.unmodifiableSet(
            new HashSet<String>(Arrays.asList("Accept", "Accept-Charset", "Accept-Encoding",
                    "Accept-Language", "Authorization", "Cache-Control", "Content-Disposition",
                    "Content-Encoding", "Content-Length", "Content-Location",
                    "Content-Transfer-Encoding", "Content-Type", "Cookie", "Date", "Etag",
                    "Expires", "Host", "If-Match", "If-Modified-Since", "If-None-Match",
                    "If-Unmodified-Since", "Last-Modified", "Set-Cookie", "User-Agent",
                    "Vary", "WWW-Authenticate")));

    /**
     * Shared by all instances and threads; ConcurrentHashMap needs no external locking but rejects
     * null keys and values.
     */
    private static final Map<Class<?>, j> typeCache = new ConcurrentHashMap<Class<?>, j>();

    // Validates certificate chains with the platform's default trust manager.
    private static final X509TrustManager trustManager = new X509TrustManager() {

        // The delegate is looked up while InvocationHandler is being initialized, so an
        // IllegalStateException from defaultTrustManager surfaces as ExceptionInInitializerError
        // and the class cannot be used.
        private final X509TrustManager delegate = defaultTrustManager();

        {
            // Hotpatch hook; never runs.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // All three methods forward unchanged, so accepted issuers and every trust decision
            // are the delegate's.
            return delegate.getAcceptedIssuers();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            delegate.checkServerTrusted(certs, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            delegate.checkClientTrusted(certs, authType);
        }
    };

    /**
     * Uses a factory for the default algorithm; init with a null KeyStore makes it use the
     * system's default trust store, and the first X509TrustManager offered is returned.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory errors and the case where no X509TrustManager is offered both end as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * Hostname checks are passed on to the platform default verifier by AllowAllHostnameVerifier.
     */
    private static final HostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();
    private static final Logger2 logger = LoggerFactory2.getLogger(InvocationHandler.class);
    /**
     * OkHttp's asynchronous calls run on the pool inherited from RpcExecutors, so RPC work shares
     * its thread limits and daemon threads.
     */
    private static final Dispatcher dispatcher = new Dispatcher(executor);

    static {
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Bound to the main looper; MAIN results are posted through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Parses the response body with the parser class named by the method's ResultParser annotation.
     * Returns null for void result types.
     */
    public Object parseResponse(final RpcInvocation target, final Response response, final Type responseType)
            throws Exception {
        // Void results return before the body is touched; the body is closed later by onResponse.
        if (void.class.equals(responseType) || Void.class.equals(responseType)) {
            return null;
        }

        // The invoked method must carry ResultParser; without it getAnnotation returns null and
        // this line throws NullPointerException, which onResponse reports through dispatchError.
        Class<?> parserClass = target.getMethod().getAnnotation(ResultParser.class).parserClass();
        InputStream is = response.body().byteStream();
        Object result = null;
        try {
            // AbstractStreamParser subclasses get the response type, plus the invocation's
            // arguments when they declare a public (Type, Object[]) constructor, else the public
            // (Type) one is used; any other parser needs a public no-argument constructor.
            if (AbstractStreamParser.class.isAssignableFrom(parserClass)) {
                StreamParser parser;
                try {
                    Constructor<?> constructor = parserClass.getConstructor(new Class<?>[] {Type.class, Object[].class});
                    // getArgs is passed as a single element, so the constructor receives exactly
                    // two arguments: the type and the argument array.
                    parser = (StreamParser) constructor.newInstance(responseType, target.getArgs());
                } catch (NoSuchMethodException e) {
                    // getConstructor finds only public constructors; if this one is also missing,
                    // its NoSuchMethodException leaves the method.
                    Constructor<?> constructor = parserClass.getConstructor(new Class<?>[] {Type.class});
                    parser = (StreamParser) constructor.newInstance(responseType);
                }
                result = parser.parse(is);
            } else {
                StreamParser streamParser = (StreamParser) parserClass.newInstance();
                result = streamParser.parse(is);
            }
        } finally {
            // The stream is closed even when parsing throws, and a failed close is ignored so it
            // cannot replace the parse result or error.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

        return result;
    }

    // Delivers on the main thread for MAIN, otherwise on the calling thread.
    void dispatchResult(final RpcCallback<Object> callback, final Request request, ThreadType threadType,
            final Object result) {
        // The posted Runnable holds the final callback, request and result and runs after this
        // method returns; request.g() is read at delivery time and passed as the cancel tag.
        switch (threadType) {
            case MAIN:
                handler.post(new Runnable() {
                    {
                        // Hotpatch hook; never runs.
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public void run() {
                        callback.deliverSuccess(request.g(), result);
                    }
                });
                break;
            case CHILD:
            case WORKER:
            default:
                callback.deliverSuccess(request.g(), result);
        }
    }

    // Delivers on the main thread for MAIN, otherwise on the calling thread.
    void dispatchError(final RpcCallback<Object> callback, final Request request, ThreadType threadType,
            final Exception error) {
        // Same routing as dispatchResult, calling deliverError with the exception.
        switch (threadType) {
            case MAIN:
                handler.post(new Runnable() {
                    {
                        // Hotpatch hook; never runs.
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public void run() {
                        callback.deliverError(request.g(), error);
                    }
                });
                break;
            case CHILD:
            case WORKER:
            default:
                callback.deliverError(request.g(), error);
        }
    }

    /**
     * Ties one OkHttp call to its RpcCallback: failures go straight to dispatchError, responses
     * are parsed and routed by the stored thread type.
     */
    static class ResponseCallback implements Callback {

        final RpcCallback callback;
        final Request request;
        final ThreadType threadType;
        final RpcInvocation target;
        final InvocationHandler invocationHandler;

        ResponseCallback(InvocationHandler invocationHandler, RpcCallback callback, ThreadType threadType, RpcInvocation target, Request request) {
            this.invocationHandler = invocationHandler;
            this.callback = callback;
            this.threadType = threadType;
            this.target = target;
            this.request = request;
            // Hotpatch hook; never runs.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Passes the request OkHttp hands in rather than the stored field, so that request's
            // g() supplies the cancel tag.
            this.invocationHandler.dispatchError(this.callback, request, this.threadType, e);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // getType from BaseTypeToken gives the callback's runtime type argument, which decides
            // both the void shortcut and the parser's target type.
            Type responseType = this.callback.getType();

            try {
                Object result = this.invocationHandler.parseResponse(this.target, response, responseType);

                // A null parse result is reported as an RpcException with code -1 instead of being
                // passed on as a success.
                if (result == null) {
                    this.invocationHandler.dispatchError(this.callback, this.request, this.threadType, new RpcException(-1,
                            "Initialize " + responseType.getClass().getName() + " failed"));
                } else {
                    this.invocationHandler.dispatchResult(this.callback, this.request, this.threadType, result);
                }
            } catch (Exception e) {
                this.invocationHandler.dispatchError(this.callback, this.request, this.threadType, e);
            } finally {
                // The body is closed on every path even though parseResponse may already have
                // closed its stream; close errors are ignored.
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        body.close();
                    } catch (IOException ignored) {
                    }
                }

            }

        }
    }

    /**
     * This TypeToken subclass keeps the Map<String, Object> type argument at runtime, which
     * erasure would otherwise lose.
     */
    static class StringObjectMapType extends TypeToken<Map<String, Object>> {
        final InvocationHandler invocationHandler;

        StringObjectMapType(InvocationHandler invocationHandler) {
            this.invocationHandler = invocationHandler;
            // Hotpatch hook; never runs.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * This TypeToken subclass keeps the Map<String, Object> type argument at runtime, which
     * erasure would otherwise lose.
     */
    static class SecondStringObjectMapType extends TypeToken<Map<String, Object>> {
        final InvocationHandler invocationHandler;

        SecondStringObjectMapType(InvocationHandler invocationHandler) {
            this.invocationHandler = invocationHandler;
            // Hotpatch hook; never runs.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Request body held fully in an Okio Buffer, so its length is known before sending.
     */
    static class BufferedRequestBody extends RequestBody {

        final Buffer buffer;
        final MediaType contentType;
        final InvocationHandler invocationHandler;

        BufferedRequestBody(InvocationHandler invocationHandler, MediaType contentType, Buffer buffer) {
            this.invocationHandler = invocationHandler;
            this.contentType = contentType;
            this.buffer = buffer;
            // Hotpatch hook; never runs.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public MediaType contentType() {
            return this.contentType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Writing consumes its source, so writing a clone leaves the buffer full and the same
            // body can be written again, for instance on a retry.
            sink.write(this.buffer.clone(), this.buffer.size());
        }

        @Override
        public long contentLength() {
            // Returning the exact size lets OkHttp send a Content-Length header instead of chunked
            // encoding.
            return this.buffer.size();
        }
    }
}
