// Stand-in for Orhanobut Logger's LogAdapter (com.orhanobut:logger, not served here): one output of
// Logger. Written from the app's callers; not the library's code.
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
