// Stand-in for the push SDK's com.didi.push.manager.NetworkManager: reports network
// connect/disconnect (connectivity broadcasts) to one listener.
package com.didi.push.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkManager {

    interface NewWorkListener {
        void connection();

        void disconnection();
    }

    private Context context;
    private NewWorkListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            NewWorkListener l = listener;
            if (l == null) {
                return;
            }
            if (info != null && info.isConnected()) {
                l.connection();
            } else {
                l.disconnection();
            }
        }
    };

    void register(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    void setListener(NewWorkListener listener) {
        this.listener = listener;
    }

    void unregister() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
