/*
 * Worker thread that repeatedly takes a segment request from the shared queue and writes its byte
 * range from the network into the target file at the matching offset. Progress is counted in the
 * request's DownloadSegment. It is saved to the DAO when a segment stops unfinished and marked
 * complete when the whole range has arrived. Results go to the request's
 * DownloadCallbackDispatcher, and stopWorker ends the loop.
 */
package com.didi.download.engine;

import android.content.Context;

import com.didi.download.core.DownloadSegment;
import com.didi.download.core.HttpClient;
import com.didi.download.core.Logger2;
import com.didi.download.core.dao.DownloadDao;
import com.didi.hotpatch.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

public class DownloadWorker extends Thread {
	private HttpClient.HttpFactory httpFactory;
	private DownloadRequest currentRequest;
	private BlockingQueue<DownloadRequest> queue;
	private volatile boolean running;
	private Logger2 logger;
	private DownloadDao dao;
	private volatile boolean finished;
	private int threadId;
	private DownloadCallbackDispatcher dispatcher;
	private DownloadSegment segment;
	private Context context;

	DownloadWorker(BlockingQueue<DownloadRequest> queue, Logger2 logger, HttpClient.HttpFactory httpFactory, int threadId, DownloadDao dao, Context context) {
		this.running = true;
		this.queue = queue;
		this.httpFactory = httpFactory;
		this.logger = logger;
		this.threadId = threadId;
		this.dao = dao;
		this.context = context;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void run() {
		while (this.running) {
			try {
				this.setName("DownloadDispatcher-Idle");
				// Blocks until a request is queued. The request, its segment and its dispatcher
				// stay in fields for the interrupt handler below.
				this.currentRequest = this.queue.take();
				this.finished = false;
				this.setName("DownloadDispatcher-downloading");
				this.segment = this.currentRequest.getSegment();
				this.logger.log("thread id is " + this.segment.threadId + " 开始工作");
				this.dispatcher = this.currentRequest.getCallback();
				this.download();
			} catch (InterruptedException e) {
				e.printStackTrace();
				this.logger.log("线程被 " + this.threadId + "打断了 completed" + this.finished);
				if (this.dao != null && !this.finished && this.segment != null) {
					this.dao.saveSegment(this.segment);
				}

				if (this.dispatcher != null) {
					this.dispatcher.notifyRequest(this.currentRequest);
				}
			}
		}

	}

	/**
	 * Reports status 1 for a non-2xx response, 2 for an unknown length and 3 for any IOException.
	 * The finally block saves unfinished progress and closes the file and connection on every
	 * path, including failure and cancel.
	 */
	private void download() {
		RandomAccessFile file = null;
		HttpClient client = this.httpFactory.create(this.currentRequest.getUrl(), this.currentRequest.getStart(), this.currentRequest.getEnd());

		try {
			client.connect();
			this.logger.log("剩余下载的大小:" + DownloadUtils.formatSize(client.getContentLength()));
			if (!client.isSuccessful()) {
				this.dispatcher.onFail(this.currentRequest, null, 1);
				return;
			}

			if (client.getContentLength() == -1) {
				this.dispatcher.onFail(this.currentRequest, null, 2);
				this.logger.log("无法获取下载文件的长度");
				return;
			}

			InputStream stream = client.getInputStream();
			// Mode rwd writes content to the device synchronously, and seeking to the range start
			// lets several workers fill different parts of one file.
			file = new RandomAccessFile(this.currentRequest.getFile(), "rwd");
			file.seek(this.currentRequest.getStart());
			this.transfer(file, stream);
		} catch (IOException e) {
			e.printStackTrace();
			this.dispatcher.onFail(this.currentRequest, e, 3);
			this.logger.log("线程 " + this.segment.threadId + " io 读取失败 下载失败");
		} finally {
			if (this.dao != null && !this.finished) {
				this.dao.saveSegment(this.segment);
			}

			if (file != null) {
				DownloadUtils.closeQuietly(file);
			}

			client.disconnect();
		}
	}

	/**
	 * Checks network and cancellation before each read of up to 5120 bytes. Losing the network
	 * throws SocketTimeoutException, which download reports as status 3.
	 */
	private void transfer(RandomAccessFile file, InputStream stream) throws IOException {
		byte[] buffer = new byte[5120];

		while (this.running) {
			if (!DownloadUtils.isNetworkAvailable(this.context)) {
				throw new SocketTimeoutException("网络连接失败");
			}

			if (this.currentRequest.isCancelled()) {
				this.dispatcher.onCancel();
				this.logger.log("线程 " + this.segment.threadId + " 取消任务");
				return;
			}

			int read = stream.read(buffer);
			if (read >= 0) {
				file.write(buffer, 0, read);
				this.segment.downloadedLength += read;
				this.dispatcher.throttleProgress();
			} else {
				this.finished = true;
				this.logger.log("线程 " + this.segment.threadId + " 下载完成" + this.segment);
				// Marks the segment complete only if it has an id and the bytes counted equal its
				// span; a segment from 0 to 2 needs exactly 3.
				if (this.segment.id != null && this.segment.end - this.segment.start + 1L == this.segment.downloadedLength) {
					this.dao.completeSegment(this.segment);
				}

				this.dispatcher.onSegmentFinished(this.currentRequest);
				return;
			}
		}

		this.logger.log("线程被主动停止了 结束文件读取任务");
	}

	/**
	 * Clearing running before the interrupt wakes a worker blocked in take and ends the read loop
	 * at its next check.
	 */
	void stopWorker() {
		this.running = false;
		this.interrupt();
		this.logger.log("主动停止线程");
	}
}
