/*
 * Fills a NoticeAddNameViewRange.ViewHolder's avatar and name fields from one cell view, and
 * clears them on unbind.
 */
package com.sysatix.golfsales.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeAddNameViewRange$ViewHolder_ViewBinding implements Unbinder {
    private NoticeAddNameViewRange.ViewHolder target;

    public NoticeAddNameViewRange$ViewHolder_ViewBinding(NoticeAddNameViewRange.ViewHolder target, View source) {
        this.target = target;
        // A missing id or a view of another type makes the lookup throw, so item_notice_add_name
        // must keep both ids.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeAddNameViewRange.ViewHolder target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivHeader = null;
        target.tvName = null;
    }
}
