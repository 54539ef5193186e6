/*
 * Starts the two server stand-ins (the merchant API, MerchantApiServer, and the passport,
 * PassportServer) on 127.0.0.1 for tests and the start runner. startAll() is idempotent: the
 * first call starts both and sets the system properties the app's environment reads
 * (merchant.api.url, merchant.passport.url); later calls return the same servers.
 * Ports: merchant.api.port (default 18080), merchant.passport.port (default 18081); the push
 * link (PushLinkServer) merchant.push.port (default 18082).
 */
package com.didi.soda.merchant.stub;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class StubServers {

    public static final int DEFAULT_API_PORT = 18080;
    public static final int DEFAULT_PASSPORT_PORT = 18081;

    private static MerchantApiServer api;
    private static PassportServer passport;

    private StubServers() {
    }

    public static synchronized void startAll() {
        try {
            if (api == null) {
                api = new MerchantApiServer(Integer.getInteger("merchant.api.port", DEFAULT_API_PORT));
            }
            if (passport == null) {
                passport = new PassportServer(Integer.getInteger("merchant.passport.port", DEFAULT_PASSPORT_PORT));
            }
            api.start();
            passport.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("merchant.api.url", api.getUrl());
        System.setProperty("merchant.passport.url", passport.getUrl());
        // the push long link the app connects to (EnvironmentRepo's pushHost/pushPort)
        PushLinkServer.get();
    }

    /** Clears the state of both (between tests); the servers keep running. */
    public static synchronized void resetAll() {
        if (api != null) {
            api.reset();
        }
        PassportServer.reset();
    }

    /** The merchant API stand-in (started by startAll), for seeding data: api().orders.newOrder(...). */
    public static synchronized MerchantApiServer api() {
        startAll();
        return api;
    }
}
