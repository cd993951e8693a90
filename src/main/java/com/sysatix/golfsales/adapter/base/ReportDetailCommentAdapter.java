/*
 * Shows report comments, each with its nested replies, in a recycled list, and passes user actions
 * to a CommentActionListener. getView binds one comment and rebuilds its reply rows through
 * bindReplies. Taps ask the listener to reply, and long presses by the author of a comment or
 * reply open a confirmation dialog before asking the listener to delete. addReply and removeReply
 * change the shared comments list in place and then refresh the list.
 */
package com.sysatix.golfsales.adapter.base;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.helper.DialogHelper;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.ReplyBean;
import com.sysatix.golfsales.model.ReportDetailComment;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.SpanUtils;
import com.sysatix.golfsales.utils.UserManager;

import com.sysatix.golfsales.imageloader.ImageLoader;

import java.util.List;

public class ReportDetailCommentAdapter extends BaseAdapter {
    /**
     * This may be null, and every handler checks it; with no listener set, taps do nothing and
     * long presses are not consumed.
     */
    private CommentActionListener listener;
    private List<ReportDetailComment> comments;
    private Context context;

    public ReportDetailCommentAdapter(Context context, List<ReportDetailComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ReportDetailComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.size(comments);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not comment ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReportDetailComment comment = getItem(position);
        ImageLoader.getInstance().load(comment.commentator_pic, holder.mIvCommentAvatar);
        holder.mTvCommentatorName.setText(formatCommentator(comment.commentator_position, comment.commentator_name));
        holder.mTvCommentDate.setText(comment.time);
        holder.mTvComment.setText(comment.content);
        holder.mTvReply.setVisibility(View.VISIBLE);
        holder.mTvReply.setOnClickListener(v -> onReplyClicked(comment, v));
        bindReplies(holder.llReply, comment.replies, position, comment.id);
        // The captured position is handed back with a delete request, so it matches the comment
        // only while the list order is unchanged.
        convertView.setOnLongClickListener(v -> onCommentLongClicked(comment, position, v));

        return convertView;
    }

    /**
     * Example: name A with position B gives A（B）, using full-width brackets; an empty or null
     * position gives the name alone.
     */
    private String formatCommentator(String position, String name) {
        return !TextUtils.isEmpty(position) ? name + "（" + position + "）" : name;
    }

    /**
     * Expects a non-null replies list. Old reply views are removed first, because a recycled row
     * still holds the previous comment's replies.
     */
    private void bindReplies(LinearLayout llReply, List<ReplyBean> replies, int position, String commentId) {
        llReply.removeAllViews();
        for (int i = 0; i < replies.size(); i++) {
            ReplyBean reply = replies.get(i);
            // The layout's root must be a TextView, since it is cast and added directly.
            View replyItemView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
            TextView tvReplyContent = (TextView)replyItemView;
            tvReplyContent.setText(buildReplyText(context, reply.replier_name, reply.replied_man, reply.content));
            tvReplyContent.setOnClickListener(v -> onReplyItemClicked(reply, commentId, v));
            // j is a per-iteration copy of i, so the lambda can capture the reply index.
            int j = i;
            tvReplyContent.setOnLongClickListener(v -> onReplyLongClicked(reply, position, j, v));
            llReply.addView(tvReplyContent);
        }
    }

    /**
     * Colors the replier and the replied person in the primary color and the connector, colon and
     * content in the normal text color. Each color call follows the part it colors.
     */
    private Spanned buildReplyText(Context context, String replier, String repliedMan, String content) {
        return new SpanUtils().append(replier)
                .setForegroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .append(" 回复 ")
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_text_normal))
                .append(repliedMan)
                .setForegroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .append("：")
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_text_normal))
                .append(content)
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_text_normal))
                .create();
    }

    private void onReplyClicked(ReportDetailComment comment, View v) {
        if (this.listener != null)
            this.listener.onReplyComment(comment);
    }

    // Only the commentator may delete their own comment, after confirming
    private boolean onCommentLongClicked(ReportDetailComment comment, int position, View v) {
        boolean doSomething = false;
        // Returning false when the user is not the author or no listener is set leaves the long
        // press unconsumed.
        if (comment.commentator_id == UserManager.INSTANCE.getUserId() && listener != null) {
            doSomething = true;
            DialogHelper.INSTANCE.showConfirmDialog(context, "温馨提示", "删除这条评论吗?", "取消",
                    "确定", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // The adapter does not remove the comment itself; the listener
                            // receives it together with its row position.
                            listener.onDeleteComment(comment, position);
                        }
                        @Override
                        public void onCancel() { }
                    });
        }
        return doSomething;
    }

    private void onReplyItemClicked(ReplyBean reply, String commentId, View v) {
        if (listener != null)
            listener.onReplyToReply(reply, commentId);
    }

    /**
     * Follows the same pattern as comment deletion but is keyed on replier_id. replyPosition is
     * the reply's index inside its comment, as removeReply expects.
     */
    private boolean onReplyLongClicked(ReplyBean reply, int position, int replyPosition, View v) {
        boolean doSomething = false;
        if (reply.replier_id == UserManager.INSTANCE.getUserId() && listener != null) {
            doSomething = true;
            DialogHelper.INSTANCE.showConfirmDialog(context, "温馨提示", "删除这条回复吗?", "取消",
                    "确定", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            listener.onDeleteReply(reply, position, replyPosition);
                        }
                        @Override
                        public void onCancel() { }
            });
        }
        return doSomething;
    }

    /**
     * Adds the reply to the first comment whose id matches; with no match nothing is added, yet
     * the list still refreshes.
     */
    public void addReply(String commentId, ReplyBean reply) {
        for (ReportDetailComment comment : comments) {
            if (comment.id.equals(commentId)) {
                comment.replies.add(reply);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index within the comment at commentPosition, and throws IndexOutOfBoundsException
     * when either index is out of range.
     */
    public void removeReply(int commentPosition, int replyPosition) {
        comments.get(commentPosition).replies.remove(replyPosition);
        notifyDataSetChanged();
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.iv_comment_avatar)
        ImageView mIvCommentAvatar;
        @BindView(R.id.tv_commentator_name)
        TextView mTvCommentatorName;
        @BindView(R.id.tv_comment_date)
        TextView mTvCommentDate;
        @BindView(R.id.tv_reply)
        TextView mTvReply;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.ll_reply)
        LinearLayout llReply;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the reply text view that its binding looks up.
     */
    static class ReplyViewHolder {
        TextView mTvReplyContent;
    }

    public interface CommentActionListener {
        void onDeleteComment(ReportDetailComment comment, int position);
        void onReplyComment(ReportDetailComment comment);
        void onDeleteReply(ReplyBean reply, int commentPosition, int replyPosition);
        void onReplyToReply(ReplyBean reply, String commentId);
    }
}
