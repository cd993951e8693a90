// Stand-in for Orhanobut Logger's AndroidLogAdapter (not served here): logs everything through its
// FormatStrategy (a PrettyFormatStrategy with the default tag when none is given). Written from the
// app's callers; not the library's code.
package com.orhanobut.logger;

public class AndroidLogAdapter implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter() {
        this(PrettyFormatStrategy.newBuilder().build());
    }

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        if (formatStrategy == null) throw new NullPointerException("formatStrategy");
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
