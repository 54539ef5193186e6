/*
 * Makes a real RPC call against an in-process HTTP server that always answers with a nonzero
 * errno, then follows the error path. The Rx subscriber receives the failure and passes it to
 * RpcErrorConsumer, and a handler registered on ErrorRepo records the StatusInfo it is given. The
 * main looper is idled before the assertions so that handler work posted to the main thread has
 * run.
 */
package com.didi.soda.merchant.common.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.soda.merchant.common.model.StatusInfo;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.rpc.HttpException;
import com.didi.soda.rpc.RxCallFactory;
import com.didi.soda.rpc.SodaRpcServiceFactory;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An error code in the server's envelope fails the call (ResultHandler), and RpcErrorConsumer
 * reports it to ErrorRepo, whose error handlers hear its code and message on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RpcErrorConsumerTest {

    /**
     * One POST endpoint whose reply is parsed by GsonResponseDeserializer; the test only checks
     * the failure, so the success type is Object.
     */
    interface ShopService extends RpcService {
        @Post
        @Path("/shop/open")
        @Deserialization(GsonResponseDeserializer.class)
        Observable<Object> openShop();
    }

    @Test
    public void errorCodeReachesErrorRepoHandlers() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress when the base
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The server ignores the request and always sends this body with HTTP 200, so the
            // failure has to come from the errno in the envelope, not from the status.
            byte[] bytes = "{\"errno\":990003,\"errmsg\":\"token expired\",\"time\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        List<StatusInfo> heard = new ArrayList<>();
        // Registered before the call so the handler is in place when the error is reported; the
        // first argument is passed as null.
        RepoAccess.getRepo(ErrorRepo.class).addErrorHandler(null, info -> heard.add(info));
        try {
            ShopService service = new SodaRpcServiceFactory.Builder()
                    .addFactory(new RxCallFactory())
                    .resultHandler(new ResultHandler())
                    .build(RuntimeEnvironment.getApplication())
                    .createService(ShopService.class, "http://127.0.0.1:" + server.getAddress().getPort());
            List<Throwable> errors = new ArrayList<>();
            // The success branch does nothing; the error branch records the throwable and forwards
            // it to the consumer.
            service.openShop().subscribe(o -> { }, e -> {
                errors.add(e);
                new RpcErrorConsumer().accept(e);
            });
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(HttpException.class, errors.get(0).getClass());
            assertEquals(1, heard.size());
            // The test expects code 4096, with the server's errno carried in getCount and its
            // errmsg as the message.
            assertEquals(4096, heard.get(0).getCode());
            assertEquals(990003, heard.get(0).getCount());
            assertEquals("token expired", heard.get(0).getMessage());
        } finally {
            // Stops at once inside finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
