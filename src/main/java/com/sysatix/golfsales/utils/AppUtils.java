/*
 * Stateless static helpers. Some take a Context; others read the process context from
 * GolfApplication.getContext and fall back to a neutral result when it is null. The two network
 * methods share activeNetwork, the two package methods share packageInfo, and the code constants
 * feed isAuthError and isUserIdError.
 */
package com.sysatix.golfsales.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sysatix.golfsales.GolfApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * App-wide helpers: network state, device and package info, keyboard, multipart form values,
 * phone calls and the server's error codes.
 */
public class AppUtils {

    /** Error codes the server returns when the token is missing, expired or rejected. */
    public static final String CODE_AUTHENTICATE_FAILED = "authenticate_failed";
    public static final String CODE_AUTHORIZATION_ERROR = "authorization_error";

    /** Action a web page posts when the user id it got is no longer valid. */
    public static final String ACTION_USER_ID_ERROR = "userIdError";

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");

    // ------------------------------------------------------------------ network

    /**
     * Whether the device has a connected network; true when the state can't be read, so requests
     * are still tried.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork(GolfApplication.getContext());
        if (info == null) {
            // Missing network info has two causes. With no context the state is unknown and true
            // is returned; with a context it means there is no active network, and false is
            // returned.
            return GolfApplication.getContext() == null;
        }
        return info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", another transport's name, or "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                // Any other transport returns the name the platform gives its type.
                return info.getTypeName();
        }
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing context or a missing service yields null, which both callers read as
        // not connected, except as noted in isNetworkConnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ------------------------------------------------------------------ device / package

    /**
     * The ANDROID_ID of the device, "" when it can't be read.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = GolfApplication.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider is turned into "", so callers never get null.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Both missing package info and a missing versionName give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * First install time in milliseconds since the epoch, as text; "" when unknown.
     */
    public static String getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 requests no extra sections. A NameNotFoundException is turned into null,
            // which both callers map to "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ keyboard

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view takes focus first, since the input method is shown for a focused editor.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ------------------------------------------------------------------ requests

    /**
     * A plain-text multipart part; null is sent as "".
     */
    public static RequestBody toRequestBody(String value) {
        // The UTF-8 charset in the media type decides how the string is encoded into the part
        // body.
        return RequestBody.create(TEXT_PLAIN, value == null ? "" : value);
    }

    public static boolean isAuthError(String code) {
        // Calling equals on the constant makes a null code give false instead of throwing.
        return CODE_AUTHENTICATE_FAILED.equals(code) || CODE_AUTHORIZATION_ERROR.equals(code);
    }

    public static boolean isUserIdError(String action) {
        return ACTION_USER_ID_ERROR.equals(action);
    }

    // ------------------------------------------------------------------ misc

    /**
     * Opens the dialer with the number filled in (no CALL_PHONE permission needed).
     */
    public static void callPhone(Activity activity, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The flag starts the dialer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Date-time format used for local time stamps such as search history entries.
     */
    public static SimpleDateFormat getDateFormat() {
        // A new instance is made per call, since SimpleDateFormat keeps parsing state and is not
        // safe to share across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
