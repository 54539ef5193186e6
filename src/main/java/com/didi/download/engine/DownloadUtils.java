/*
 * Static helpers for the download engine: a quiet close, a zero-padded MD5 hex string used for
 * file names, a network-availability check and a human-readable size formatter.
 */
package com.didi.download.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class DownloadUtils {

    /**
     * A null argument is ignored, and an IOException from close is printed and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String md5(String url) {

        String result = null;

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes("UTF-8"));

            // Signum 1 keeps the 16-byte digest positive; toString(16) then drops leading zeros,
            // so a digest starting with byte 0x0a gives 31 digits and the loop prepends one "0" to
            // reach 32.
            BigInteger bigInteger = new BigInteger(1, digest.digest());

            result = bigInteger.toString(16);

            while (result.length() < 32) {
                result = "0" + result;
            }
        } catch (Exception ignore) {
        }

        return result;
    }


    public static boolean isNetworkAvailable(Context context) {

        boolean result = false;

        // A null context, a missing ConnectivityManager or no active network all give false.
        if (context == null) {
            return false;
        } else {

            //获取网络状态控制器
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return result;
            } else {
                //获取网络中的信息
                NetworkInfo info = manager.getActiveNetworkInfo();
                //判断是否有可用网络
                result = info != null && info.isAvailable();
            }
        }

        return result;
    }

    /**
     * Each unit step floors by integer division, and MB and GB show two truncated decimals:
     * 1,572,864 bytes gives kbSize 1536, hundred = 153600/1024 = 150, so "1.50MB".
     */
    public static String formatSize(long size) {

        String result = null;

        if (size < 1024) {
            result = String.valueOf(size) + "B";
        } else {

            long kbSize = size / 1024;
            if (kbSize < 1024) {
                result = String.valueOf(kbSize) + "KB";
            } else {
                long mbSize = kbSize / 1024;
                if (mbSize < 1024) {
                    long hundred = kbSize * 100 / 1024;
                    // A remainder below 10 gets a leading zero, so hundred 105 prints "1.05MB"
                    // rather than "1.5MB".
                    result = String.valueOf(hundred / 100) + "." + (hundred % 100 < 10 ? "0" : "") + String.valueOf(hundred % 100) + "MB";
                } else {
                    // GB works from the already-floored mbSize, so 1536 MB gives 153600/1024 = 150
                    // and "1.50GB".
                    long mb = mbSize * 100 / 1024;
                    result = String.valueOf(mb / 100) + "." + (mb % 100 < 10 ? "0" : "") + String.valueOf(mb % 100) + "GB";
                }
            }
        }

        return result;
    }
}
