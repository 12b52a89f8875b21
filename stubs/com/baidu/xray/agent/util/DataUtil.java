package com.baidu.xray.agent.util;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/** Stand-in for the Xray agent's data helpers (not served here): key derivation, gzip and a SHA-256 digest from the JDK. */
public class DataUtil {

    /** The same seed gives the same key. */
    public static String deriveKey(String seed) {
        return CryptoUtil.generateKey(seed, "");
    }

    public static byte[] compress(String data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(data.getBytes("UTF-8"));
        gzip.close();
        return bytes.toByteArray();
    }

    /** Lower-case hex SHA-256. */
    public static String digest(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
