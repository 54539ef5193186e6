/*
 * Describes one download as the caller builds it and, once copied, one byte-range segment of it
 * that a worker fetches. The manager copies the caller's request per segment and fills in segment,
 * file, range and the shared callback dispatcher, and the worker reads them back. The cancelled
 * flag is volatile because it is set and polled from different threads.
 */
package com.didi.download.engine;

import com.didi.download.core.DownloadListener;
import com.didi.download.core.DownloadSegment;
import com.didi.hotpatch.Hack;

import java.io.File;

public class DownloadRequest implements Comparable {
	private String url;
	private DownloadListener listener;
	private DownloadCallbackDispatcher callback;
	private int progressInterval;
	private DownloadSegment segment;
	private File file;
	private long start;
	private long end;
	private volatile boolean cancelled = false;

	DownloadRequest(Builder builder) {
		this.url = builder.url;
		this.listener = builder.listener;
		this.progressInterval = builder.progressInterval;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Copies only the caller-level fields and the callback; segment, file, range and the cancelled
	 * flag start empty in the copy.
	 */
	private DownloadRequest(DownloadRequest request) {
		this.url = request.url;
		this.listener = request.listener;
		this.callback = request.callback;
		this.progressInterval = request.progressInterval;
	}

	DownloadCallbackDispatcher getCallback() {
		return this.callback;
	}

	File getFile() {
		return this.file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	long getStart() {
		return this.start;
	}

	void setStart(long start) {
		this.start = start;
	}

	long getEnd() {
		return this.end;
	}

	void setEnd(long end) {
		this.end = end;
	}

	DownloadSegment getSegment() {
		return this.segment;
	}

	void setSegment(DownloadSegment segment) {
		this.segment = segment;
	}

	int getProgressInterval() {
		return this.progressInterval;
	}

	void setCallback(DownloadCallbackDispatcher callback) {
		this.callback = callback;
	}

	String getUrl() {
		return this.url;
	}

	DownloadListener getListener() {
		return this.listener;
	}

	void cancel() {
		this.cancelled = true;
	}

	boolean isCancelled() {
		return this.cancelled;
	}

	DownloadRequest copy() {
		return new DownloadRequest(this);
	}

	// resumes one byte before the recorded progress of the segment
	static DownloadRequest forSegment(DownloadRequest request, File file, DownloadSegment segment) {
		DownloadRequest segmentRequest = request.copy();
		segmentRequest.setSegment(segment);
		long segmentStart = segment.start;
		// Take a segment starting at 1000 with 500 bytes recorded: the range restarts at 1499 and
		// the stored count drops to 499, so rewriting that byte brings the count back to 500. With
		// nothing recorded the range starts at the segment start. The passed segment itself is
		// changed.
		long downloaded = segment.downloadedLength > 0L ? segment.downloadedLength - 1L : 0L;
		segmentRequest.setStart(segmentStart + downloaded);
		segment.downloadedLength = segment.downloadedLength > 0L ? segment.downloadedLength - 1L : 0L;
		segmentRequest.setEnd(segment.end);
		segmentRequest.setFile(file);
		return segmentRequest;
	}

	public int compare(DownloadRequest other) {
		return 1;
	}

	@Override
	public int compareTo(Object other) {
		return this.compare((DownloadRequest) other);
	}

	public static class Builder {
		private String url;
		private int progressInterval;
		private DownloadListener listener;

		public Builder() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {
				}
			}
		}

		public DownloadRequest.Builder url(String url) {
			this.url = url;
			return this;
		}

		public DownloadRequest.Builder progressInterval(int progressInterval) {
			this.progressInterval = progressInterval;
			return this;
		}

		public DownloadRequest.Builder listener(DownloadListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * An interval of 0 becomes 100; the dispatcher compares it with differences of the
		 * millisecond clock.
		 */
		public DownloadRequest builder() {
			if (this.progressInterval == 0) {
				this.progressInterval = 100;
			}

			return new DownloadRequest(this);
		}
	}
}
