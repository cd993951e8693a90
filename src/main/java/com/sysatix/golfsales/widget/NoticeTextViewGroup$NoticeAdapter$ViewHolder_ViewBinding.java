/*
 * Connects the three views of a NoticeTextViewGroup list row to its ViewHolder fields by id, and
 * clears those fields again on unbind.
 */
package com.sysatix.golfsales.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeTextViewGroup$NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NoticeTextViewGroup.NoticeAdapter.ViewHolder target;

    public NoticeTextViewGroup$NoticeAdapter$ViewHolder_ViewBinding(NoticeTextViewGroup.NoticeAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name appears in that error message.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.textRoot = Utils.findRequiredViewAsType(source, R.id.text_root, "field 'textRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NoticeTextViewGroup.NoticeAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind throws, because the first call sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvNum = null;
        target.tvContent = null;
        target.textRoot = null;
    }
}
