package com.baidu.xray.agent.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Xray agent's crypto helpers (not served here): AES-128/CBC from the JDK; a key
 * is Base64 text, the output is the random IV followed by the cipher text.
 */
public class CryptoUtil {

    /** A key made from the SHA-256 of the two texts. */
    public static String generateKey(String a, String b) {
        return Base64.encodeToString(Arrays.copyOf(DataUtil.sha256((a + b).getBytes(Charset.forName("UTF-8"))), 16), Base64.NO_WRAP);
    }

    public static byte[] encryptBytes(byte[] data, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return out;
    }

    public static String encryptString(String data, String key) throws Exception {
        return Base64.encodeToString(encryptBytes(data.getBytes("UTF-8"), key), Base64.NO_WRAP);
    }

    /** Null when the text does not decrypt with the key. */
    public static String decryptString(String data, String key) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            Logger.printException("decrypt error", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
