/*
 * Looks up tv_reply_content as a required TextView and assigns it to the holder's mTvReplyContent.
 * unbind clears its holder reference and throws if called again. A missing or wrongly typed view
 * throws IllegalStateException at construction.
 */
package com.sysatix.golfsales.adapter.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

import butterknife.internal.Utils;

/**
 * Looks up the reply text view and binds it to the reply view holder.
 */
public class ReportDetailCommentAdapter$ReplyViewHolder_ViewBinding implements Unbinder {
  private ReportDetailCommentAdapter.ReplyViewHolder target;

  public ReportDetailCommentAdapter$ReplyViewHolder_ViewBinding(ReportDetailCommentAdapter.ReplyViewHolder target,
      View view) {
    this.target = target;
    TextView replyContent = Utils.findRequiredViewAsType(view, R.id.tv_reply_content, "field 'mTvReplyContent'", TextView.class);
    target.mTvReplyContent = replyContent;
  }

  @Override
  public void unbind() {
    ReportDetailCommentAdapter.ReplyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
  }
}
