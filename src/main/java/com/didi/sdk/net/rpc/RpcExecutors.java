/*
 * Holds one static thread pool that subclasses share for RPC work, sized from the processor count,
 * with daemon threads named by a running counter.
 */
package com.didi.sdk.net.rpc;

import com.didi.hotpatch.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public abstract class RpcExecutors {

    protected static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and at most 9; threads above the core count
     * start only while the 128-slot queue is full and end after 1 idle second.
     */
    protected static final int corePoolSize = (cpuCount + 1);
    protected static final int maxPoolSize = (cpuCount * 2 + 1);

    protected static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicLong mCounter = new AtomicLong();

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
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Names run TheOneNetRPC #1, #2 and so on; daemon threads do not keep the JVM alive.
            thread.setName("TheOneNetRPC #" + mCounter.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * Once the queue is full and all maxPoolSize threads are busy, the default rejection policy
     * throws RejectedExecutionException.
     */
    protected static final ExecutorService executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), threadFactory);

    static {
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}
