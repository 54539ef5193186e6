/*
 * Receives a module download's result: component and bundle path, or the error.
 */
package com.didi.soda.merchant.function.dynamic.download;

import com.didi.app.nova.foundation.net.SFRpcException;

public interface DownloadCallback {
    void onSuccess(String component, String bundlePath);

    void onFailure(SFRpcException error);
}
