// Stand-in for the push SDK's com.didi.push.getui.GeTuiPushService: the service the Getui SDK runs
// its connection in; the Getui stand-in keeps no connection, so it does nothing.
package com.didi.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GeTuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
