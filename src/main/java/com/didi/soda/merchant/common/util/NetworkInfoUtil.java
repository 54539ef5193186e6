/*
 * Reads carrier, Wi-Fi SSID and Wi-Fi MAC address details from Android system services. Each
 * method fetches its own service from the given Context and returns "" when a required service or
 * state is missing. getWifiMacAddress returns null when Wi-Fi is off. When the reported MAC equals
 * the fixed value in its doc comment, it falls back to getLocalMacAddress, which scans network
 * interfaces.
 */
package com.didi.soda.merchant.common.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * <p>
 * 网络和运营商相关的数据解析等等
 */
public class NetworkInfoUtil {

    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        // The subscriber ID is matched by prefix; a null ID returns "".
        String imsi = telephonyManager.getSubscriberId();
        if (imsi == null) {
            return "";
        }

        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return "中国移动";
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return "中国联通";
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
            return "中国电信";
        } else {
            // Any other prefix returns "unknown " followed by the full subscriber ID.
            return "unknown " + imsi;
        }
    }

    /**
     * 获取wifi的SSID
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() == false) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return "";
        }
        NetworkInfo.DetailedState dState = WifiInfo.getDetailedStateOf(info.getSupplicantState());
        // The SSID is returned only while connected or obtaining an IP address; every other
        // supplicant state gives "".
        if (dState == NetworkInfo.DetailedState.CONNECTED || dState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            return info.getSSID();
        } else {
            return "";
        }
    }

    /**
     * 获取MAC地址，系统返回 02:00:00:00:00:00 时改从网络接口读取
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing service gives "" but disabled Wi-Fi gives null, so callers must handle both.
        if (wifiManager == null) {
            return "";
        }
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        intToIp(info.getIpAddress());
        String mac = info.getMacAddress();
        if (TextUtils.equals(mac, "02:00:00:00:00:00") ) {
            // The fallback is used only when it finds something; otherwise the fixed value itself
            // is returned.
            String localMac = getLocalMacAddress();
            if (!TextUtils.isEmpty(localMac)) {
                return localMac;
            }
        }
        return mac;
    }

    private static String intToIp(int addr) {
        return (addr & 0xFF) + "." +
                ((addr >> 8) & 0xFF) + "." +
                ((addr >> 16) & 0xFF) + "." +
                (addr >> 24 & 0xFF);
    }

    private static String getLocalMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                byte[] address = networkInterface.getHardwareAddress();
                // Interfaces without a hardware address are skipped.
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b: address) {
                    // Each byte becomes two uppercase hex digits and a colon. Formatter treats a
                    // negative byte as unsigned, so byte -1 prints "FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Drops the trailing colon, so bytes 0A and 1B give "0A:1B".
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac = buf.toString();
                String name = networkInterface.getName();
                // Only the interface named "wlan0" is returned; other interfaces are formatted and
                // then dropped, and "" results if none matches.
                if (TextUtils.equals(name, "wlan0")) {
                    return mac;
                }
            }
        } catch (SocketException e) {
            // A SocketException is printed and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
