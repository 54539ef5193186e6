/*
 * Starts a local HttpServer on a free port and builds an EnvService against its "/api" base. The
 * server records each request's body and content type, then replies with a JSON envelope. The
 * first test reads a success envelope through an Observable and checks the form body and the
 * synced ServerClock. The second replies with an error code and checks that the callback gets an
 * HttpException carrying errno and errmsg on the main thread.
 */
package com.didi.soda.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.app.nova.foundation.net.RpcResult;
import com.didi.soda.merchant.common.model.Environment;
import com.didi.soda.merchant.common.net.GsonResponseDeserializer;
import com.didi.soda.merchant.common.net.ResultHandler;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RPC interfaces reach a local HTTP server: form and JSON bodies go out, the app's
 * GsonResponseDeserializer reads the envelope, and the app's ResultHandler passes data on (syncing
 * ServerClock) or turns an error code into an HttpException for the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SodaRpcServiceFactoryTest {

    /**
     * get uses the default form body; save names a Gson serializer, so its body goes out as JSON.
     * "/env/get" and "env/save" both resolve under "/api", with or without a leading slash.
     */
    interface EnvService extends RpcService {
        @Post
        @Path("/env/get")
        @Deserialization(GsonResponseDeserializer.class)
        Observable<Environment> get(@BodyParameter("name") String name);

        @Post
        @Path("env/save")
        @Serialization(com.didichuxing.foundation.gson.b.class)
        @Deserialization(GsonResponseDeserializer.class)
        Rpc save(@BodyParameter("env") Environment env, RpcService.Callback<Environment> callback);
    }

    private HttpServer server;
    private final AtomicReference<String> lastBody = new AtomicReference<>();
    private final AtomicReference<String> lastType = new AtomicReference<>();
    private EnvService service;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, read back below for the base URL; backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The catch-all context answers only /api/env/get with a success envelope; any other path
        // gets the error envelope.
        server.createContext("/", exchange -> {
            lastBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            lastType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            String path = exchange.getRequestURI().getPath();
            String reply = path.equals("/api/env/get")
                    ? "{\"errno\":0,\"errmsg\":\"\",\"time\":4102444800,\"data\":{\"name\":\"qa\",\"apiUrl\":\"http://127.0.0.1:1\"}}"
                    : "{\"errno\":102030001,\"errmsg\":\"env locked\",\"time\":0}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // RxCallFactory lets a method return an Observable, and ResultHandler unwraps the
        // envelope, turning a nonzero errno into a failure.
        service = new SodaRpcServiceFactory.Builder()
                .addFactory(new RxCallFactory())
                .resultHandler(new ResultHandler())
                .build(RuntimeEnvironment.getApplication())
                .createService(EnvService.class, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void observableSendsFormAndEmitsData() {
        // blockingSingle waits on this thread for the one Environment emitted.
        Environment env = service.get("q a").blockingSingle();

        // The form encoder writes the space in "q a" as "+".
        assertEquals("name=q+a", lastBody.get());
        assertTrue(lastType.get().startsWith("application/x-www-form-urlencoded"));
        assertEquals("http://127.0.0.1:1", env.apiUrl);
        // 2100-01-01: the envelope's time became the server clock.
        assertTrue(ServerClock.getServerTime() >= 4102444800L);
    }

    @Test
    public void errorCodeReachesCallbackOnMainThread() throws InterruptedException {
        Environment env = new Environment();
        env.name = "dev";
        AtomicReference<IOException> failure = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        CountDownLatch sent = new CountDownLatch(1);
        // HttpServer dispatches to the longest matching context, so this one answers /api/env/save
        // instead of "/". The latch opens only after the reply is written.
        server.createContext("/api/env/save", exchange -> {
            lastBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = "{\"errno\":102030001,\"errmsg\":\"env locked\",\"time\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            sent.countDown();
        });

        service.save(env, new RpcService.Callback<Environment>() {
            @Override
            public void onSuccess(Environment result) {
            }

            @Override
            public void onFailure(IOException exception) {
                thread.set(Thread.currentThread());
                failure.set(exception);
            }
        });
        // Waits up to 5 seconds for the server to have answered.
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        // The callback is posted to the main looper, so the test polls up to 100 times, 20 ms
        // apart (about 2 seconds), idling the looper each time until a failure arrives.
        for (int i = 0; i < 100 && failure.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The Environment went out as a JSON object under the body parameter name "env".
        assertTrue(lastBody.get().contains("\"env\":{\"name\":\"dev\""));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        // The failure is an HttpException whose result is the RpcResult built from the envelope's
        // errno and errmsg.
        RpcResult result = (RpcResult) ((HttpException) failure.get()).getResult();
        assertEquals(102030001, result.getCode());
        assertEquals("env locked", result.getMessage());
    }
}
