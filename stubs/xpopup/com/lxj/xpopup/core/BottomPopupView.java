// Stand-in for XPopup's BottomPopupView (not served here): a BasePopupView whose content is shown
// at the bottom of the screen over a dimmed background. Written from the app's callers; not the
// library's code.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int mode() {
        // There is no drag here, whereas the library's BottomPopupView can by default be swiped
        // down to dismiss.
        return MODE_BOTTOM;
    }
}
