// Stand-in for XPopup's AttachPopupView (not served here): a BasePopupView whose content is hung
// under the view given to XPopup.Builder.atView. Written from the app's callers; not the library's
// code.
package com.lxj.xpopup.core;

import android.content.Context;

import com.lxj.xpopup.impl.PartShadowPopupView;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    int mode() {
        // Content always hangs below the anchor here, whereas the library's AttachPopupView flips
        // it above the anchor when there is too little room below.
        return this instanceof PartShadowPopupView ? MODE_PART_SHADOW : MODE_ATTACH;
    }
}
