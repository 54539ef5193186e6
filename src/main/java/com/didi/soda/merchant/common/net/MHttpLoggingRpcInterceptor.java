/*
 * Logs each HTTP exchange passing through the chain, at the detail chosen by Level, and times its
 * round trip. interceptWithLog first builds the request text and then proceeds down the chain. It
 * records the elapsed milliseconds in ServerClock, appends the response, and sends the whole block
 * to the Logger in one call. When a response body is printed, the stream is read into memory and
 * the response is rebuilt around the buffered copy, so the caller still gets the body.
 */
package com.didi.soda.merchant.common.net;

import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

public final class MHttpLoggingRpcInterceptor implements com.didichuxing.foundation.net.rpc.http.f {
    /**
     * Uses Logger.DEFAULT, which writes through Log.d under the tag SofaHttpLogging.
     */
    public MHttpLoggingRpcInterceptor() {
        this(Logger.DEFAULT);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static interface Logger {
        Logger DEFAULT = new Logger() {

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);                    
                }

            }
            @Override
            public void log(String message) {
                Log.d("SofaHttpLogging", message);
            }
        };

        boolean begin$ = begin$();

        static boolean begin$() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            return true;
        }

        void log(String message);
    }

    /**
     * NONE skips both logging and timing. BASIC prints the start and status lines with body sizes.
     * HEADERS adds all headers. BODY also prints bodies that fit the size limits.
     */
    public static enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY;

        Level() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private final Logger logger;

    public MHttpLoggingRpcInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Declared volatile so a setLevel from another thread is seen by the next call; each call
     * copies it once and uses that copy throughout.
     */
    private volatile Level level = Level.NONE;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Separates entries within the block; the fixed banner lines and the trailing breaks always
     * use \n.
     */
    private String newline = "\n";

    public MHttpLoggingRpcInterceptor useHtmlNewline() {
        newline = "<br>";
        return this;
    }

    public MHttpLoggingRpcInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }

        this.level = level;
        return this;
    }

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return interceptWithLog(chain);
    }

    public HttpRpcResponse interceptWithLog(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        Level level = this.level;

        HttpRpcRequest request = chain.getRequest();
        // Returns before the timer starts, so at NONE no latency sample reaches ServerClock.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        com.didichuxing.foundation.net.http.g requestEntity = request.d();
        boolean hasRequestBody = requestEntity != null;

        com.didichuxing.foundation.rpc.e target = request.a();
        String requestStartMessage =
                "|\n" +
                "**************************HTTP_START*******************************\n" +
                "--> " + request.e() + ' ' + request.b() + ' ' + describeTarget(target);
        // Only at BASIC, where headers are skipped, the start line gets the request body length as
        // the entity reports it.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestEntity.getContentLength() + "-byte body)";
        }
        StringBuilder builder = new StringBuilder(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                if (requestEntity.getContentType() != null) {
                    builder.append(newline).append("Content-Type: ").append(requestEntity.getContentType());
                }
                if (requestEntity.getContentLength() != -1) {
                    builder.append(newline).append("Content-Length: ").append(requestEntity.getContentLength());
                }
            }

            List<com.didichuxing.foundation.net.http.h> headers = request.c();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.get(i).a();
                // Content-Type and Content-Length were already printed from the entity above, so
                // headers with those names are skipped, ignoring case.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    builder.append(newline).append(name).append(": ").append(headers.get(i).b());
                }
            }

            // Picks one ending for the request part: no body or a level below BODY, an encoded
            // body, a Content-Length above 3096, a multipart upload, or else the body itself. The
            // length test gives 0 when the header is missing, so a body without it is printed
            // whatever its size. A header of 5000 gives only the size line.
            if (!logBody || !hasRequestBody) {
                builder.append(newline).append("--> END ").append(request.e());
            }
            else if (hasEncodedBody(request)) {
                builder.append(newline).append("--> END ").append(request.e()).append(" (encoded body omitted)");
            } else if (getContentLength(request) > 3096) {
                builder.append(newline).append("<-- END (body size " + getContentLength(request) + "bytes)");
            }
            else {
                if (requestEntity.getContentType() != null &&requestEntity.getContentType().toString().startsWith("multipart/form-data;")) {
                    builder.append(newline).append("--> END "  + " (file upload.)");
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The content stream and baos go to com.didichuxing.foundation.a.g.a, and
                    // whatever ends up in baos is decoded as UTF-8 for the log.
                    com.didichuxing.foundation.a.g.a(requestEntity.getContent(), baos);
                    builder.append(newline).append(new String(baos.toByteArray(), "UTF-8"));
                    baos.close();
                    builder.append(newline)
                            .append("--> END ").append(request.e())
                            .append(" (").append(requestEntity.getContentLength()).append("-byte body)");
                }
            }
        }

        long startNs = System.nanoTime();
        HttpRpcResponse response;
        // Any exception from proceed, an IOException included, is wrapped in a new IOException.
        // The method then exits without logging and without a latency sample.
        try {
            response = chain.proceed(request);
        }
        catch (Exception e) {
            throw new IOException(e);
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // Records the full round trip in milliseconds; ServerClock later halves the average of
        // these samples to estimate the one-way delay.
        ServerClock.addSample(tookMs);

        com.didichuxing.foundation.net.http.g responseEntity = response.d();
        builder.append(newline)
                .append("<-- ").append(describeTarget(response.a())).append(' ')
                .append(response.f()).append(' ').append(response.h())
                .append(" (").append(tookMs).append("ms")
                .append(!logHeaders ? (", " + responseEntity.getContentLength() + "-byte body") : "")
                .append(')');

        if (logHeaders) {
            List<com.didichuxing.foundation.net.http.h> headers = response.c();
            for (int i = 0, count = headers.size(); i < count; i++) {
                com.didichuxing.foundation.net.http.h header = headers.get(i);
                builder.append(newline).append(header.a()).append(": ").append(header.b());
            }

            // Follows the same pattern as the request, with a 10240 limit on the Content-Length
            // value. Only the branch that prints the body appends the HTTP_END banner.
            if (!logBody || !hasBody(response)) {
                builder.append(newline).append("<-- END HTTP");
                builder.append("\n");
            }
            else if (hasEncodedBody(response)) {
                builder.append(newline).append("<-- END HTTP (encoded body omitted)");
                builder.append("\n");
            }

            else if (getContentLength(response) > 10240){
                builder.append(newline).append("<-- END HTTP (")
                        .append(getContentLength(response)).append("-byte body)");
                builder.append("\n");
            }

            else {
                final com.didichuxing.foundation.net.http.g entity = response.d();
                // Reads the entire stream into memory. The limit above applies only when a
                // Content-Length value is present, so a chunked body of any size is read in full.
                Buffer buffer = new Buffer().readFrom(entity.getContent());

                // the body stream was consumed for logging, so hand a buffered copy on
                response = response.j().setEntity(new com.didichuxing.foundation.net.http.f() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public com.didichuxing.foundation.net.d getContentType() {
                        return entity.getContentType();
                    }

                    @Override
                    public InputStream getContent() throws IOException {
                        // okio's Buffer.inputStream reads from the buffer itself and consumes it,
                        // so this body can be read only once downstream.
                        return buffer.inputStream();
                    }

                    @Override
                    public void close() throws IOException {
                        // Closing the replacement closes the original entity, whose stream has
                        // already been drained.
                        entity.close();
                    }
                }).build();

                // Reads from a clone so the log text does not drain the bytes handed on;
                // buffer.size() below still counts the whole body.
                builder.append(newline).append(buffer.clone().readString(Charset.forName("UTF-8")));
                builder.append(newline).append("<-- ")
                        .append("END HTTP (")
                        .append(buffer.size())
                        .append("-byte body)\n");
                builder.append("============================HTTP_END================================\n");
            }
        }

        logger.log(builder.toString());

        return response;
    }

    /**
     * Parses the value looked up for Content-Length as a long. A null or non-numeric value makes
     * parseLong throw, and the catch turns that into 0.
     */
    private long getContentLength(com.didichuxing.foundation.net.http.j source) {
        long length;
        try {
            length = Long.parseLong(source.a("Content-Length"));
        } catch (Exception e) {
            length = 0;
        }
        return length;
    }

    /**
     * True for any Content-Encoding other than identity, compared ignoring case: gzip gives true,
     * while IDENTITY or no value gives false.
     */
    private boolean hasEncodedBody(com.didichuxing.foundation.net.http.j response) {
        String contentEncoding = response.a("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private static String describeTarget(com.didichuxing.foundation.rpc.e target) {
        return target.toString();
    }

    /**
     * Decides whether a response may carry a body. HEAD never does. A status outside 100-199 that
     * is neither 204 nor 304 always does, so 200 returns true at once. For 101, 204 or 304 the
     * answer depends on a known content length or a chunked Transfer-Encoding, and an exception
     * there is printed and counts as no body.
     */
    private static boolean hasBody(HttpRpcResponse response) {
        if (response.e().e() == HttpMethod.HEAD) {
            return false;
        }

        int responseCode = response.f();
        if ((responseCode < 100 || responseCode >= 200) &&
                responseCode != 204 &&
                responseCode != 304) {
            return true;
        }

        try {
            return response.d().getContentLength() != -1 ||
                    "chunked".equalsIgnoreCase(response.a("Transfer-Encoding"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
