/*
 * Holds the outcome of one Bamai HTTP call: a status code plus either the response text or the
 * exception that ended the call. The negative constants mark failures that happen on the client
 * side.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

public class BamaiResponse {

  public static final int REQUEST_EXCEPTION = -4;
  public static final int SENDING_EXCEPTION = -3;

  private int statusCode;
  // response as string
  private String message;
  private Exception exception = null;

  /**
   * Leaves message null. Retry logic looks at this exception to tell network failures apart from
   * other ones.
   */
  public BamaiResponse(int statusCode, Exception e) {
    this.statusCode = statusCode;
    this.exception = e;
  }

  public BamaiResponse(int statusCode, String message) {
    this.statusCode = statusCode;
    this.message = message;
  }

  public Exception getException() {
    return exception;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getMessage() {
    return message;
  }

  /**
   * The code is the server's JSON "ret" field, not the HTTP status, so an HTTP 200 whose "ret" is
   * non-zero still counts as failure.
   */
  public boolean isSuccess() {
    return statusCode == 0;
  }

  @Override
  public String toString() {
    final StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("BamaiResponse {").append("statusCode=" + statusCode);
    if (message == null) {
      stringBuilder.append("message is null");
    } else {
      stringBuilder.append(message);
    }

    if (exception == null) {
      stringBuilder.append("exception is null");
    } else {
      stringBuilder.append(exception.getMessage());
    }
    return stringBuilder.toString();
  }
}
