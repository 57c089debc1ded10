package com.melsavia.hushbaby.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digests: encrypt for passwords (the server compares the result as is), hash for the
 * device id headers. Both are lower-case hex.
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * MD5 hex of the password; the same input always gives the same text.
     */
    public static String encrypt(String pwd) {
        try {
            return digest("MD5", pwd);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * SHA-256 hex of the device id.
     */
    public static String hash(String deviceId) throws NoSuchAlgorithmException {
        return digest("SHA-256", deviceId);
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
