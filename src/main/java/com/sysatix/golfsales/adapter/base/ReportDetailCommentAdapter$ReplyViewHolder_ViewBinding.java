package com.sysatix.golfsales.adapter.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

import binding.ViewBindingUtils;

/**
 * Looks up the reply text view and then always throws, so this binding can never be constructed.
 */
public class ReportDetailCommentAdapter$ReplyViewHolder_ViewBinding implements Unbinder {
  public ReportDetailCommentAdapter$ReplyViewHolder_ViewBinding(ReportDetailCommentAdapter.ReplyViewHolder target,
      View view) {
    TextView replyContent = ViewBindingUtils.findRequiredViewAsType(view, R.id.tv_reply_content, "field 'mTvReplyContent'", TextView.class);
    throw null;
  }
}
