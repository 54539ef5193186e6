package com.didi.soda.merchant.stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

/**
 * Points the stand-in servers at free ports (unless a port is set already), so a test run does
 * not meet another run's servers on the default ports.
 */
public final class FreePorts {

    private FreePorts() {
    }

    public static void use() {
        for (String key : new String[]{"merchant.api.port", "merchant.passport.port", "merchant.push.port"}) {
            if (System.getProperty(key) == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty(key, String.valueOf(socket.getLocalPort()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
