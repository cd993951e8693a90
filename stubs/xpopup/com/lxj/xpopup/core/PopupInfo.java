// Stand-in for XPopup's PopupInfo (not served here): the options XPopup.Builder passes to a popup.
// null means "the popup type's default".
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    /**
     * The library's PopupInfo starts hasShadowBg and isDismissOnTouchOutside at true rather than
     * null.
     */
    public Boolean hasShadowBg;
    public Boolean isDismissOnTouchOutside;
    public Boolean autoOpenSoftInput;
}
