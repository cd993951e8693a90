// Stand-in for Orhanobut Logger's Logger (com.orhanobut:logger, not served here): static log calls
// handed to every added LogAdapter that finds them loggable. A message is used as a format string
// only when arguments are given. Nothing is written before addLogAdapter. Written from the app's
// callers; not the library's code.
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        if (adapter == null) throw new NullPointerException("adapter");
        adapters.add(adapter);
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text.isEmpty() ? Log.getStackTraceString(throwable)
                    : text + " : " + Log.getStackTraceString(throwable);
        }
        if (text.isEmpty()) text = "Empty/NULL log message";
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) adapter.log(priority, tag, text);
        }
    }

    public static void d(String message, Object... args) {
        log(DEBUG, null, format(message, args), null);
    }

    /** Logs an object's toString(); arrays (also nested) are written element by element. */
    public static void d(Object object) {
        String text;
        if (object == null) text = "null";
        else if (object.getClass().isArray()) text = Arrays.deepToString(new Object[]{object});
        else text = object.toString();
        if (object != null && object.getClass().isArray()) text = text.substring(1, text.length() - 1);
        log(DEBUG, null, text, null);
    }

    public static void e(String message, Object... args) {
        e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(ERROR, null, format(message, args), throwable);
    }

    public static void i(String message, Object... args) {
        log(INFO, null, format(message, args), null);
    }

    public static void v(String message, Object... args) {
        log(VERBOSE, null, format(message, args), null);
    }

    public static void w(String message, Object... args) {
        log(WARN, null, format(message, args), null);
    }

    /** Logs JSON text indented (at debug level); text that is not JSON is logged as an error. */
    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            d("Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                d(new JSONObject(text).toString(2));
                return;
            }
            if (text.startsWith("[")) {
                d(new JSONArray(text).toString(2));
                return;
            }
        } catch (JSONException ignored) {
            // falls through to the error below
        }
        e("Invalid Json");
    }

    private static String format(String message, Object... args) {
        return message == null || args == null || args.length == 0 ? message : String.format(message, args);
    }
}
