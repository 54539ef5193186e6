/*
 * Encrypts a string with an RSA public key and returns the result as URL-encoded Base64 text.
 */
package com.didi.one.login.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * key is Base64 of PEM text; any parsing or cipher error is thrown to the caller.
     */
    public static String rsaEncrypt(String key, String data) throws Exception {
        byte[] decoded = Base64.decode(key, Base64.DEFAULT);
        String encStr = new String(decoded);
        // The BEGIN and END marker lines are removed only when each is followed by "\n"; the
        // remaining body is decoded again into X.509 key bytes.
        encStr = encStr.replace("-----BEGIN PUBLIC KEY-----\n", "");
        encStr = encStr.replace("-----END PUBLIC KEY-----\n", "");
        decoded = Base64.decode(encStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = kf.generatePublic(keySpec);
        // PKCS#1 v1.5 padding limits data to the key size in bytes minus 11, e.g. 245 bytes for a
        // 2048-bit key; data becomes bytes in the platform default charset.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] bi = cipher.doFinal(data.getBytes());
        bi = Base64.encode(bi, Base64.NO_WRAP);
        // NO_WRAP keeps the Base64 on one line, and URL encoding turns "+", "/" and "=" into
        // percent escapes.
        return URLEncoder.encode(new String(bi), "UTF-8");
    }
}
