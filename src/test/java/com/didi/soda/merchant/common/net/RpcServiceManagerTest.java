package com.didi.soda.merchant.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.one.login.LoginFacade;
import com.didi.soda.merchant.business.account.common.rpc.AccountRpc;
import com.didi.soda.merchant.common.model.AppConfig;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.swarm.launcher.ServiceStore;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RpcServiceManager keeps one service per interface, built against the environment's base URL; a
 * call sends the common parameters in its form body and returns the envelope's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RpcServiceManagerTest {

    @After
    public void clearSettings() {
        System.clearProperty("merchant.env");
        System.clearProperty("merchant.api.url");
    }

    @Test
    public void oneServicePerInterfaceSendingCommonParams() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<String> path = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = "{\"errno\":0,\"errmsg\":\"\",\"time\":1700000000,\"data\":{\"polling\":15000}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ServiceStore.register(Application.class, app);
            ServiceManager.getInstance().registerServices();
            LoginFacade.init(app);
            System.setProperty("merchant.env", "local");
            System.setProperty("merchant.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
            RepoAccess.getRepo(EnvironmentRepo.class).initStorage(app);

            AccountRpc api = RpcServiceManager.getAccountApi();
            AppConfig config = api.getAppConfig();

            assertSame(api, RpcServiceManager.getAccountApi());
            assertEquals("/auth/appConfig", path.get());
            assertEquals(15000L, config.getPolling());
            assertTrue(body.get(), body.get().contains("appVersion=1.12.4"));
            assertTrue(body.get().contains("bizId=380"));
            assertTrue(body.get().contains("clientType=3"));
            assertTrue(body.get().contains("contractorId="));
        } finally {
            server.stop(0);
        }
    }
}
