/*
 * Runs whole-file downloads by splitting each one into byte-range segments handed to a
 * DownloadEngine of worker threads. The Builder checks required parts and fills defaults, and the
 * constructor starts the engine. download does quick checks on the calling thread, then moves the
 * slow work to one background thread. There, dispatchDownload either resumes segments saved by the
 * DownloadDao or asks the server for the length and splits it evenly. All segments of one download
 * share a single DownloadCallbackDispatcher, and currentRequest and callbackDispatcher hold the
 * state of the dispatch in progress.
 */
package com.didi.download.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.download.core.DownloadSegment;
import com.didi.download.core.FileProvider;
import com.didi.download.core.HttpClient;
import com.didi.download.core.Logger2;
import com.didi.download.core.dao.DownloadDao;
import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadFileManager {
	private Logger2 logger;
	private Context context;
	private DownloadEngine downloadDispatcher;
	private HttpClient.HttpFactory httpFactory;
	private DownloadDao downloadDao;
	private int threadSize;
	private FileProvider fileProvider;
	private DownloadRequest currentRequest;
	private DownloadCallbackDispatcher callbackDispatcher;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single thread runs dispatchDownload calls one after another, so the shared currentRequest
	 * and callbackDispatcher fields serve one dispatch at a time.
	 */
	private Executor startExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		{
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			thread.setName("download-start-thread");
			return thread;
		}
	});

	DownloadFileManager(Builder builder) {
		this.httpFactory = builder.httpFactory;
		this.logger = builder.logger;
		this.context = builder.context;
		this.threadSize = builder.threadSize;
		this.downloadDao = builder.downloadDao;
		this.fileProvider = builder.fileProvider;
		// The engine gets the same thread count used to split files, and it is started before any
		// request can be added.
		this.downloadDispatcher = new DownloadEngine(this.threadSize, this.logger, this.httpFactory, this.downloadDao, this.context);
		this.downloadDispatcher.start();
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Asks the engine to cancel its work. Workers that stop before the end of their range save
	 * their segment in the DAO, so a later download of the same URL takes the resume path.
	 */
	public void pause() {
		this.downloadDispatcher.cancelAll();
	}

	/**
	 * The early outcomes run on the caller's thread. No network reports status 1 with a null
	 * throwable, a duplicate is only logged, and a finished file is reported complete at once. A
	 * file that cannot be created reports status 4. Only the remaining case reaches the background
	 * thread.
	 */
	public void download(DownloadRequest request) {
		if (!DownloadUtils.isNetworkAvailable(this.context)) {
			request.getListener().onFail(null, 1);
			this.logger.log("当前网络不可用");
		} else if (this.downloadDispatcher.isDuplicate(request)) {
			this.logger.log("下载任务已经存在了");
		} else {
			if (this.fileProvider.getDownloadedFile(request.getUrl()) != null) {
				this.logger.log("已经下载完成了");
				this.notifyComplete(request);
			} else {
				final File downloadFile;
				try {
					downloadFile = this.fileProvider.createDownloadFile(request.getUrl());
				} catch (IOException e) {
					e.printStackTrace();
					request.getListener().onFail(new IOException("文件创建失败，可能是权限问题"), 4);
					return;
				}

				this.startExecutor.execute(new Runnable() {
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
						DownloadFileManager.this.dispatchDownload(request, downloadFile);
					}
				});
			}
		}
	}

	/**
	 * Shuts the start thread down, so later downloads that reach the dispatch step are rejected by
	 * the executor. It then cancels work and stops the engine's workers.
	 */
	public void stop() {
		((ExecutorService) this.startExecutor).shutdown();
		this.downloadDispatcher.cancelAll();
		this.downloadDispatcher.stopWorkers();
	}

	public File getFileByUrl(String url) {
		return TextUtils.isEmpty(url) ? null : this.fileProvider.getDownloadedFile(url);
	}

	/**
	 * Resets the shared dispatcher so the first segment request of this download creates a fresh
	 * one. Saved segments take priority. Otherwise a length of -1 ends with status 1 and a length
	 * the file provider cannot store ends with status 5, both before anything is queued.
	 */
	private void dispatchDownload(DownloadRequest request, File file) {
		this.callbackDispatcher = null;
		this.currentRequest = request;
		List segments = this.downloadDao.querySegments(request.getUrl());
		this.logger.log("数据库中的存在的数据 : " + segments);
		if (segments != null && segments.size() > 0) {
			this.resumeSegments(segments, request, file);
		} else {
			long contentLength;
			try {
				contentLength = this.fetchContentLength(request);
				if (contentLength == -1L) {
					this.notifyFail(new IllegalArgumentException("content length 返回-1"), 1);
					this.logger.log("content length 返回-1");
					return;
				}

				if (!this.fileProvider.canStore(contentLength)) {
					this.notifyFail(null, 5);
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				this.notifyFail(e, 1);
				return;
			}

			this.logger.log("总长度:" + DownloadUtils.formatSize(contentLength));
			this.splitDownload(request, contentLength, file);
		}

	}

	private void notifyComplete(DownloadRequest request) {
		request.getListener().onComplete(this.fileProvider.getDownloadedFile(request.getUrl()));
	}

	/**
	 * Reads currentRequest before posting, so the listener notified on the main thread belongs to
	 * the dispatch that failed.
	 */
	private void notifyFail(final Throwable throwable, final int status) {
		final DownloadRequest request = this.currentRequest;
		this.mainHandler.post(new Runnable() {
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
				request.getListener().onFail(throwable, status);
			}
		});
	}

	/**
	 * The dispatcher is built from the first saved segment and expects as many finishes as there
	 * are saved segments, which need not equal threadSize. Each saved segment's count is adjusted
	 * by forSegment before queuing.
	 */
	private void resumeSegments(List<DownloadSegment> segments, DownloadRequest request, File file) {
		Iterator iterator = segments.iterator();

		while (iterator.hasNext()) {
			DownloadSegment segment = (DownloadSegment) iterator.next();
			DownloadRequest segmentRequest = DownloadRequest.forSegment(request, file, segment);
			this.logger.log("线程 " + segment.threadId + " 已经下载了 " + DownloadUtils.formatSize(segment.downloadedLength));
			if (this.callbackDispatcher == null) {
				this.callbackDispatcher = new DownloadCallbackDispatcher(segmentRequest, segments.size(), this.fileProvider);
			}

			segmentRequest.setCallback(this.callbackDispatcher);
			this.downloadDispatcher.addRequest(segmentRequest);
		}

	}

	/**
	 * Splits the length into threadSize ranges of contentLength / threadSize bytes, with the last
	 * range also taking the remainder. With 10 bytes and 3 threads the ranges are 0-2, 3-5 and
	 * 6-9. Each range becomes a copied request with its own new DownloadSegment, and all of them
	 * share one dispatcher.
	 */
	private void splitDownload(DownloadRequest request, long contentLength, File file) {
		long averageLength = contentLength / this.threadSize;
		this.logger.log("平均长度:" + DownloadUtils.formatSize(averageLength));

		for (int index = 0; index < this.threadSize; ++index) {
			DownloadRequest segmentRequest = request.copy();
			long start = index * averageLength;
			// the last segment takes the remainder up to the end of the file
			long end = index != this.threadSize - 1 ? (index + 1) * averageLength - 1L : contentLength - 1L;
			segmentRequest.setSegment(DownloadSegment.create(request.getUrl(), start, end, index, contentLength));
			segmentRequest.setFile(file);
			segmentRequest.setStart(start);
			segmentRequest.setEnd(end);
			if (this.callbackDispatcher == null) {
				this.callbackDispatcher = new DownloadCallbackDispatcher(segmentRequest, this.threadSize, this.fileProvider);
			}

			segmentRequest.setCallback(this.callbackDispatcher);
			this.downloadDispatcher.addRequest(segmentRequest);
		}

	}

	/**
	 * Passing 0 and 0 makes the client send no Range header, so the reported length is that of the
	 * whole resource.
	 */
	private long fetchContentLength(DownloadRequest request) throws IOException {
		HttpClient client = this.httpFactory.create(request.getUrl(), 0L, 0L);
		client.connect();
		return client.getContentLength();
	}

	public static class Builder {
		private static final int DEFAULT_THREAD_SIZE = 1;
		private Logger2 logger;
		private Context context;
		private int threadSize;
		private FileProvider fileProvider;
		private HttpClient.HttpFactory httpFactory;
		private DownloadDao downloadDao;

		public Builder() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		public DownloadFileManager.Builder context(Context context) {
			this.context = context;
			return this;
		}

		public DownloadFileManager.Builder httpFactory(HttpClient.HttpFactory httpFactory) {
			this.httpFactory = httpFactory;
			return this;
		}

		public DownloadFileManager.Builder downloadDao(DownloadDao downloadDao) {
			this.downloadDao = downloadDao;
			return this;
		}

		public DownloadFileManager.Builder threadSize(int threadSize) {
			this.threadSize = threadSize;
			return this;
		}

		public DownloadFileManager.Builder logger(Logger2 logger) {
			this.logger = logger;
			return this;
		}

		public DownloadFileManager.Builder fileProvider(FileProvider fileProvider) {
			this.fileProvider = fileProvider;
			return this;
		}

		/**
		 * Context and DAO are required, and a missing one throws NullPointerException. Other parts
		 * get defaults, including a thread size of 1 when none was set.
		 */
		public DownloadFileManager builder() {
			if (this.context == null) {
				throw new NullPointerException("context must be not null");
			} else if (this.downloadDao == null) {
				throw new NullPointerException("downloadDao must be not null");
			} else {
				if (this.logger == null) {
					this.logger = Logger2.DEFAULT;
				}

				if (this.httpFactory == null) {
					this.httpFactory = new HttpUrlConnectionClient.HttpUrlFactory();
				}

				if (this.threadSize == 0) {
					this.threadSize = 1;
				}

				if (this.fileProvider == null) {
					this.fileProvider = new FileStorage(this.context, this.logger);
				}

				return new DownloadFileManager(this);
			}
		}
	}
}
