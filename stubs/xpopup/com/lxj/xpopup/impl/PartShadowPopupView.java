// Stand-in for XPopup's PartShadowPopupView (not served here): a drop-down shown full width under
// the view given to XPopup.Builder.atView, dimming only the part of the screen below that view.
// Written from the app's callers; not the library's code.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }
}
