/*
 * Collects the events of every segment worker of one download and turns them into listener
 * callbacks posted to the main thread. Workers call throttleProgress after each write, and
 * onCancel, onFail or onSegmentFinished when they stop. The cancelled and finished flags let
 * cancel and failure reach the listener at most once and silence later progress. Progress figures
 * come from the DownloadEngine given to setTask, which must be set before throttleProgress runs.
 * When as many segments have finished as the thread count given at construction, completion is
 * posted and the engine's requests are cleared.
 */
package com.didi.download.engine;

import android.os.Handler;
import android.os.Looper;

import com.didi.download.core.DownloadListener;
import com.didi.download.core.FileProvider;
import com.didi.hotpatch.Hack;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

class DownloadCallbackDispatcher {
	private DownloadListener listener;
	private DownloadRequest request;
	private volatile boolean cancelled;
	private volatile boolean finished;
	private DownloadEngine task;
	private long lastNotifyTime;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Counts finished segments across all worker threads; completion fires on the call that makes
	 * it equal threadCount.
	 */
	private AtomicInteger finishedCount = new AtomicInteger();
	private int threadCount;
	private FileProvider fileProvider;
	private Executor executor;

	DownloadCallbackDispatcher(DownloadRequest request, int threadCount, FileProvider fileProvider) {
		this.listener = request.getListener();
		this.request = request;
		this.threadCount = threadCount;
		this.fileProvider = fileProvider;
		// listener callbacks run on the main thread
		this.executor = new Executor() {
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void execute(Runnable runnable) {
				DownloadCallbackDispatcher.this.handler.post(runnable);
			}
		};
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	void setTask(DownloadEngine task) {
		this.task = task;
	}

	/**
	 * Drops calls that come sooner than the request's progress interval after the last report.
	 * With the default interval of 100 and a last report at 5000 ms, a call at 5050 is dropped and
	 * one at 5100 posts progress.
	 */
	void throttleProgress() {
		if (!this.cancelled && !this.finished) {
			long now = System.currentTimeMillis();
			if (now - this.lastNotifyTime >= this.request.getProgressInterval()) {
				this.lastNotifyTime = now;
				synchronized (this) {
					long progress = this.task.getDownloadedBytes();
					long countSize = this.task.getTotalBytes();
					if (this.request != null) {
						this.postProgress(progress, countSize);
					}

				}
			}
		}
	}

	private void postProgress(final long progress, final long countSize) {
		this.executor.execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void run() {
				DownloadCallbackDispatcher.this.listener.onProgress(progress, countSize);
			}
		});
	}

	/**
	 * Only the first cancel posts onCancel; setting the flag also stops later progress reports.
	 */
	void onCancel() {
		if (!this.cancelled) {
			this.cancelled = true;
			this.executor.execute(new Runnable() {
				{
					if (Boolean.FALSE) {
						try {
							System.out.println(Hack.class);
						} catch (Throwable e) {
						}
					}
				}

				@Override
				public void run() {
					DownloadCallbackDispatcher.this.listener.onCancel();
				}
			});
		}
	}

	/**
	 * The request is removed from the engine on every call. Only the first failure across all
	 * segments reaches the listener, because the flag is tested and set under the lock.
	 */
	void onFail(DownloadRequest request, final Throwable throwable, final int status) {
		this.notifyRequest(request);
		boolean first;
		synchronized (this) {
			first = !this.finished;
			this.finished = true;
		}
		if (first) {
			this.executor.execute(new Runnable() {
				{
					if (Boolean.FALSE) {
						try {
							System.out.println(Hack.class);
						} catch (Throwable e) {
						}
					}
				}

				@Override
				public void run() {
					DownloadCallbackDispatcher.this.listener.onFail(throwable, status);
				}
			});
		}

	}

	void notifyRequest(DownloadRequest request) {
		if (this.task != null) {
			this.task.removeRequest(request);
		}

	}

	void release() {
		if (this.task != null) {
			this.task.clearRequests();
		}

	}

	/**
	 * Synchronized around the increment and check, so two segments finishing together post
	 * completion once. The posted task reports full progress, then hands the listener the
	 * completed file. It turns an IOException into a failure with status 4 and clears the engine's
	 * requests in every case.
	 */
	synchronized void onSegmentFinished(final DownloadRequest request) {
		this.finishedCount.incrementAndGet();
		if (this.finishedCount.get() == this.threadCount) {
			this.executor.execute(new Runnable() {
				{
					if (Boolean.FALSE) {
						try {
							System.out.println(Hack.class);
						} catch (Throwable e) {
						}
					}
				}

				@Override
				public void run() {
					DownloadCallbackDispatcher.this.listener.onProgress(100L, 100L);

					try {
						DownloadCallbackDispatcher.this.listener.onComplete(DownloadCallbackDispatcher.this.fileProvider.getCompletedFile(request.getUrl()));
					} catch (IOException e) {
						e.printStackTrace();
						DownloadCallbackDispatcher.this.listener.onFail(e, 4);
					} finally {
						DownloadCallbackDispatcher.this.release();
					}

				}
			});
		}

	}
}
