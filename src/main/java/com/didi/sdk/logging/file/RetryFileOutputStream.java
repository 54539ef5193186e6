/*
 * Wraps a buffered append file stream so that write and flush never throw an IOException. A failed
 * call marks the stream unwritable and starts a BackoffThrottle, and writes while suspended are
 * discarded. When the throttle's window passes, the file is closed and reopened in append mode.
 * Any successful write or flush drops the throttle, so later failures back off from the start.
 */
package com.didi.sdk.logging.file;

import com.didi.hotpatch.Hack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class RetryFileOutputStream extends OutputStream {
	private File file;
	protected boolean writable = true;
	private BackoffThrottle retryGate;
	private FileOutputStream fileStream;

	protected OutputStream buffered;

	private boolean isSuspended() {
		return retryGate != null && !writable;
	}

	public RetryFileOutputStream(File file, boolean toAppend) throws FileNotFoundException {
		this.file = file;
		fileStream = new FileOutputStream(file, toAppend);
		buffered = new BufferedOutputStream(fileStream);
		writable = true;
		// Never runs; keeps a reference to the hotpatch class.
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		if (isSuspended()) {
			// The triggering write's data is discarded even when recovery runs; the new stream
			// serves the next write.
			if (!retryGate.tryAcquire())
				recover();
			return;
		}

		try {
			buffered.write(buffer, offset, count);
			clearFailure();
		} catch (IOException ioe) {
			markFailure(ioe);
		}
	}

	@Override
	public void write(int oneByte) {

		if (isSuspended()) {
			if (!retryGate.tryAcquire())
				recover();
			return;
		}

		try {
			buffered.write(oneByte);
			clearFailure();
		} catch (IOException ioe) {
			markFailure(ioe);
		}
	}

	@Override
	public void flush() {
		if (buffered != null)
			try {
				buffered.flush();
				clearFailure();
			} catch (IOException ioe) {
				markFailure(ioe);
			}
	}

	OutputStream openBuffered() throws IOException {
		fileStream = new FileOutputStream(file, true);
		return new BufferedOutputStream(fileStream);
	}

	private void clearFailure() {
		if (retryGate != null) {
			retryGate = null;
		}
	}

	void markFailure(IOException ioe) {
		writable = false;
		// An existing throttle is kept, so repeated failures lengthen the wait.
		if (retryGate == null)
			retryGate = new BackoffThrottle();
	}

	@Override
	public void close() throws IOException {
		if (buffered != null)
			buffered.close();
	}

	void recover() {
		try {
			close();
		} catch (IOException ignore) {
		}

		// If reopening fails, writable stays false and the throttle remains, so the next window
		// tries again.
		try {
			buffered = openBuffered();
			writable = true;
		} catch (IOException ignore) {
		}
	}
}
