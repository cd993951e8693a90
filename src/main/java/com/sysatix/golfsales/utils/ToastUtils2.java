/*
 * Keeps one shared instance that sends every toast through the main thread. show drops empty text,
 * calls showNow directly on the main looper and posts it there from any other thread. The single
 * toast field is the only shared state, and showNow cancels what it holds before storing the next
 * toast.
 */
package com.sysatix.golfsales.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysatix.golfsales.GolfApplication;

/**
 * Shows toasts with the application context from any thread; a new toast replaces the one still
 * showing.
 */
public class ToastUtils2 {

    private static final ToastUtils2 INSTANCE = new ToastUtils2();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This field is only read and written inside showNow, which always runs on the main thread, so
     * it needs no locking.
     */
    private Toast toast;

    private ToastUtils2() {
    }

    public static ToastUtils2 getInstance() {
        return INSTANCE;
    }

    public void show(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public void show(CharSequence message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Comparing loopers tells whether the caller is already on the UI thread. Posting from
        // there would only delay the toast by one message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message, duration);
        } else {
            mainHandler.post(() -> showNow(message, duration));
        }
    }

    private void showNow(CharSequence message, int duration) {
        Context context = GolfApplication.getContext();
        // With no application context, the message is dropped without any error.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }
}
