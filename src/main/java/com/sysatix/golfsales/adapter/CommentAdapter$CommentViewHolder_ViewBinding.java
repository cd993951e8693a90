/*
 * Links a CommentAdapter$CommentViewHolder to the views found under a row view, and later clears
 * those links. The constructor looks up each view by its numeric id and stores it in the holder.
 * unbind() drops the holder reference and nulls every field, so the row's views can no longer be
 * reached through the holder. A binding can be unbound only once.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.widget.MyListView;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind() has run, and that null is what makes a second unbind() fail.
     */
    private CommentAdapter$CommentViewHolder target;

    @UiThread
    public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter$CommentViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if no view with the id exists under source, or if the view found is
        // not of the given class; the quoted text names the field in that error.
        target.tvCommenter = Utils.findRequiredViewAsType(source, 2131296832, "field 'tvCommenter'", TextView.class);
        target.tvCommentDate = Utils.findRequiredViewAsType(source, 2131296830, "field 'tvCommentDate'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, 2131296829, "field 'tvComment'", TextView.class);
        target.tvReportTypeText = Utils.findRequiredViewAsType(source, 2131296945, "field 'tvReportTypeText'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, 2131296490, "field 'ivAvatar'", ImageView.class);
        target.ivCommentatorPic = Utils.findRequiredViewAsType(source, 2131296496, "field 'ivCommentatorPic'", ImageView.class);
        target.tvReportContent = Utils.findRequiredViewAsType(source, 2131296940, "field 'tvReportContent'", TextView.class);
        target.lvRepliesList = Utils.findRequiredViewAsType(source, 2131296583, "field 'lvRepliesList'", MyListView.class);
        target.rlReportContent = Utils.findRequiredViewAsType(source, 2131296678, "field 'rlReportContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAdapter$CommentViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCommenter = null;
        target.tvCommentDate = null;
        target.tvComment = null;
        target.tvReportTypeText = null;
        target.ivAvatar = null;
        target.ivCommentatorPic = null;
        target.tvReportContent = null;
        target.lvRepliesList = null;
        target.rlReportContent = null;
    }
}
