// Stand-in for XPopup's CenterPopupView (not served here): a BasePopupView whose content is shown
// centred over a dimmed background. Written from the app's callers; not the library's code.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int mode() {
        return MODE_CENTER;
    }
}
