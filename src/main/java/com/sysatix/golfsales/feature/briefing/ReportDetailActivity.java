/*
 * handleIntent reads the report id and onContentReady wires the controls, then calls loadDetail.
 * loadDetail fetches the report and showDetail rebuilds every view from that response, so a check,
 * a new comment or a deleted comment simply reloads everything. Replies are the exception: they
 * are added to or removed from the comment adapter in place. The state shared across calls is the
 * current reportId (moved by turnPage), the last response in detail (read by the turn-page
 * buttons) and commentDraft (shared by the comment box and tv_send). Requests register with this
 * screen through LoadingView, and onDestroy disposes them.
 */
package com.sysatix.golfsales.feature.briefing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import api.BasePresenter;
import api.DownloadHelper;

import base.LoadingView;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.lxj.xpopup.XPopup;
import com.sysatix.golfsales.adapter.ReportModuleAdapter;
import com.sysatix.golfsales.adapter.base.ReportDetailCommentAdapter;
import com.sysatix.golfsales.dialog.CommentDialog;
import com.sysatix.golfsales.model.RangePerson;
import com.sysatix.golfsales.model.ReplyBean;
import com.sysatix.golfsales.model.ReportDetailBean;
import com.sysatix.golfsales.model.ReportDetailComment;
import com.sysatix.golfsales.model.response.EmptyResBody;
import com.sysatix.golfsales.model.response.ReportDetailResBody;
import com.sysatix.golfsales.utils.BoolUtils;
import com.sysatix.golfsales.utils.ToastUtils2;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.widget.MyListView;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;

import com.sysatix.golfsales.imageloader.ImageLoader;

import io.reactivex.disposables.CompositeDisposable;

import app.helper.DialogHelper;

import java.util.ArrayList;

/**
 * 简报详情: loads one report by id (extra "reportId") and shows its author, period, plan, summary,
 * remark, monthly fields, recipients, readers, check state and comments. A superior who may check
 * it taps tv_check to mark it checked. With EXTRA_SHOW_TURN_PAGE_BUTTON the previous and next
 * reports can be opened in place. Readers comment (tv_comment opens the comment box, whose unsent
 * text stays in tv_comment for tv_send), reply to comments and replies, and delete their own; the
 * author edits (title menu) or deletes (title image) the report. The fields are filled by
 * ReportDetailActivity_ViewBinding.
 */
