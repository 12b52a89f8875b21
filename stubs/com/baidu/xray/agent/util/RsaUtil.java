package com.baidu.xray.agent.util;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * Stand-in for the Xray agent's RSA wrapper (not served here): encrypts with the public half of a
 * 2048-bit RSA key pair it generates once per process (no real key is known here).
 */
public class RsaUtil {
    private static KeyPair keyPair;

    /** Base64 of the cipher text. */
    public static synchronized String encrypt(String data) throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
