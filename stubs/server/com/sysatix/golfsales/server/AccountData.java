/*
 * Part of the stand-in for the golf sales server (see SalesServer): the account area's own data,
 * one per server: the verification codes it issued (what the SMS would carry), the pictures users
 * uploaded as their avatar, and the feedback they sent.
 */
package com.sysatix.golfsales.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountData {

    /** A code lasts 5 minutes. */
    public static final long CODE_TTL_SECONDS = 5 * 60;

    /** An issued code for a phone and purpose (the app's codeType, e.g. "resetpassword"). */
    public record Code(String phone, String type, String code, long expireAt) {}

    /** An uploaded avatar, under the path the account's pic then names. */
    public record Picture(int userId, String path, String filename, String contentType, byte[] bytes) {}

    public record Feedback(int userId, String content, long createdAt) {}

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Picture> pictures = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();

    /** The account data of this server. */
    public static AccountData of(SalesServer server) {
        return server.store().area(AccountData.class, st -> new AccountData());
    }

    /** Issues a new 6-digit code for the phone and type; an earlier one stops working. */
    synchronized Code issueCode(String phone, String type, long now) {
        Code c = new Code(phone, type, String.format("%06d", random.nextInt(1_000_000)), now + CODE_TTL_SECONDS);
        codes.put(phone + "/" + type, c);
        return c;
    }

    /** The code last issued for the phone and type (what the SMS carried), or null. */
    public synchronized Code code(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** Uses up the code once it has been accepted. */
    synchronized void consumeCode(Code c) {
        codes.remove(c.phone() + "/" + c.type(), c);
    }

    synchronized Picture addPicture(int userId, String filename, String contentType, byte[] bytes) {
        String ext = filename != null && filename.lastIndexOf('.') > 0 ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        Picture p = new Picture(userId, "static/avatar/" + userId + "-" + (pictures.size() + 1) + ext, filename, contentType, bytes);
        pictures.add(p);
        return p;
    }

    public synchronized List<Picture> pictures() {
        return new ArrayList<>(pictures);
    }

    synchronized void addFeedback(Feedback f) {
        feedback.add(f);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }
}
