/*
 * Decides whether a failed Bamai HTTP response is worth sending again, and pauses with exponential
 * backoff plus random jitter before answering yes. Only a REQUEST_EXCEPTION caused by an
 * IOException, or a status of -1, qualifies. Either case also needs the retry count to be below
 * the limit, which is 3 by default.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import com.didi.sdk.logging.file.LogWriter;

import java.io.IOException;

public class BackoffRetryPolicy extends RetryPolicy {
  private final int maxRetries;

  public BackoffRetryPolicy(int maxRetries) {
    this.maxRetries = maxRetries;
  }
  public BackoffRetryPolicy() {
    this(3);
  }

  @Override
  public boolean shouldRetry(BamaiResponse response, int retryCount) {
    if (response == null){
      throw new IllegalArgumentException("response must not be null");
    }

    boolean isRetry = false;
    if (retryCount < maxRetries) {
      if (response.getStatusCode() == BamaiResponse.REQUEST_EXCEPTION) {
        Exception exception = response.getException();
        if (exception == null) {
          // A REQUEST_EXCEPTION with no exception attached is never retried. HttpRequestExecutor
          // builds exactly that for a non-200 HTTP reply.
          return isRetry;
        }

        /**
         * we have no idea about the exception in the http post, try again at last
         * 需要判断，仅在网络报错时retry，授权失败的时候不需要retry
         */
        if (exception instanceof IOException) {
          isRetry = true;
          sleepFor(backoffDelay(retryCount));
          // The sleep has already happened, so the caller can resend at once. An interrupt during
          // the sleep turns the answer into false.
          return !Thread.currentThread().isInterrupted();
        }
      }

      if (response.getStatusCode() == -1) {
        sleepFor(backoffDelay(retryCount));
        isRetry = !Thread.currentThread().isInterrupted();
      }
    }

    return isRetry;
  }

  private long backoffDelay(int retryCount) {
    // Doubles from 1 s per retry and caps at 60 s, then adds 0–999 ms of jitter. For example,
    // retryCount 2 gives 4000 ms plus jitter, and retryCount 6 gives 64000 ms, capped to 60000 ms.
    long delay = ((long) Math.pow(2, retryCount)) * 1000;
    delay = Math.min(delay, 60 * 1000);
    delay += (int) (Math.random() * 1000);
    LogWriter.info( "backoff retry after " + delay);
    return delay;
  }

  private void sleepFor(long delay) {
    try {
      Thread.sleep(delay);
    } catch (InterruptedException e) {
      e.printStackTrace();
      // Restores the interrupt flag so that shouldRetry's isInterrupted check can see it and stop
      // retrying.
      Thread.currentThread().interrupt();
    }
  }
}
