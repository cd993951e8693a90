/*
 * Holds the views of one comment row in a RecyclerView: commenter name, date, comment text, report
 * type and report content, two images, a nested reply list and the container around the report
 * content.
 */
package com.sysatix.golfsales.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.MyListView;

class CommentAdapter$CommentViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_commenter)
    TextView tvCommenter;
    @BindView(R.id.tv_comment_date)
    TextView tvCommentDate;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_report_type_text)
    TextView tvReportTypeText;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_commentator_pic)
    ImageView ivCommentatorPic;
    @BindView(R.id.tv_report_content)
    TextView tvReportContent;
    @BindView(R.id.lvRepliesList)
    MyListView lvRepliesList;
    @BindView(R.id.rl_report_content)
    RelativeLayout rlReportContent;

    /**
     * Only hands the row view to RecyclerView.ViewHolder; the annotated fields stay null until the
     * matching binding class's constructor fills them.
     */
    protected CommentAdapter$CommentViewHolder(View itemView) {
        super(itemView);
    }
}
