/*
 * Runs a fixed pool of DownloadWorker threads that all take requests from one shared priority
 * queue. Alongside the queue it keeps a set of accepted requests, which answers duplicate checks,
 * progress totals and bulk cancel. addRequest puts a request in both places and hands the engine
 * to the request's callback. Every access to the set locks on the set itself, and the loops
 * iterate over a copy of it.
 */
package com.didi.download.engine;

import android.content.Context;

import com.didi.download.core.HttpClient;
import com.didi.download.core.Logger2;
import com.didi.download.core.dao.DownloadDao;
import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadEngine {

    /**
     * Sized by the constructor's threadCount; slots stay null until start fills them.
     */
    private DownloadWorker[] workers;
    /**
     * Tracks accepted requests separately from the queue, because workers drain the queue while
     * this set still has to answer duplicate and progress questions.
     */
    private final Set<DownloadRequest> requests = new HashSet<>();

    private DownloadDao storage;
    private Logger2 logger;
    private Context context;
    private HttpClient.HttpFactory httpFactory;

    // 最主要的一个，用来接收download发过来的任务的
    private PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue<>(4);

    /**
     * A threadCount of zero gives an engine with no workers; a negative value throws
     * NegativeArraySizeException here.
     */
    DownloadEngine(int threadCount, Logger2 logger, HttpClient.HttpFactory factory, DownloadDao downloadDao, Context context) {

        workers = new DownloadWorker[threadCount];

        this.storage = downloadDao;
        this.logger = logger;
        this.httpFactory = factory;
        this.context = context;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    void start() {

        // Calls stopWorker on workers from an earlier start before their slots are overwritten; on
        // the first call every slot is null and this does nothing.
        stopWorkers();

        for (int i = 0; i < workers.length; i++) {

            // Every worker shares the same queue and gets its slot index, 0 to threadCount-1, as
            // its id.
            DownloadWorker downloadWorker = new DownloadWorker(queue, logger, httpFactory, i, storage, context);

            workers[i] = downloadWorker;

            downloadWorker.start();
        }
    }

    void addRequest(DownloadRequest request) {

        // 把任务加入到队列
        queue.add(request);
        synchronized (requests) {
            requests.add(request);
        }

        // Gives the request's callback a reference back to this engine; a null callback throws
        // NullPointerException after the request is already queued and tracked.
        request.getCallback().setTask(this);
    }

    void stopWorkers() {

        for (DownloadWorker worker : workers) {

            if (worker != null) {
                worker.stopWorker();
            }
        }
    }

    boolean isDuplicate(DownloadRequest request) {

        synchronized (requests) {

            for (DownloadRequest download : new ArrayList<>(requests)) {

                if (download != null && request.getUrl().endsWith(download.getUrl())) {
                    return true;
                }
            }

            return false;
        }
    }

    void removeRequest(DownloadRequest request) {

        synchronized (requests) {
            // The logged boolean is the result of remove, false when the request was not tracked.
            logger.log("移除下载任务" + requests.remove(request) + " " + request);
        }
    }

    /**
     * Sums downloadedLength over tracked requests and returns 0 when none are tracked.
     * getTotalBytes does the same with totalBytes.
     */
    long getDownloadedBytes() {

        long used = 0;

        if (requests.size() == 0) {
            return used;
        }

        synchronized (requests) {

            for (DownloadRequest downloadRequest : new ArrayList<>(requests)) {

                if (downloadRequest != null) {
                    used += downloadRequest.getSegment().downloadedLength;
                }
            }
        }

        return used;
    }

    long getTotalBytes() {

        long total = 0;

        if (requests.size() == 0) {
            return total;
        }

        synchronized (requests) {

            for (DownloadRequest downloadRequest : new ArrayList<>(requests)) {

                if (downloadRequest != null) {
                    total += downloadRequest.getSegment().totalBytes;
                }
            }
        }

        return total;
    }

    void cancelAll() {

        synchronized (requests) {
            logger.log("取消" + requests.size() + "个下载任务");
            // cancel 任务消失
            for (DownloadRequest downloadRequest : new ArrayList<>(requests)) {
                // Only tracked requests are cancelled, and the queue is not touched here.
                downloadRequest.cancel();
            }
            // 列表请空
            requests.clear();
        }
    }

    /**
     * Drops tracking without cancelling anything, unlike cancelAll.
     */
    void clearRequests() {

        synchronized (requests) {
            requests.clear();
        }
    }
}
