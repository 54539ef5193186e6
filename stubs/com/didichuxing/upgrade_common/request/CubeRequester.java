/* Stand-in for the upgrade SDK's check switch request (com.didichuxing.upgrade_common.request.CubeRequester): GET /upgrade/cube. */
package com.didichuxing.upgrade_common.request;

import android.content.Context;

import com.didichuxing.upgrade_common.bean.CubeResponse;
import com.didichuxing.upgrade_common.util.AppInitializer;
import com.didichuxing.upgrade_common.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public final class CubeRequester {
    private CubeRequester() {
    }

    public interface CubeCallback {
        void onSuccess(int update, int interval);

        void onFailed(int errorCode);
    }

    public static void request(Context context, CubeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", AppInitializer.packageName);
        HttpGet.get("/upgrade/cube", params, (body, err) -> {
            CubeResponse r = body == null ? null : ResponseParser.parseCubeResponse(body);
            if (r == null || r.errNo != 0) {
                callback.onFailed(r == null ? (err == 0 ? -1 : err) : r.errNo);
            } else {
                callback.onSuccess(r.update ? 1 : 0, r.interval);
            }
        });
    }
}
