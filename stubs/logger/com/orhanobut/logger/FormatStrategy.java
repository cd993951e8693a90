// Stand-in for Orhanobut Logger's FormatStrategy (not served here): how an adapter writes a
// message. Written from the app's callers; not the library's code.
package com.orhanobut.logger;

public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
