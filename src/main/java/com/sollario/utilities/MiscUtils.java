/*
 * Hashes text (as UTF-8 bytes) with MD5, or raw bytes with SHA-1, and returns the digest as
 * lowercase hex with two characters per byte: 32 characters for MD5 and 40 for SHA-1.
 */
package com.sollario.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MiscUtils {

    public static String makeMd5(String s) {
        return digest("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    public static String toSHA1(byte[] bytes) {
        return digest("SHA-1", bytes);
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no catch; every Java platform must provide both
            // algorithms named here.
            throw new IllegalStateException(e);
        }
    }
}
