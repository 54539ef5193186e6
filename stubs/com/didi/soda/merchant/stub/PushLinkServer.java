/*
 * Stand-in for the push service's long-link server: the host and port that EnvironmentRepo's
 * pushHost/pushPort name (127.0.0.1 and merchant.push.port, default 18082, in the local
 * environment). The app's push channel (com.didi.push.tencent.Push, whose native library is
 * replaced by a plain TCP client under Robolectric) connects here. deliver(topic, json) is the
 * hook the merchant API stand-in uses to push a message: it is written to every connected link
 * as one frame, a 4-byte big-endian length and then the bytes that IPushCallback.Message reads
 * (msgType = the push topic, an 8-byte sequence id, the JSON body in UTF-8); the Push shadow
 * hands it to the app as the library hands over a pushed message.
 */
package com.didi.soda.merchant.stub;

import com.didi.push.IPushCallback;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PushLinkServer {

    public static final int DEFAULT_PORT = 18082;

    private static PushLinkServer instance;

    private final int port;
    private ServerSocket server;
    private final List<Socket> links = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong(1);

    public PushLinkServer(int port) {
        this.port = port;
    }

    /** The one link server of the stand-ins (port merchant.push.port), started on first use. */
    public static synchronized PushLinkServer get() {
        if (instance == null) {
            instance = new PushLinkServer(Integer.getInteger("merchant.push.port", DEFAULT_PORT));
        }
        try {
            instance.start();
        } catch (IOException e) {
            throw new IllegalStateException("push link server: " + e.getMessage(), e);
        }
        System.setProperty("merchant.push.port", String.valueOf(instance.port));
        return instance;
    }

    /** Stops the link server of this class loader, if one runs (the merchant API stand-in's stop). */
    public static synchronized void stopRunning() {
        if (instance != null) {
            instance.stop();
        }
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // An earlier class loader's link server may still be closing after its stop.
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            } catch (java.net.BindException busy) {
                if (attempt >= 50) {
                    throw busy;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw busy;
                }
            }
        }
        final ServerSocket listening = server;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        Socket link = listening.accept();
                        link.setTcpNoDelay(true);
                        links.add(link);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "PushLinkServer-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        for (Socket link : links) {
            close(link);
        }
        links.clear();
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** Links currently open (the app connects once it has joined push). */
    public int linkCount() {
        int open = 0;
        for (Socket link : links) {
            if (!link.isClosed()) {
                open++;
            }
        }
        return open;
    }

    /** Waits up to millis for a link; true when one is open. */
    public boolean awaitLink(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (linkCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return linkCount() > 0;
    }

    /**
     * Sends one message under a push topic (100 new order, 101 cancelled, 102 sold out, 103 late,
     * 104 online status) to every open link; returns how many links took it. A link that fails is
     * dropped.
     */
    public int deliver(int topic, String json) {
        byte[] seqId = ByteBuffer.allocate(8).putLong(seq.getAndIncrement()).array();
        byte[] message = new IPushCallback.Message(topic, seqId, json.getBytes(StandardCharsets.UTF_8)).toBytes();
        int delivered = 0;
        for (Socket link : links) {
            try {
                DataOutputStream out = new DataOutputStream(link.getOutputStream());
                synchronized (link) {
                    out.writeInt(message.length);
                    out.write(message);
                    out.flush();
                }
                delivered++;
            } catch (IOException e) {
                links.remove(link);
                close(link);
            }
        }
        return delivered;
    }

    private static void close(Socket link) {
        try {
            link.close();
        } catch (IOException ignored) {
        }
    }
}
