/* Stand-in for the upgrade SDK's update request (com.didichuxing.upgrade_common.request.UpgradeRequester): GET /upgrade/check with the config map. */
package com.didichuxing.upgrade_common.request;

import com.didichuxing.upgrade_common.bean.UpdateResponse;
import com.didichuxing.upgrade_common.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class UpgradeRequester {
    private final Map<String, String> params;
    private final RequestCallback callback;

    public interface RequestCallback {
        void requestSucceed(UpdateResponse updateResponse);

        void requestFailed(int errorCode);
    }

    public UpgradeRequester(Map<String, String> params, RequestCallback callback) {
        this.params = new HashMap<>(params);
        this.callback = callback;
    }

    public void request() {
        HttpGet.get("/upgrade/check", params, (body, err) -> {
            UpdateResponse r = body == null ? null : ResponseParser.parseUpdateResponse(body);
            if (r == null || r.errNum != 0) {
                callback.requestFailed(r == null ? (err == 0 ? -1 : err) : r.errNum);
            } else {
                callback.requestSucceed(r);
            }
        });
    }
}
