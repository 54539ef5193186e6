package com.elririo.httpclient.a;

import android.os.AsyncTask;

import com.didi.hotpatch.Hack;
import com.elririo.httpclient.d;
import com.elririo.httpclient.j;
import com.elririo.httpclient.k;

/**
 * Performs an HTTP request as an AsyncTask and calls back to the specified
 * {@link com.elririo.httpclient.b} on completion.
 */
public class DoHttpRequestTask extends AsyncTask<j, Void, k> implements d {
    private com.elririo.httpclient.c_2 a;
    private com.elririo.httpclient.b b;
    private Exception c;

    /**
     * @param httpClient an instance of {@link com.elririo.httpclient.c_2}
     * @param callback an instance of {@link com.elririo.httpclient.b}
     */
    public DoHttpRequestTask(com.elririo.httpclient.c_2 httpClient, com.elririo.httpclient.b callback) {
        this.a = httpClient;
        this.b = callback;
        // Boolean.FALSE unboxes to false, so the print never runs and only the reference to Hack
        // stays in the class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected k doInBackground(j... requests) {
        // Runs on the AsyncTask worker thread, so the request is sent off the UI thread.
        return a(requests);
    }

    /**
     * Sends the first request through the client. On failure the exception is kept
     * and the task is cancelled.
     * @param requests varargs of requests (currently only one supported)
     * @return the response, or null on failure
     */
    protected k a(j... requests) {
        try {
            // Only the first request is sent and any others are ignored. Null or empty input ends
            // up in the catch below.
            if (requests != null && requests.length > 0) {
                j request = requests[0];
               return a.a(request);
            } else {
                throw new IllegalArgumentException("DoHttpRequestTask takes exactly one argument of type HttpRequest");
            }
        } catch (Exception e) {
            // The exception is stored before cancelling so that onCancelled can hand it to the
            // callback. A cancelled task gets onCancelled instead of onPostExecute.
            c = e;
            cancel(true);
            return null;
        }
    }

    /**
     * Passes the response to the {@link com.elririo.httpclient.b} callback
     * {@link com.elririo.httpclient.b#onComplete(k)} on the UI thread.
     * @param response an {@link k} with the results 
     */
    protected void a(k response) {
    	b.onComplete(response);
    }
    
    @Override
    protected void onPostExecute(k response) {
    	a(response);
    }
    
    @Override
    protected void onCancelled() {
    	// c stays null if the task was cancelled from outside rather than by a failure.
    	b.onError(c);
    }
    
    @Override
    public void a(j request) {
    	// An AsyncTask runs only once, so a second call on the same instance throws
    	// IllegalStateException.
    	super.execute(request);
    }
}
