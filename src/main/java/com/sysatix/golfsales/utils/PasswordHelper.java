/*
 * Stateless hashing; the result is always 32 lowercase hex characters.
 */
package com.sysatix.golfsales.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encrypts a password before it is sent to the server: lowercase hex MD5 of its UTF-8 bytes.
 */
public class PasswordHelper {

    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two digits. Masking with 0xF after the shift drops the sign
                // bits, so byte -1 gives "ff", and forDigit writes a to f in lowercase.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
