/* Stand-in for the upgrade SDK's file MD5 check (com.didi.upgrade.sdk.util.Md5Utils). */
package com.didi.upgrade.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Utils {
    private Md5Utils() {
    }

    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the file's MD5 equals the server's (case-insensitive). */
    public static boolean verify(String serverMd5, File file) {
        if (serverMd5 == null || file == null || !file.exists()) {
            return false;
        }
        String local = md5(file);
        return local != null && local.equalsIgnoreCase(serverMd5);
    }
}
