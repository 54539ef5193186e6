/*
 * Hashing and encoding helpers. signWithSalt hashes a fixed salt followed by the input with SHA-1
 * into lowercase hex through bytesToHex, md5 yields uppercase hex of the UTF-8 bytes, and
 * urlEncode applies UTF-8 form encoding. Failures are swallowed: the methods return an empty
 * string or the unchanged input instead of throwing.
 */
package com.didi.one.login.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * Returns "" if SHA-1 is unavailable. The salt prefix means sha1 never receives an empty
     * string.
     */
    public static String signWithSalt(String str) {
        String sign = "";
        try {
            sign = DigestUtil.sha1("SIGN_SALT_PLACEHOLDER" + str);
        } catch (NoSuchAlgorithmException e) {
            sign = "";
        }
        return sign;
    }

    private static String sha1(String text) throws NoSuchAlgorithmException {
        if (text == null || text.length() == 0) {
            return "";
        } else {
            StringBuilder out = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes without a charset uses the platform default, unlike md5, which fixes UTF-8.
            byte[] buff = text.getBytes();
            md.update(buff);
            byte[] digest = md.digest();
            out.append(bytesToHex(digest));
            return (out.toString());
        }
    }



    /**
     * A null input throws NullPointerException at getBytes. On an algorithm or encoding failure
     * the buffer stays empty and "" is returned.
     */
    public static String md5(String input) {
        StringBuffer md5 = new StringBuffer();

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(input.getBytes("UTF-8"));
            byte[] bytes = digest.digest();

            for(int i = 0; i < bytes.length; ++i) {
                md5.append(String.format("%02X", bytes[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return md5.toString();
    }

    private static String bytesToHex(byte[] digest) {
        String result = "";
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 gives "ff". A value below
            // 16, such as 10, gives "a" and is padded to "0a", which keeps every byte at two
            // digits.
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                result += ("0" + hex);
            } else {
                result += hex;
            }
        }
        return result;
    }

    public static String urlEncode(String src) {
        try {
            return URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return src;
    }
}
