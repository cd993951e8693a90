/*
 * Static helpers shared by the screens, with no instance state except the time of the last back
 * press. The size methods read display metrics from the context's window manager and fall back to
 * the system resources. The keyboard methods hand off to AppUtils or to InputMethodManager. The
 * date methods build on DateUtils and Calendar, and getWeekStart feeds formatWeek. The emoji
 * filter and interceptKeyDown act only where callers install them: on input fields, and in a
 * screen's key handling.
 */
package com.sysatix.golfsales.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * View helpers: sizes, keyboard, input filters, the toolbar's right text, keyword highlight and
 * the date texts the screens show.
 */
public class ViewUtils {

    private static final Pattern EMOJI = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2600-\\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * Rejects typed or pasted emoji.
     */
    public static final InputFilter EMOJI_FILTER = (source, start, end, dest, dstart, dend) -> {
        // Only the inserted slice source[start, end) is checked. Returning an empty string drops
        // that whole insertion, so a paste with one emoji among plain text is discarded entirely.
        // Returning null keeps the input as typed.
        if (EMOJI.matcher(source.subSequence(start, end)).find()) {
            return "";
        }
        return null;
    };

    /** Back presses further apart than this don't count as a double press. */
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Shared by every screen that calls interceptKeyDown. It starts at 0, so the first back press
     * after launch is always consumed.
     */
    private static long lastBackPressed;

    // ------------------------------------------------------------------ sizes

    public static float dp2px(float dp) {
        // Uses the system display metrics rather than a context's, so it needs no context. For
        // example, at density 2, dp2px(16) gives 32.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return screenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return screenSize(context).y;
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        Point size = screenSize(activity);
        return new int[]{size.x, size.y};
    }

    private static Point screenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A null context, or a context without a window service, falls through to the system
        // metrics.
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealMetrics measures the whole display, including the areas under the status and
            // navigation bars.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = Resources.getSystem().getDisplayMetrics();
        }
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // Looks the height up by name among the platform's own dimensions. An id of 0 means no
        // such resource was found, and the method then returns 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Y of the view's top on the screen, in pixels.
     */
    public static int getViewY(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills {x, y} in screen coordinates, so the value includes the height
        // of the status bar.
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hidden views use GONE, so they also give up their space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ------------------------------------------------------------------ keyboard

    public static void hideKeyboard(Activity activity) {
        AppUtils.hideSoftInput(activity);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * After a failed request the keyboard is closed, so the error message is not hidden behind it.
     */
    public static void handleError(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // hideSoftInputFromWindow needs only the view's window token, so any view in the
            // window will do, not just the focused field.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            AppUtils.showSoftInput(view.getContext(), view);
        }
    }

    /**
     * Double back press to leave: the first back press within {@link #EXIT_INTERVAL} is consumed
     * with a hint, the second is not.
     */
    public static boolean interceptKeyDown(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms. The first is consumed with the hint. The
        // second is 1500 ms later, so it passes through and the screen can close. A further press
        // at 13000 ms is 3000 ms after the last recorded one and is consumed again.
        if (now - lastBackPressed > EXIT_INTERVAL) {
            lastBackPressed = now;
            ToastUtils2.getInstance().show("再按一次退出程序");
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ navigation / text

    public static void startActivity(Context context, Class<?> target) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Colors every occurrence of keyword inside text (case-insensitive).
     */
    public static CharSequence highlightKeyword(Context context, String text, String keyword, int colorRes) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(context, colorRes);
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKey = keyword.toLowerCase(Locale.getDefault());
        // Example: text "Golf golf" with keyword "GOLF" colours the ranges 0–4 and 5–9.
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of the last hit, so overlapping hits are skipped.
            // For example, "aaa" with keyword "aa" colours only 0–2.
            index = lowerText.indexOf(lowerKey, index + keyword.length());
        }
        return span;
    }

    /**
     * Sets up the toolbar's right text: text, color resource and click listener; a color of 0 or
     * -1 keeps the current color.
     */
    public static void setRightText(TextView textView, String text, int colorRes, View.OnClickListener listener) {
        setRightText(textView, text, colorRes, 0, listener);
    }

    /**
     * As above, with a background resource (0 or -1 for none).
     */
    public static void setRightText(TextView textView, String text, int colorRes, int backgroundRes,
                                    View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        // The view is made visible on every call, so a toolbar whose layout hides it shows it once
        // this runs.
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        if (colorRes > 0) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
        }
        if (backgroundRes > 0) {
            textView.setBackgroundResource(backgroundRes);
        }
        textView.setOnClickListener(listener);
    }

    // ------------------------------------------------------------------ dates

    public static String formatDate(Date date, String pattern) {
        return DateUtils.format(date, pattern);
    }

    /**
     * Replaces the separator from with to in a date text, e.g. ("2024/3/5", "-", "/") gives
     * "2024-3-5".
     */
    public static String formatDate(String text, String to, String from) {
        // The arguments run (text, to, from). Null text gives an empty string.
        return text == null ? "" : text.replace(from, to);
    }

    /**
     * Parses "y{sep}M{sep}d" or "y{sep}M" (day 1) into a Date; null when the text is not such a date.
     */
    public static Date parseDate(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split as plain characters
        // rather than as regex syntax.
        String[] parts = text.trim().split(Pattern.quote(separator));
        if (parts.length < 2) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the result is midnight of that day.
            calendar.clear();
            // Example: "2024-3" with "-" gives the parts {"2024", "3"}, so the day is 1 and the
            // month index is 2, which is 1 March 2024. Any parts after the third are ignored.
            int day = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 1;
            // Calendar is lenient by default, so an out-of-range month or day rolls over. For
            // example, "2024-13-1" gives 1 January 2025.
            calendar.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, day);
            return calendar.getTime();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Monday 00:00 of the week the date is in.
     */
    public static Date getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DateUtils.clearTime(calendar);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 counts the days
        // since Monday. Monday 2 gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6, so a Sunday
        // belongs to the week that began six days earlier.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Subtracting from DAY_OF_YEAR rolls back across month and year ends. For example,
        // Wednesday 1 January 2025 goes back to Monday 30 December 2024.
        calendar.add(Calendar.DAY_OF_YEAR, -offset);
        return calendar.getTime();
    }

    /**
     * "start-end" of the (Monday to Sunday) week the date is in, e.g. "3月4日-3月10日".
     */
    public static String formatWeek(Date date, String pattern) {
        Calendar start = Calendar.getInstance();
        start.setTime(getWeekStart(date));
        Calendar end = (Calendar) start.clone();
        // The end is six days after the start, so one week can span two months or two years.
        end.add(Calendar.DAY_OF_YEAR, 6);
        return DateUtils.format(start, pattern) + "-" + DateUtils.format(end, pattern);
    }

    public static String formatWeek(Date date) {
        return formatWeek(date, "M月d日");
    }

    /**
     * Re-formats a date text from one pattern to another; text that doesn't parse comes back
     * unchanged. lenient is SimpleDateFormat's lenient parsing.
     */
    public static String convertDate(String fromPattern, String toPattern, String text, boolean lenient) {
        if (TextUtils.isEmpty(text)) {
            // Null or empty text gives an empty string, not the input.
            return "";
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.getDefault());
        // With lenient on, an impossible date such as "2024-02-30" under "yyyy-MM-dd" rolls over
        // to 1 March. With lenient off, the parse fails and the text comes back as given.
        from.setLenient(lenient);
        try {
            return DateUtils.format(from.parse(text), toPattern);
        } catch (ParseException e) {
            return text;
        }
    }
}
