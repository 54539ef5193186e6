/*
 * Adapts an Android Context to the status-source interface by asking DeviceStatusUtil whether GPS,
 * network and Wi-Fi are on and turning each answer into 1 or 0.
 */
package com.didi.nova.monitor;

import android.content.Context;

import com.didi.sofa.utils.DeviceStatusUtil;

public class AndroidStatusSource implements IAppStatusSource {
    /**
     * Set once in the constructor and passed to every DeviceStatusUtil call.
     */
    protected Context context;

    public AndroidStatusSource(Context ctx) {
        context = ctx;
    }

    private IStatusChanged statusListener;

    @Override
    public int getGpsState() {
        return DeviceStatusUtil.isGpsEnabled(context) ? 1 : 0;
    }

    @Override
    public int getNetState() {
        return DeviceStatusUtil.isNetworkAvailable(context) ? 1 : 0;
    }

    @Override
    public int getWifiState() {
        return DeviceStatusUtil.isWifiConnected(context) ? 1 : 0;
    }

    @Override
    public void setStatusListener(IStatusChanged statusListener) {
        this.statusListener = statusListener;
    }
}
