package com.telvevan.common.tracesdk.net;

/**
 * Callback that receives either the response text or an integer error code.
 */
public interface ResponseListener {
    /**
     * Response received successfully.
     */
    public void onReceiveResponse(String response);

    /**
     * Error occurred when receiving the response.
     */
    public void onReceiveError(int code);
}
