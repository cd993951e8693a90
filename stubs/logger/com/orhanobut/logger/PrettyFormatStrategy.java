// Stand-in for Orhanobut Logger's PrettyFormatStrategy (not served here): writes each message
// through android.util.Log under the global tag ("globalTag-tag" when a call gives its own tag).
// Plain lines, no boxes or thread/method info. Written from the app's callers; not the library's
// code.
package com.orhanobut.logger;

import android.util.Log;

public class PrettyFormatStrategy implements FormatStrategy {
    /** android.util.Log cuts longer entries, so long messages go out in pieces. */
    private static final int CHUNK = 4000;

    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        String fullTag = onceOnlyTag == null || onceOnlyTag.isEmpty() || onceOnlyTag.equals(tag)
                ? tag : tag + "-" + onceOnlyTag;
        String text = message == null ? "" : message;
        // This stub cuts long messages by characters. The library cuts at 4000 bytes of the
        // encoded text, so non-ASCII text can go out in longer pieces here.
        if (text.length() <= CHUNK) {
            Log.println(priority, fullTag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.println(priority, fullTag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }

    public static class Builder {
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder tag(String tag) {
            if (tag != null && !tag.isEmpty()) this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
