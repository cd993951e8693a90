/*
 * Part of the stand-in for the golf sales server (see SalesServer): the password encryption the
 * app applies before sending (com.sysatix.golfsales.utils.PasswordHelper.encrypt, used by
 * LoginActivity and ResetPasswordActivity). That class is missing from the tree and nothing in it
 * shows its algorithm, so this server fixes it: lowercase hex MD5 of the UTF-8 bytes, 32
 * characters. The app's PasswordHelper must compute the same. The server keeps encrypt(password)
 * (a reset sends only that) and compares it with what it receives.
 */
package com.sysatix.golfsales.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PasswordCodec {

    private PasswordCodec() {
    }

    /** Lowercase hex MD5 of the UTF-8 bytes, e.g. "golf123" -> 32 hex chars. */
    public static String encrypt(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the value the app sent is the stored encrypted password. */
    static boolean matches(String sent, String storedDigest) {
        if (sent == null || storedDigest == null) return false;
        byte[] a = sent.trim().toLowerCase(java.util.Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
        byte[] b = storedDigest.getBytes(StandardCharsets.US_ASCII);
        return MessageDigest.isEqual(a, b);
    }
}
