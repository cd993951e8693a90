/*
 * Binds the nine views of one notice row to the fields of a NoticeAdapter.NoticeViewHolder and
 * later clears them again. The constructor looks up each view by id under the given source view
 * and casts it to the widget type the field declares. unbind then nulls the same fields. The two
 * calls must come in that order and once each, because unbind drops its reference to the holder.
 */
package com.sysatix.golfsales.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. The constructor sets it and unbind sets it to null, which is how a
     * second unbind is detected.
     */
    private NoticeAdapter.NoticeViewHolder target;

    @UiThread
    public NoticeAdapter$NoticeViewHolder_ViewBinding(NoticeAdapter.NoticeViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: an id missing from the source view, or a view of another type,
        // makes the call fail, and the quoted field name is the label used in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'ivRedDot'", ImageView.class);
        target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
        target.tvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvNoticeTime'", TextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvHisNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_his_notice_content, "field 'tvHisNoticeContent'", TextView.class);
        target.tvHisNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_his_notice_time, "field 'tvHisNoticeTime'", TextView.class);
        target.flHisContent = Utils.findRequiredViewAsType(source, R.id.fl_his_content, "field 'flHisContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeAdapter.NoticeViewHolder target = this.target;
        // A repeated call finds the reference already null and throws rather than clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.ivRedDot = null;
        target.tvNoticeContent = null;
        target.tvNoticeTime = null;
        target.rlContent = null;
        target.tvHisNoticeContent = null;
        target.tvHisNoticeTime = null;
        target.flHisContent = null;
    }
}
