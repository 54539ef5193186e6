/*
 * Encrypts byte arrays with AES in CBC mode with PKCS5 padding, using 16 bytes taken from a string
 * key.
 */
package com.selvatra.sofalogger.file;

import com.didi.hotpatch.Hack;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

  private final SecretKeySpec keySpec;
  private final IvParameterSpec ivSpec;

  public static byte[] encryptString(String key, String value) {
    return new AesEncryptor(key).encrypt(value.getBytes());
  }

  public AesEncryptor(String key) {
    // Copies up to the first 16 bytes of the key, in the platform default charset, and leaves the
    // rest zero. For example, "abc" gives 3 key bytes followed by 13 zeros. The same array is used
    // as both the key and the IV.
    byte[] keyAndIv = key.getBytes();
    byte[] iv = new byte[16];
    System.arraycopy(keyAndIv, 0, iv, 0, Math.min(16, keyAndIv.length));
    this.keySpec = new SecretKeySpec(iv, "AES");
    this.ivSpec = new IvParameterSpec(iv);
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  public byte[] encrypt(byte[] value) {
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
      value = cipher.doFinal(value);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return value;
  }
}
