package com.didi.soda.merchant.stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

/**
 * Starts the stand-in servers and points the app at them: the "local" environment, and free ports
 * for the servers (unless set already), so a test run does not meet another run's servers on the
 * default ports. Call it before the app reads its environment (in @BeforeClass).
 */
public final class LocalServers {

    private LocalServers() {
    }

    private static boolean started;

    public static void start() {
        if (System.getProperty("merchant.env") == null) {
            System.setProperty("merchant.env", "local");
        }
        for (String key : new String[]{"merchant.api.port", "merchant.passport.port", "merchant.push.port"}) {
            // Robolectric loads the stand-ins anew in each sandbox, so a sandbox that has no servers
            // yet takes free ports of its own instead of those an earlier sandbox holds.
            if (System.getProperty(key) == null || !started) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty(key, String.valueOf(socket.getLocalPort()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        StubServers.startAll();
        started = true;
    }
}
