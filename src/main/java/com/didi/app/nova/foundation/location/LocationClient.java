/*
 * Adapts the h client to ILocation. start must run first and succeed: it builds and configures the
 * client and keeps the app id and interval mode. Every later call uses those values, and until
 * then both ILocation methods return their empty results.
 */
package com.didi.app.nova.foundation.location;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.tencent.map.geolocation.internal.TencentExtraKeys;

class LocationClient implements ILocation {
    private h client;
    private String appId;
    DIDILocationUpdateOption.IntervalMode intervalMode;

    LocationClient() {
    }

    /**
     * Does nothing unless context, packageName and userName are all present, so client can stay
     * null. When authCode is empty, appId falls back to packageName, for example an empty code
     * with package "a.b" gives appId "a.b".
     */
    void start(Context context, String packageName, String mobile, String userName, String authCode, DIDILocationUpdateOption.IntervalMode intervalMode) {
        if (context != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(userName)) {
            this.appId = TextUtils.isEmpty(authCode) ? packageName : authCode;
            this.intervalMode = intervalMode;
            this.client = h.a(context);
            this.client.c(packageName);
            this.client.a(mobile);
            this.client.b(userName);
            this.client.a(true);
            TencentExtraKeys.enableMockLocationFilter(false);
        }

    }

    @Override
    public LocationInfo getLastLocation() {
        // Null until start has built the client.
        return this.client == null ? null : this.client.b();
    }

    @Override
    public int addListener(g locationListener) {
        // Returns -1 before a successful start; otherwise returns the client's own result for the
        // registration.
        if (this.client == null) {
            return -1;
        } else {
            // NORMAL is used when start received no mode.
            if (this.intervalMode == null) {
                this.intervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;
            }
            DIDILocationUpdateOption options = this.client.c();
            options.a(this.appId);
            options.a(this.intervalMode);
            return this.client.a(locationListener, options);
        }
    }
}
