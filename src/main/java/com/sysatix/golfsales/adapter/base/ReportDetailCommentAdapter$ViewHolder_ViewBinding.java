/*
 * Connects the six widgets of a comment row (avatar, name, date, reply button, comment text and
 * reply container) to the comment holder's fields by resource id, and nulls them on unbind. It
 * runs through ButterKnife.bind in the holder's constructor, once per inflated row.
 */
package com.sysatix.golfsales.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

import butterknife.internal.Utils;

public class ReportDetailCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportDetailCommentAdapter.ViewHolder target;

  public ReportDetailCommentAdapter$ViewHolder_ViewBinding(ReportDetailCommentAdapter.ViewHolder target, View view) {
    this.target = target;
    // Each lookup throws IllegalStateException naming the quoted field when item_report_comment
    // lacks the id or holds another view type.
    target.mIvCommentAvatar = Utils.findRequiredViewAsType(view, R.id.iv_comment_avatar, "field 'mIvCommentAvatar'", ImageView.class);
    target.mTvCommentatorName = Utils.findRequiredViewAsType(view, R.id.tv_commentator_name, "field 'mTvCommentatorName'", TextView.class);
    target.mTvCommentDate = Utils.findRequiredViewAsType(view, R.id.tv_comment_date, "field 'mTvCommentDate'", TextView.class);
    target.mTvReply = Utils.findRequiredViewAsType(view, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.llReply = Utils.findRequiredViewAsType(view, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportDetailCommentAdapter.ViewHolder target = this.target;
    // A repeat unbind throws, since target was nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mIvCommentAvatar = null;
    target.mTvCommentatorName = null;
    target.mTvCommentDate = null;
    target.mTvReply = null;
    target.mTvComment = null;
    target.llReply = null;
  }
}
