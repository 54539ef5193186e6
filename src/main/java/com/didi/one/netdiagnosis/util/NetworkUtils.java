/*
 * Reads the device's connectivity and telephony state into simple values for diagnosis reports: a
 * network type label, the SIM operator code, and the location area and cell ids of the serving
 * cell, plus a UTF-8 URL encoder. No method keeps state between calls. Where data is missing or
 * permission is lacking, the methods return fixed fallbacks such as "0", -1 or a label string.
 */
package com.didi.one.netdiagnosis.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络工具类.
 */
@SuppressLint("DefaultLocale")
public class NetworkUtils {

    /**
     * Returns "WIFI", "WAP" for a mobile link with a default proxy host, a generation label from
     * getNetworkGeneration for other mobile links, "UNKNOWN" when no network is connected, the
     * text "ConnectivityManager not found" without that service, and null for any other connected
     * type.
     */
    public static String getNetworkType(Context context) {
        String nettype;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // 获取不到ConnectivityManager
            nettype = "ConnectivityManager not found";
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if(networkInfo == null || !networkInfo.isConnected()){
                // 网络不可用
                nettype = "UNKNOWN";
            } else {
                String typeName = networkInfo.getTypeName();
                if (typeName.equalsIgnoreCase("WIFI")) {
                    nettype = "WIFI";
                } else if (typeName.equalsIgnoreCase("MOBILE")) {
                    String proxyHost = Proxy.getDefaultHost();
                    nettype = TextUtils.isEmpty(proxyHost) ? getNetworkGeneration(context) : "WAP";
                } else {
                    // 网络类型未知
                    nettype = null;
                }
            }
        }
        return nettype;
    }

    /**
     * Returns the SIM operator code, or "0" when the telephony service is missing or the code is
     * empty.
     */
    public static String getSimOperator(Context context){
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier;
        if(telManager == null){
            carrier = "0";
        } else {
            carrier = telManager.getSimOperator();
            if (TextUtils.isEmpty(carrier)) {
                carrier = "0";
            }
        }
        return carrier;
    }

    /**
     * Maps the mobile network type constant to "2G", "3G" or "4G"; e.g. NETWORK_TYPE_HSPA gives
     * "3G" and NETWORK_TYPE_LTE gives "4G". The text "TM==null" stands for a missing telephony
     * service.
     */
    private static String getNetworkGeneration(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager == null){
            return "TM==null";
        }
        switch (telephonyManager.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Only NETWORK_TYPE_UNKNOWN yields "UNKNOWN"; every value not listed falls to the
            // default below.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "UNKNOWN";
            default:
                // Newer, unlisted network types
                return "4G";
        }
    }

    /**
     * Applies form URL encoding, so spaces become '+' and '/' becomes %2F; e.g. "a b/c" gives
     * "a+b%2Fc". If UTF-8 were rejected, the input would be returned unchanged.
     */
    public static String urlEncode(String url) {
        String encodedUrl = url;
        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    /**
     * Returns the location area code of a GSM serving cell or the network id of a CDMA one; -1
     * when READ_PHONE_STATE is not granted, the phone type is neither GSM nor CDMA, or the cell
     * location is null or of the other class.
     */
    public static int getLac(Context context) {
        int lac = -1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Permission is checked at call time, so the result can change once the user grants or
        // revokes it.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                CellLocation cl = tm.getCellLocation();
                // instanceof already fails on null, so the location is cast only when it is of the
                // class matching the phone type.
                if (cl != null && cl instanceof GsmCellLocation) {
                    lac = ((GsmCellLocation) cl).getLac();
                }
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CellLocation cl = tm.getCellLocation();
                if (cl != null && cl instanceof CdmaCellLocation) {
                    final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cl;
                    lac = cdmaCellLocation.getNetworkId();
                }
            }
        }
        return lac;
    }

    /**
     * Same checks as getLac, but returns the GSM cell id or the CDMA base station id; -1
     * otherwise.
     */
    public static int getCellId(Context context) {
        int cellId = -1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                CellLocation cl = tm.getCellLocation();

                if (cl != null && cl instanceof GsmCellLocation) {
                    cellId = ((GsmCellLocation) cl).getCid();
                }
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CellLocation cl = tm.getCellLocation();
                if (cl != null && cl instanceof CdmaCellLocation) {
                    final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cl;
                    cellId = cdmaCellLocation.getBaseStationId();
                }

            }
        }
        return cellId;
    }

}
