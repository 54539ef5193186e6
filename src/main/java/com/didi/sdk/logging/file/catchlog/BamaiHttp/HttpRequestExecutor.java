/*
 * Sends one GET or POST described by a Request over HttpURLConnection and turns the outcome into a
 * BamaiResponse, optionally repeating the call while a RetryPolicy approves. An HTTP 200 body is
 * parsed as JSON and its "ret" field becomes the status code. A non-200 reply or any thrown
 * exception becomes REQUEST_EXCEPTION. Build the executor with a request, optionally call
 * setRetryPolicy, then call execute. Each attempt opens and disconnects its own connection.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import com.didi.sdk.logging.file.LogWriter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestExecutor {

  private Request request;
  private RetryPolicy retryPolicy;

  public HttpRequestExecutor(Request request) {
    this.request = request;
  }

  public HttpRequestExecutor setRetryPolicy(RetryPolicy retryPolicy) {
    this.retryPolicy = retryPolicy;
    return this;
  }

  public BamaiResponse execute() {
    BamaiResponse result;
    // Holds how many retries have already been sent. It is passed before being incremented, so the
    // first check after the initial attempt sees 0.
    int retryCount = 0;
    if ("GET".equals(request.method)) {
      result = executeGet();
      if (retryPolicy != null) {
        // Without a policy exactly one attempt is made. With one, the latest response is what gets
        // returned, success or not.
        while (retryPolicy.checkRetry(result, retryCount)) {
          result = executeGet();
          retryCount++;
        }
      }
    } else if ("POST".equals(request.method)) {
      result = executePost();
      if (retryPolicy != null) {
        while (retryPolicy.checkRetry(result, retryCount)) {
          result = executePost();
          retryCount++;
        }
      }
    } else {
      // Only the exact strings "GET" and "POST" match, so a lowercase method ends up here without
      // any network traffic.
      result = new BamaiResponse(BamaiResponse.SENDING_EXCEPTION, new IllegalAccessException("unsupport http method"));
    }

    return result;
  }

  private BamaiResponse executeGet() {
    HttpURLConnection conn = null;

    BamaiResponse response;
    try {
      conn = (HttpURLConnection) new URL(request.url).openConnection();
      conn.setRequestMethod("GET");
      conn.setReadTimeout(30 * 1000);
      conn.setConnectTimeout(30 * 1000);
      // Sends the request and waits for the reply, bounded by the 30-second connect and read
      // timeouts set just above.
      final int statusCode = conn.getResponseCode();
      if (statusCode == HttpURLConnection.HTTP_OK) {
        StringBuilder responseResult = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        String responseLine = "";
        while ((responseLine = br.readLine()) != null) {
          responseResult.append(responseLine);
        }
        br.close();
        JSONObject responseJson = new JSONObject(responseResult.toString());
        // A body without "ret" yields -3, the same value as SENDING_EXCEPTION, so it is not a
        // success. A body that is not JSON throws, and the catch below records it.
        int ret = responseJson.optInt("ret", -3);
        response = new BamaiResponse(ret, responseResult.toString());
        LogWriter.info("http get success");
      } else {
        // Uses the message constructor, so the exception stays null. BackoffRetryPolicy therefore
        // does not retry a non-200 reply.
        response = new BamaiResponse(BamaiResponse.REQUEST_EXCEPTION, "responseCode is not 200");
        LogWriter.error("http get fail, statusCode = " + statusCode);
      }
    } catch (Exception e) {
      // Keeps the exception so that a retry policy can decide by its type. For example, a connect
      // timeout or a read failure arrives here as an IOException.
      response = new BamaiResponse(BamaiResponse.REQUEST_EXCEPTION, e);
      LogWriter.error("http get catch exception " + e.getMessage());
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    return response;
  }

  private BamaiResponse executePost() {
    HttpURLConnection conn = null;
    BamaiResponse response;
    try {
      conn = (HttpURLConnection) new URL(request.url).openConnection();
      // A chunk length of 0 selects the default chunk size, so the body streams out without first
      // being buffered to learn its length. This must be set before connecting.
      conn.setChunkedStreamingMode(0);
      conn.setRequestMethod("POST");
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setConnectTimeout(30 * 1000);
      conn.setReadTimeout(30 * 1000);
      conn.setUseCaches(false);

      // fill request headers
      if (request.headers != null) {
        // Headers must be applied before connect(), since request properties cannot be changed
        // once the connection is open.
        Iterator<Map.Entry<String, String>> iter = request.headers.toMap().entrySet().iterator();

        Map.Entry<String, String> entry = null;
        while (iter.hasNext()) {
          entry = iter.next();
          conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
      }
      conn.connect();
      OutputStream os = new BufferedOutputStream(conn.getOutputStream());
      if (request.body != null) {
        LogWriter.info("requestBody = " + request.body.toString());
        // fill request body
        request.body.writeTo(os);
        LogWriter.info("requestBody write finish");
        os.flush();
        os.close();
      }

      // open connection
      final int statusCode = conn.getResponseCode();
      if (statusCode == HttpURLConnection.HTTP_OK) {
        StringBuilder responseResult = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        String responseLine = "";
        while ((responseLine = br.readLine()) != null) {
          responseResult.append(responseLine);
        }
        br.close();
        JSONObject responseJson = new JSONObject(responseResult.toString());
        int ret = responseJson.optInt("ret", -3);
        response = new BamaiResponse(ret, responseResult.toString());
        LogWriter.info("http post success,response = " + responseResult.toString());
      } else {
        // As with GET, no exception is attached, so this failure is not treated as a retryable
        // network error.
        response = new BamaiResponse(BamaiResponse.REQUEST_EXCEPTION, conn.getResponseMessage());
        LogWriter.error("http post fail, statusCode = " + statusCode);
      }

    } catch (Exception e) {
      response = new BamaiResponse(BamaiResponse.REQUEST_EXCEPTION, e);
      LogWriter.error("http post catch exception，message = " + e.getMessage() + " exception = " + e);
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    return response;
  }
}
