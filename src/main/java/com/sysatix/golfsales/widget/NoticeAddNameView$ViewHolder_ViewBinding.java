package com.sysatix.golfsales.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeAddNameView$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Binds the cell's image and name by id. The cell layout must contain both ids with these view
     * types.
     */
    public NoticeAddNameView$ViewHolder_ViewBinding(NoticeAddNameView.ViewHolder target, View source) {
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }
}
