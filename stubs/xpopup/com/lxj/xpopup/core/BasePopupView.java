// Stand-in for XPopup's BasePopupView (not served here): a plain popup with the lifecycle the app's
// popups override. show() fills the popup (itself a FrameLayout) from getInnerLayoutId() /
// getImplLayoutId() the first time, calls initPopupContent() and onCreate() once, lays it over the
// activity's content (android.R.id.content) and calls onShow(); dismiss() takes it off again and
// calls onDismiss(). No animation. Written from the app's callers; not the library's code.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    static final int MODE_CENTER = 0;
    static final int MODE_BOTTOM = 1;
    static final int MODE_ATTACH = 2;
    static final int MODE_PART_SHADOW = 3;
    private static final int SHADOW_COLOR = 0x7F000000;

    /** Options from XPopup.Builder; null when the popup was shown without one. */
    public PopupInfo popupInfo;

    private boolean created;
    private boolean showing;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Layout of a popup that extends BasePopupView directly; 0 for none. */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** Layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the content may be, in px; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Tallest the content may be, in px; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Runs once, after the content is inflated and before onCreate(). */
    protected void initPopupContent() {
    }

    /** Runs once, the first time the popup is shown; the content views can be found here. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been shown. */
    protected void onShow() {
    }

    /** Runs each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** Where the content sits; the popup types override it. */
    int mode() {
        return MODE_CENTER;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context to be shown");
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) host = (ViewGroup) activity.getWindow().getDecorView();
        if (!created) {
            created = true;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (getInnerLayoutId() > 0) inflater.inflate(getInnerLayoutId(), this, true);
            if (getImplLayoutId() > 0) inflater.inflate(getImplLayoutId(), this, true);
            for (int i = 0; i < getChildCount(); i++) {
                // A tap on the content must not count as a tap outside it.
                getChildAt(i).setClickable(true);
            }
            // Only a tap outside the content can dismiss here, because the Back key is never
            // intercepted; the library's popups also close on Back by default.
            setOnClickListener(v -> {
                if (option(popupInfo == null ? null : popupInfo.isDismissOnTouchOutside, true)) dismiss();
            });
            // Both hooks run synchronously inside show(), so the content views exist once show()
            // returns; the library defers this work to a posted task, so it has not run yet when
            // show() returns.
            initPopupContent();
            onCreate();
        }
        FrameLayout.LayoutParams hostParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        placeContent(host, hostParams);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        host.addView(this, hostParams);
        showing = true;
        onShow();
        if (option(popupInfo == null ? null : popupInfo.autoOpenSoftInput, false)) openSoftInput();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        onDismiss();
        Runnable task = afterDismiss;
        afterDismiss = null;
        // The task runs at once inside dismiss(), right after onDismiss(); the library runs it
        // only after the dismiss animation has finished.
        if (task != null) task.run();
    }

    /** Dismisses, then runs the task (after onDismiss()). */
    public void dismissWith(Runnable task) {
        afterDismiss = task;
        dismiss();
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private void placeContent(ViewGroup host, FrameLayout.LayoutParams hostParams) {
        int mode = mode();
        View anchor = popupInfo == null ? null : popupInfo.atView;
        int anchorBottom = 0;
        int anchorLeft = 0;
        int anchorRight = 0;
        if (anchor != null) {
            int[] a = new int[2];
            int[] h = new int[2];
            anchor.getLocationInWindow(a);
            host.getLocationInWindow(h);
            anchorBottom = a[1] - h[1] + anchor.getHeight();
            anchorLeft = a[0] - h[0];
            anchorRight = anchorLeft + anchor.getWidth();
        }
        if (mode == MODE_PART_SHADOW) {
            // The popup starts under the anchor, so what is above it stays usable.
            hostParams.topMargin = anchorBottom;
        }
        boolean shadow = option(popupInfo == null ? null : popupInfo.hasShadowBg, mode != MODE_ATTACH);
        setBackgroundColor(shadow ? SHADOW_COLOR : 0);
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (maxWidth > 0 && (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.width > maxWidth)) {
                lp.width = maxWidth;
            }
            if (maxHeight > 0 && (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height > maxHeight)) {
                lp.height = maxHeight;
            }
            if (mode == MODE_CENTER) {
                lp.gravity = Gravity.CENTER;
            } else if (mode == MODE_BOTTOM) {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (mode == MODE_PART_SHADOW) {
                lp.gravity = Gravity.TOP;
            } else {
                lp.topMargin = anchorBottom;
                // Hang the menu from the anchor's nearer side.
                if (anchor != null && (anchorLeft + anchorRight) / 2 > host.getWidth() / 2) {
                    lp.gravity = Gravity.TOP | Gravity.END;
                    lp.rightMargin = Math.max(0, host.getWidth() - anchorRight);
                } else {
                    lp.gravity = Gravity.TOP | Gravity.START;
                    lp.leftMargin = anchorLeft;
                }
            }
            child.setLayoutParams(lp);
        }
    }

    private void openSoftInput() {
        EditText editText = firstEditText(this);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean option(Boolean value, boolean fallback) {
        return value == null ? fallback : value;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
