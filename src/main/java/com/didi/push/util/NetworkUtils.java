/*
 * Static helpers that read the active network from ConnectivityManager. They report whether a
 * network is available and, for mobile or Wi-Fi, give a short description of it.
 */
package com.didi.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean hasNetwork = false;

        // A null context, a missing ConnectivityManager or no active network all yield false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                hasNetwork = (networkInfo != null && networkInfo.isAvailable());
            }
        }

        return hasNetwork;
    }

    /**
     * Returns a two-element array that is itself never null. Index 0 holds the APN extra info only
     * on mobile, and index 1 holds the subtype name on mobile or the type name on Wi-Fi. Any other
     * network type, or none, leaves both entries null.
     */
    public static String[] getNetworkDetails(Context context) {
        String[] netWork = new String[] {null, null};

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netWork[0] = networkInfo.getExtraInfo();// APN 3gnet/3gwap
                    netWork[1] = networkInfo.getSubtypeName();// UMTS/CDMA/EDGE/EVDO_rev.A
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWork[1] = networkInfo.getTypeName();// WIFI
                }
            }
        }

        return netWork;
    }
}
