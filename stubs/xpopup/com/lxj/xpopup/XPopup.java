// Stand-in for XPopup (com.lxj:xpopup, not served here): the entry point and its Builder, with only
// the members this app calls. Written from the app's call sites; not the library's code.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {
    /**
     * Stored only: in the library this sets how long the show and dismiss animations last, but
     * nothing in these stubs reads it.
     */
    private static int animationDuration = 300;
    private static int primaryColor = 0xFF121212;

    private XPopup() {
    }

    /** Kept for callers that tune it; the stand-in shows and hides without animation. */
    public static void setAnimationDuration(int duration) {
        if (duration >= 0) animationDuration = duration;
    }

    public static void setPrimaryColor(int color) {
        // Stored only: the library tints its built-in popups with this colour, but nothing in
        // these stubs reads it.
        primaryColor = color;
    }

    /** Collects the options of one popup and hands them to the popup given to asCustom. */
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view an attach or part-shadow popup is placed under. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean autoOpenSoftInput) {
            popupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