public class ReportDetailActivity extends BaseActivity implements LoadingView, ReportDetailCommentAdapter.CommentActionListener {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_update_time)
    TextView mTvUpdateTime;
    @BindView(R.id.tv_work_time)
    TextView mTvWorkTime;
    @BindView(R.id.tv_work_plan)
    TextView mTvWorkPlan;
    @BindView(R.id.tv_final_report)
    TextView mTvFinalReport;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.lv_comment)
    MyListView mLvComment;
    @BindView(R.id.tv_check_man)
    TextView mTvCheckMan;
    @BindView(R.id.tv_check)
    TextView mTvCheck;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.ll_comment)
    View ll_comment;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.view_notice_grid)
    NoticeAddNameViewRange view_notice_grid;
    @BindView(R.id.cv_sent_rang)
    CardView cv_sent_rang;
    @BindView(R.id.tv_plan_label)
    TextView mTvPlanLabel;
    @BindView(R.id.tv_sum_label)
    TextView mTvSumLabel;
    @BindView(R.id.cv_personnel_dynamic)
    CardView cv_personnel_dynamic;
    @BindView(R.id.tv_personnel_dynamic)
    TextView tv_personnel_dynamic;
    @BindView(R.id.cv_performance)
    CardView cv_performance;
    @BindView(R.id.tv_performance)
    TextView tv_performance;
    @BindView(R.id.tv_read_users)
    TextView mTvReadUsers;
    @BindView(R.id.tv_uncheck_label)
    TextView tv_uncheck_label;
    @BindView(R.id.iv_report_checked)
    ImageView iv_report_checked;
    @BindView(R.id.cv_newAddCustomers)
    CardView cvNewAddCustomers;
    @BindView(R.id.cv_remark)
    CardView cvRemark;
    @BindView(R.id.tv_newAddCustomers)
    TextView tvNewAddCustomers;
    @BindView(R.id.tv_developedClients_label)
    TextView tvDevelopedClientsLabel;
    @BindView(R.id.v_check)
    View vCheck;
    @BindView(R.id.v_keySoftInput_divider)
    View v_keySoftInput_divider;
    @BindView(R.id.ll_turn_page)
    LinearLayout llTurnPage;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_pre_report)
    TextView tvPreReport;
    @BindView(R.id.tv_next_report)
    TextView tvNextReport;
    @BindView(R.id.iv_sales_switch)
    ImageView mSalesSwitch;
    @BindView(R.id.iv_today_sales_switch)
    ImageView mIvSalesSwitch;
    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;
    @BindView(R.id.rv_sales)
    RecyclerView mRvSales;
    @BindView(R.id.rv_today_sales)
    RecyclerView mRvTodaySales;
    @BindView(R.id.cv_sales)
    CardView mCvSales;
    @BindView(R.id.card_today_summary)
    CardView mCardTodaySummary;
    @BindView(R.id.cv_card_today_summary)
    CardView mCVCardTodaySummary;

    /**
     * Holds the requests' disposables through getCompositeDisposable; disposing in onDestroy stops
     * callbacks from reaching a destroyed screen.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Starts from the intent and is replaced by turnPage; every request uses its current value.
     */
    private String reportId;
    /**
     * Null until the first load succeeds; the turn-page buttons read the neighbours from it.
     */
    private ReportDetailResBody detail;
    /**
     * Rebuilt on every showDetail; sendReply and onDeleteReply patch it between loads.
     */
    private ReportDetailCommentAdapter commentAdapter;
    /**
     * Starts as "" rather than null so sendComment can trim it; cleared only after a comment is
     * accepted.
     */
    private String commentDraft = "";

    /**
     * Both extras are always written, so onContentReady's false default applies only to intents
     * built elsewhere.
     */
    public static void start(Context context, String reportId, boolean showTurnPage) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("EXTRA_SHOW_TURN_PAGE_BUTTON", showTurnPage);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Null when the extra is missing; the requests are then made with a null id.
        reportId = intent.getStringExtra("reportId");
    }

    @Override
    protected void onContentReady(View content) {
        super.onContentReady(content);
        // Without the extra the previous/next buttons are hidden.
        llTurnPage.setVisibility(getIntent().getBooleanExtra("EXTRA_SHOW_TURN_PAGE_BUTTON", false) ? View.VISIBLE : View.GONE);
        // Before the first load detail is null, so a tap shows the no-more-reports toast.
        tvPreReport.setOnClickListener(v -> turnPage(detail == null ? null : detail.pre_report));
        tvNextReport.setOnClickListener(v -> turnPage(detail == null ? null : detail.next_report));
        // Draft mode, so text left unsent in the box is kept in commentDraft and shown in
        // tv_comment.
        mTvComment.setOnClickListener(v -> showCommentBox("说点什么吧", commentDraft, true, this::sendComment));
        // Sends the kept draft without opening the box; an empty draft is rejected by sendComment.
        tv_send.setOnClickListener(v -> sendComment(commentDraft));
        loadDetail();
    }

    /**
     * Opens the previous or next report in this screen; a missing neighbour tells the user so.
     */
    private void turnPage(ReportDetailResBody.NextReport report) {
        // Both a missing neighbour and one with an empty id count as the end of the list.
        if (report == null || TextUtils.isEmpty(report.id)) {
            ToastUtils2.getInstance().show("没有更多简报了");
            return;
        }
        // reportId moves at once, but the views change only when the new report's details arrive.
        reportId = report.id;
        loadDetail();
    }

    private void loadDetail() {
        DownloadHelper.request(this, GolfApplication.getDataComponent().getReportDetail(reportId), new BasePresenter<ReportDetailResBody>() {
            @Override
            public void onResult(ReportDetailResBody data, String message) {
                // A response without details leaves the screen as it was.
                if (data != null && data.details != null) {
                    showDetail(data);
                }
            }
        });
    }

    private void showDetail(ReportDetailResBody data) {
        // Stored first so the turn-page buttons use this response's neighbours.
        detail = data;
        ReportDetailBean report = data.details;
        showTitle(report.report_type_text);
        // The position is appended in full-width parentheses, e.g. author X with position Y shows
        // X（Y）. Without a position only the author's name is shown.
        mTvName.setText(TextUtils.isEmpty(report.author_position) ? report.author : report.author + "（" + report.author_position + "）");
        ImageLoader.getInstance().load(report.author_pic, mIvAvatar);
        mTvWorkTime.setText(report.report_time_text);
        mTvUpdateTime.setText(report.update_time);

        // Any report_type that matches neither value gets the daily labels.
        if (report.report_type == ReportKind.WEEK.value) {
            mTvPlanLabel.setText("下周计划");
            mTvSumLabel.setText("本周总结");
        } else if (report.report_type == ReportKind.MONTH.value) {
            mTvPlanLabel.setText("下月主要工作任务及计划");
            mTvSumLabel.setText("本月主要工作完成情况");
        } else {
            mTvPlanLabel.setText("明天计划");
            mTvSumLabel.setText("今日总结");
        }
        mTvWorkPlan.setText(report.report_plan);
        mTvFinalReport.setText(report.report_finish);
        mTvRemark.setText(report.remark);
        // TextUtils.isEmpty also treats a null remark as empty, so the card hides.
        cvRemark.setVisibility(TextUtils.isEmpty(report.remark) ? View.GONE : View.VISIBLE);

        // The monthly fields are shown only for monthly reports.
        boolean monthly = report.report_type == ReportKind.MONTH.value;
        cv_personnel_dynamic.setVisibility(monthly ? View.VISIBLE : View.GONE);
        cv_performance.setVisibility(monthly ? View.VISIBLE : View.GONE);
        // The monthly texts are set even when their cards are hidden.
        tv_personnel_dynamic.setText(report.personnel_dynamic);
        tv_performance.setText(report.performance);

        // A daily report's modules are shown read-only.
        ReportModuleAdapter modules = new ReportModuleAdapter(false);
        // A null module list becomes empty, so the card below hides instead of failing.
        modules.setList(report.assits == null ? new ArrayList<>() : report.assits);
        mRvTodaySales.setAdapter(modules);
        mCVCardTodaySummary.setVisibility(modules.getData().isEmpty() ? View.GONE : View.VISIBLE);

        // The clients are joined with the enumeration comma, e.g. ["A", "B"] shows A、B.
        cvNewAddCustomers.setVisibility(report.developed_clients.isEmpty() ? View.GONE : View.VISIBLE);
        tvNewAddCustomers.setText(TextUtils.join("、", report.developed_clients));

        // Departments come first, then individual users, in one grid; either list may be null.
        ArrayList<RangePerson> recipients = new ArrayList<>();
        if (report.recipient_departments != null) recipients.addAll(report.recipient_departments);
        if (report.recipient_uids != null) recipients.addAll(report.recipient_uids);
        view_notice_grid.setPersons(recipients);
        // The recipients card is hidden only when both lists are empty.
        cv_sent_rang.setVisibility(recipients.isEmpty() ? View.GONE : View.VISIBLE);

        mTvReadUsers.setText(TextUtils.join("、", report.read_users));

        // A checked report shows the stamp and hides the unchecked label.
        boolean checked = BoolUtils.isTrue(report.is_checked);
        iv_report_checked.setVisibility(checked ? View.VISIBLE : View.GONE);
        tv_uncheck_label.setVisibility(checked ? View.GONE : View.VISIBLE);
        mTvCheckMan.setText(report.checkman);
        // Only a reader allowed to check sees the check button, and only while unchecked.
        boolean canCheck = !checked && data.permissions != null && BoolUtils.isTrue(data.permissions.check_permitted);
        mTvCheck.setVisibility(canCheck ? View.VISIBLE : View.GONE);
        vCheck.setVisibility(canCheck ? View.VISIBLE : View.GONE);

        // A new adapter per load means the server's comments replace any replies that were patched
        // in place.
        commentAdapter = new ReportDetailCommentAdapter(this, data.comments);
        commentAdapter.setCommentActionListener(this);
        mLvComment.setAdapter(commentAdapter);
        // Null permissions hide the comment bar, just as they hide the edit and delete controls.
        ll_comment.setVisibility(data.permissions != null && BoolUtils.isTrue(data.permissions.comment_permitted) ? View.VISIBLE : View.GONE);
        boolean mine = data.permissions != null && BoolUtils.isTrue(data.permissions.update_permitted);
        // Without update permission the menu text is empty. Editing opens the writer with this
        // report and finishes this screen, so it does not stay behind the editor.
        ViewUtils.setRightText(tvBaseMenu, mine ? "编辑" : "", R.color.white, v -> {
            BriefingWriteActivity.start(this, report.report_type, report, null);
            finish();
        });
        // The title image is the delete button here; it is shown only with delete permission and
        // always asks for confirmation first.
        backImage.setVisibility(data.permissions != null && BoolUtils.isTrue(data.permissions.delete_permitted) ? View.VISIBLE : View.GONE);
        backImage.setOnClickListener(v -> DialogHelper.INSTANCE.showConfirmDialog(this, "温馨提示", "删除这篇简报吗?", "取消", "确定", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                deleteReport();
            }

            @Override
            public void onCancel() {
            }
        }));
        // Scrolls to the top so a turned page starts at its beginning.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Lets one comment box send either a comment or a reply.
     */
    private interface TextSender {
        void send(String text);
    }

    /** The comment box; what is left unsent when it closes stays as the draft in tv_comment. */
    private void showCommentBox(String hint, String text, boolean draft, TextSender sender) {
        // Gets the text left in the box when it closes. Only draft mode keeps it; reply boxes drop
        // it. The text is returned unchanged.
        CommentDialog dialog = new CommentDialog(this, unsent -> {
            if (draft) {
                commentDraft = unsent;
                mTvComment.setText(unsent);
            }
            return unsent;
        });
        dialog.setHint2(hint).setContentText(text).setOnSendListener(sender::send);
        // The keyboard opens with the box so typing can start at once.
        new XPopup.Builder(this).autoOpenSoftInput(true).asCustom(dialog).show();
    }

    private void sendComment(String text) {
        // Whitespace-only text counts as empty.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils2.getInstance().show("评论内容不能为空");
            return;
        }
        // The trimmed text is sent. On the result the draft is cleared and the detail reloaded, so
        // the new comment appears from the server.
        DownloadHelper.request(this, GolfApplication.getDataComponent().createReportComment(reportId, text.trim()), new BasePresenter<ReportDetailComment>() {
            @Override
            public void onResult(ReportDetailComment data, String message) {
                commentDraft = "";
                mTvComment.setText("");
                loadDetail();
            }
        });
    }

    private void sendReply(String commentId, int repliedUid, String text) {
        // The reply goes under commentId and is addressed to repliedUid; the returned reply is
        // appended in place without a reload.
        DownloadHelper.request(this, GolfApplication.getDataComponent().replyToComment(commentId, repliedUid, text.trim()), new BasePresenter<ReplyBean>() {
            @Override
            public void onResult(ReplyBean data, String message) {
                commentAdapter.addReply(commentId, data);
            }
        });
    }

    @Override
    public void onReplyComment(ReportDetailComment comment) {
        // Replying to a comment addresses its commentator.
        showCommentBox("回复 " + comment.commentator_name, "", false, text -> sendReply(comment.id, comment.commentator_id, text));
    }

    @Override
    public void onReplyToReply(ReplyBean reply, String commentId) {
        // Replying to a reply addresses the replier but keeps the reply under the original
        // comment.
        showCommentBox("回复 " + reply.replier_name, "", false, text -> sendReply(commentId, reply.replier_id, text));
    }

    @Override
    public void onDeleteComment(ReportDetailComment comment, int position) {
        // After deleting a comment the whole detail is reloaded rather than removing the row.
        DownloadHelper.request(this, GolfApplication.getDataComponent().deleteReportComment(comment.id), new BasePresenter<EmptyResBody>() {
            @Override
            public void onResult(EmptyResBody data, String message) {
                loadDetail();
            }
        });
    }

    @Override
    public void onDeleteReply(ReplyBean reply, int commentPosition, int replyPosition) {
        DownloadHelper.request(this, GolfApplication.getDataComponent().deleteReportReply(reply.id), new BasePresenter<EmptyResBody>() {
            @Override
            public void onResult(EmptyResBody data, String message) {
                // Removes the reply by the positions captured at tap time.
                commentAdapter.removeReply(commentPosition, replyPosition);
            }
        });
    }

    private void deleteReport() {
        DownloadHelper.request(this, GolfApplication.getDataComponent().deleteReport(reportId), new BasePresenter<EmptyResBody>() {
            @Override
            public void onResult(EmptyResBody data, String message) {
                // Shows the server's message, then leaves the screen of the deleted report.
                ToastUtils2.getInstance().show(message);
                finish();
            }
        });
    }

    public void onClick(View view) {
        // Only the check button is handled; after verifying, the reload hides the button and shows
        // the stamp.
        if (view.getId() == R.id.tv_check) {
            DownloadHelper.request(this, GolfApplication.getDataComponent().verifyReport(reportId), new BasePresenter<EmptyResBody>() {
                @Override
                public void onResult(EmptyResBody data, String message) {
                    ToastUtils2.getInstance().show(message);
                    loadDetail();
                }
            });
        }
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Empty: error responses change nothing on this screen.
     */
    @Override
    public void onResponseError(String code, String msg) {
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no request result is delivered during teardown.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
