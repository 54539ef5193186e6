/*
 * Runs one route request off the main thread. onPreExecute tells the callback the search has
 * begun. doInBackground posts the serialized request through SecureHttpClient to the driver or
 * passenger endpoint, chosen by isDriver, and decodes the matching Wire response into a RouteInfo.
 * onPostExecute then hands that result to the callback.
 */
package com.didi.map.google;

import android.os.AsyncTask;

import com.didi.map.google.model.RouteInfo;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.squareup.wire.Wire;

public class RouteRequestTask extends AsyncTask<byte[], Integer, RouteInfo> {

    private boolean isDriver;

    private SearchCallback callback;

    public RouteRequestTask(boolean isDriver, SearchCallback callback) {
        this.isDriver = isDriver;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onBeginToSearch();
        }
    }

    @Override
    protected RouteInfo doInBackground(byte[]... params) {
        RouteInfo resultInfo = null;
        if (isDriver) {
            try {
                byte[] routeBuff = com.didi.map.google.SecureHttpClient.post("https://apimap.example/navi/v1/driver/orderroute/",
                        params[0]);
                if (routeBuff != null) {
                    DriverOrderRouteRes res = new Wire().parseFrom(routeBuff, DriverOrderRouteRes.class);
                    resultInfo = new RouteInfo(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                byte[] routeBuff = com.didi.map.google.SecureHttpClient.post("https://apimap.example/navi/v1/passenger/orderroute/",
                        params[0]);
                if (routeBuff != null) {
                    MapPassengeOrderRouteRes res = new Wire().parseFrom(routeBuff, MapPassengeOrderRouteRes.class);
                    resultInfo = new RouteInfo(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultInfo;
    }

    @Override
    protected void onPostExecute(RouteInfo s) {
        super.onPostExecute(s);
        deliverResult(s);
    }

    /**
     * The failure message is passed with every result, even a non-null RouteInfo, so a callback
     * has to judge success by whether the result is null. The method is protected so a subclass
     * can change delivery.
     */
    protected void deliverResult(RouteInfo routeInfo) {
        if (callback != null) {
            callback.onFinishToSearch(routeInfo, "接口请求失败");
        }
    }
}
