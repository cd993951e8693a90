/*
 * Screen for writing a daily, weekly or monthly work report, or for editing an existing one. Its
 * arguments give the report kind, an optional existing report and an optional default date, and
 * initViews relies on readArguments having stored them. A new report restores a local LitePal
 * draft and loads recipients and, for daily reports, the server's module list. An edit copies the
 * existing report into the form instead. The date arrows move the calendar by a day, a week or a
 * month. Submit checks the form, then sends an add or an update call, and onPause keeps unsent
 * text of a new report as a draft.
 */
package com.sysatix.golfsales.feature.briefing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import api.BasePresenter;
import api.DownloadHelper;

import app.helper.KeyboardHelper;
import com.orhanobut.logger.Logger;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.ReportModuleAdapter;
import com.sysatix.golfsales.model.RangePerson;
import com.sysatix.golfsales.model.ReportDetailBean;
import com.sysatix.golfsales.model.ReportHistoryDb;
import com.sysatix.golfsales.model.base.DateBean;
import com.sysatix.golfsales.model.response.EmptyResBody;
import com.sysatix.golfsales.model.response.GetReportsRecipientsResBody;
import com.sysatix.golfsales.model.response.ReportModule;
import com.sysatix.golfsales.model.response.ReportModulesResBody;
import com.sysatix.golfsales.utils.DateUtils;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.ToastUtils2;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import base.BaseFragment;
import base.BaseView;

import org.jetbrains.annotations.NotNull;
import org.litepal.crud.DataSupport;

/**
 * 撰写简报
 */

public class BriefingWriteFragment extends BaseFragment implements BriefingWriteActivity.SubmitListener {


    @BindView(R.id.iv_pre_date)
    ImageView iv_pre_date;

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.iv_next_date)
    ImageView iv_next_date;

    @BindView(R.id.mSalesSwitch)
    ImageView mSalesSwitch;
    @BindView(R.id.mRvSales)
    RecyclerView mRvSales;

    @BindView(R.id.mTodaySummarySwitch)
    ImageView mTodaySummarySwitch;
    @BindView(R.id.cv_today_summary)
    CardView cv_today_summary;
    @BindView(R.id.cv_history_today_summary)
    CardView cv_history_today_summary;
    @BindView(R.id.tvJobSum)
    TextView tvJobSum;
    @BindView(R.id.mRvTodaySummary)
    RecyclerView mRvTodaySummary;
    @BindView(R.id.etJobSummary)
    EditText etJobSummary;

    @BindView(R.id.tvJobPlan)
    TextView tvJobPlan;
    @BindView(R.id.etJobPlan)
    EditText etJobPlan;
    @BindView(R.id.etRemarkExplain)
    EditText etRemarkExplain;
    //本月事件
    @BindView(R.id.et_month_event)
    EditText et_month_event;
    //工作进展
    @BindView(R.id.et_month_process)
    EditText et_month_process;
    //本月事件父容器
    @BindView(R.id.cv_month_event)
    CardView cvMonthEvent;
    //工作进展父容器
    @BindView(R.id.cv_month_process)
    CardView cvMonthProcess;

    @BindView(R.id.vSoftInput)
    View vSoftInput;
    @BindView(R.id.view_notice_grid)
    NoticeAddNameViewRange viewNoticeGrid;

    @BindView(R.id.tvJobRemark)
    TextView tvJobRemark;

    /**
     * Date the report is for. initViews clears its time fields, and the arrows move it by a day,
     * seven days or a month depending on the kind.
     */
    private Calendar calendar;

    /**
     * Set by the keyboard callbacks; height changes scroll to the focused field only while this is
     * true.
     */
    private boolean softInputShown = false;
    private KeyboardHelper softInputObserver;

    /**
     * Becomes true only after a successful add or update, so onPause stops saving a draft once the
     * report is sent.
     */
    private boolean submitted;

    /**
     * Non-null means an existing report is being edited; hasDetail and most branches key off it.
     */
    private ReportDetailBean reportDetail;
    /**
     * Required argument; readArguments throws if it is absent.
     */
    private int workPlanKind;
    /**
     * Optional. When it is null, loadDraft accepts a stored draft whatever its date.
     */
    private DateBean defaultDate;

    /**
     * Blocks a second submit while a request is in flight; hideLoading in each submit callback
     * clears it.
     */
    private boolean requesting = false;

    /**
     * Created lazily by bindModules. While it is null, submit sends an empty assits value and
     * skips the required-title check.
     */
    private ReportModuleAdapter moduleAdapter;

    @BindView(R.id.my_scroll)
    ScrollView my_scroll;

    @BindView(R.id.v_scroll_start)
    View v_scroll_start;

    @BindView(R.id.mCvSales)
    CardView mCvSales;

    /**
     * Starts with two empty lists, so refreshRecipients, removeRecipient and submit work before
     * the server replies.
     */
    private GetReportsRecipientsResBody recipients = new GetReportsRecipientsResBody(new ArrayList<>(), new ArrayList<>());

    /**
     * Keeps one draft row per report kind. saveOrUpdate with the condition "report_type = 2"
     * overwrites the existing weekly row instead of adding another.
     */
    private void saveDraft() {
        String date = this.getDateString();
        String work_plan_kind = workPlanKind + "";
        String report_summary = etJobSummary.getText().toString().trim();
        String report_plan = etJobPlan.getText().toString().trim();
        String report_remark = etRemarkExplain.getText().toString().trim();
        String report_event = et_month_event.getText().toString().trim();
        String report_work_process = et_month_process.getText().toString().trim();
        // With all five fields empty nothing is written, and any older draft for this kind is left
        // as it was.
        if (TextUtils.isEmpty(report_summary) && TextUtils.isEmpty(report_plan) && TextUtils.isEmpty(report_remark) && TextUtils.isEmpty(report_event)
                && TextUtils.isEmpty(report_work_process))
            return;

        new ReportHistoryDb(work_plan_kind, date, report_summary, report_plan, report_remark, report_event, report_work_process)
                .saveOrUpdate("report_type = " + work_plan_kind);
    }

    /**
     * Deletes every draft row for this kind; it runs after a new report is added.
     */
    private void clearDraft() {
        DataSupport.deleteAll(ReportHistoryDb.class, "report_type = " + workPlanKind);
    }

    /**
     * yyyy-MM-dd form of the calendar. It is stored with drafts, compared against them in
     * loadDraft, and sent as report_date when adding.
     */
    @NotNull
    private String getDateString() {
        return DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * Packs the arguments under the keys readArguments reads. A null detail or date is still
     * stored under its key and comes back as null.
     */
    public static BriefingWriteFragment getInstance(int workPlanKind, ReportDetailBean reportDetail, DateBean defaultDate) {
        BriefingWriteFragment fragment = new BriefingWriteFragment();
        Bundle args = new Bundle();
        args.putInt("work_plan_kind", workPlanKind);
        args.putSerializable("bundle_report_detail", reportDetail);
        args.putSerializable("bundle_report_default_date", defaultDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the first draft row for this kind and fills the form only if the row fits the current
     * date.
     */
    private void loadDraft() {
        final String work_plan_kind = workPlanKind + "";
        ReportHistoryDb db =
                DataSupport.where("report_type = " + work_plan_kind)
                        .findFirst(ReportHistoryDb.class);
        // A draft applies when its stored date equals the calendar date, or whenever no default
        // date was passed.
        if (null != db && (getDateString().equalsIgnoreCase(db.getReport_date()) || defaultDate == null)) {
            etJobSummary.setText(db.getReport_summary());
            etJobSummary.setSelection(etJobSummary.length());
            etJobPlan.setText(db.getReport_plan());
            etRemarkExplain.setText(db.getReport_remark());

            // The event and progress fields are restored only for monthly reports, the only kind
            // that shows them.
            if (workPlanKind == ReportKind.MONTH.value) {
                et_month_event.setText(db.getReport_event());
                et_month_process.setText(db.getReport_work_process());
            }
        }
    }

    /**
     * Recipients are requested for every kind; a null reply keeps the current lists.
     */
    private void loadRemoteData() {
        //获取推送接收人
        DownloadHelper.request(this, GolfApplication.getDataComponent().getReportRecipients(),
                new BasePresenter<GetReportsRecipientsResBody>() {
                    @Override
                    public void onResult(GetReportsRecipientsResBody data, String message) {
                        if (data != null) {
                            recipients = data;
                            refreshRecipients();
                        }
                    }
                });
        //获取业绩日报联动数据
        if (workPlanKind != ReportKind.DAILY.value) return;

        DownloadHelper.request(this, GolfApplication.getDataComponent().getReportModules(), new BasePresenter<ReportModulesResBody>() {
            @Override
            public void onResult(ReportModulesResBody data, String message) {
                // An empty module list falls back to the free-text summary card and hides the
                // module card.
                if (!ListUtils.isEmpty(data.getReport_modeules())) {
                    bindModules(data.getReport_modeules());
                } else {
                    if (workPlanKind == ReportKind.DAILY.value) {
                        cv_history_today_summary.setVisibility(View.VISIBLE);
                        cv_today_summary.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Edit mode: copies the stored report into the editors and replaces the recipient lists with
     * the report's own lists.
     */
    private void fillFromDetail() {
        if (reportDetail == null) return;

        etJobPlan.setText(reportDetail.report_plan);
        if (!TextUtils.isEmpty(reportDetail.report_plan))
            etJobPlan.setSelection(reportDetail.report_plan.length());
        etJobSummary.setText(reportDetail.report_finish);
        // The stored time text replaces what updateDateText wrote earlier in initViews.
        tv_date.setText(reportDetail.report_time_text);
        etRemarkExplain.setText(reportDetail.remark);
        et_month_event.setText(reportDetail.personnel_dynamic);
        et_month_process.setText(reportDetail.performance);
        recipients.setRecipient_departments(reportDetail.recipient_departments);
        recipients.setRecipient_uids(reportDetail.recipient_uids);
        refreshRecipients();
        // Binds the report's own modules, which also decides which summary card a daily report
        // shows.
        bindModules(reportDetail.assits);
    }

    private boolean hasDetail() {
        return reportDetail != null;
    }

    /**
     * Moves the date first, then recomputes which arrows can be used for the new date.
     */
    private void onPreDateClick(View view) {
        moveDateBackward();
        updateDateButtons();
    }

    private void onNextDateClick(View view) {
        moveDateForward();
        updateDateButtons();
    }

    /**
     * The arrow points up while the list is hidden and down while it is shown.
     */
    private void toggleSales(View view) {
        if (mRvSales.getVisibility() == View.VISIBLE) {
            mRvSales.setVisibility(View.GONE);
            mSalesSwitch.setImageResource(R.mipmap.ic_arrow_up);
        } else {
            mRvSales.setVisibility(View.VISIBLE);
            mSalesSwitch.setImageResource(R.mipmap.ic_arrow_down);
        }
    }

    private void toggleTodaySummary(View view) {
        if (cv_today_summary.getVisibility() == View.VISIBLE) {
            cv_today_summary.setVisibility(View.GONE);
            mTodaySummarySwitch.setImageResource(R.mipmap.ic_arrow_up);
        } else {
            cv_today_summary.setVisibility(View.VISIBLE);
            mTodaySummarySwitch.setImageResource(R.mipmap.ic_arrow_down);
        }
    }

    private void openRangePicker() {
        ReportRangeActivity.Companion.start(getActivity(), workPlanKind, recipients);
    }

    /**
     * A person may be in either list, so removal is tried on both by equality.
     */
    private void removeRecipient(RangePerson rangePerson) {
        recipients.getRecipient_departments().remove(rangePerson);
        recipients.getRecipient_uids().remove(rangePerson);
    }

    /**
     * Sorts in descending order: for sorts 3 (left) and 5 (right), 5 - 3 = 2 is positive, so 5
     * comes first.
     */
    private static int compareModules(ReportModule left, ReportModule right) {
        return right.getSort() - left.getSort();
    }

    /**
     * Scrolls so the target's bottom meets the visible bottom: a target of 1500 with 1000 visible
     * scrolls to y = 500.
     */
    private void scrollTo(int scrollHeight, int screenHeightTotal) {
        my_scroll.smoothScrollTo(0, scrollHeight - screenHeightTotal);
    }

    /**
     * Daily uses day, month and weekday, weekly uses ViewUtils.formatWeek, and any other kind
     * shows only the month.
     */
    private void updateDateText() {
        String text;

        if (workPlanKind == ReportKind.DAILY.value)
            text = ViewUtils.formatDate(calendar.getTime(), "M月d日 EE");
        else if (workPlanKind == ReportKind.WEEK.value) {
            text = ViewUtils.formatWeek(calendar.getTime());
        } else
            text = ViewUtils.formatDate(calendar.getTime(), "M月");

        tv_date.setText(text);
    }

    /**
     * Other kind values leave the calendar unchanged but still redraw the text.
     */
    private void moveDateForward() {
        switch (workPlanKind) {
            case 1:
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case 2:
                calendar.add(Calendar.DAY_OF_YEAR, 7);
                break;
            case 3:
                // Calendar clamps the day, so adding a month to the 31st lands on the last day of
                // a shorter month.
                calendar.add(Calendar.MONTH, 1);
                break;
        }
        updateDateText();
    }
    private void moveDateBackward() {
        switch (workPlanKind) {
            case 1:
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                break;
            case 2:
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                break;
            case 3:
                calendar.add(Calendar.MONTH, -1);
                break;
        }
        updateDateText();
    }

    /**
     * Sorts the given list in place, which changes the caller's list too. The single adapter is
     * reused, and visibility is chosen by kind and emptiness.
     */
    private void bindModules(List<ReportModule> modules) {
        Collections.sort(modules, (ReportModule m1, ReportModule m2) -> compareModules(m1, m2));
        if (this.moduleAdapter == null) {
            this.moduleAdapter = new ReportModuleAdapter();
        }
        moduleAdapter.setList(modules);
        // Daily: with no modules, the free-text summary card is shown; otherwise the module list
        // goes into the today-summary card.
        if (workPlanKind == ReportKind.DAILY.value) {
            if (modules.isEmpty() || modules.size() <= 0) {
                cv_history_today_summary.setVisibility(View.VISIBLE);
                cv_today_summary.setVisibility(View.GONE);
            } else {
                cv_history_today_summary.setVisibility(View.GONE);
                cv_today_summary.setVisibility(View.VISIBLE);
                mRvTodaySummary.setAdapter(moduleAdapter);
            }
        } else if (!modules.isEmpty() && modules.size() > 0) {
            cv_history_today_summary.setVisibility(View.GONE);
            cv_today_summary.setVisibility(View.VISIBLE);
            mRvSales.setAdapter(moduleAdapter);
        }
    }

    /**
     * A missing kind throws IllegalArgumentException; the detail and date are optional.
     */
    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        if (args == null || !args.containsKey("work_plan_kind")) {
            throw new IllegalArgumentException();
        } else {
            this.workPlanKind = args.getInt("work_plan_kind");
        }
        if (args.containsKey("bundle_report_detail"))
            this.reportDetail = (ReportDetailBean) args.getSerializable("bundle_report_detail");
        if (args.containsKey("bundle_report_default_date"))
            this.defaultDate = (DateBean) args.getSerializable("bundle_report_default_date");
    }

    /**
     * Takes recipients only from an OK result with request code 1100 that carries both extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1100) {
            if (data == null || !data.hasExtra("request_report_kind") || !data.hasExtra("request_result"))
                return;

            // A result for another kind is ignored, so recipients never cross between report
            // kinds.
            if (workPlanKind == data.getIntExtra("request_report_kind", -1)) {
                this.recipients = (GetReportsRecipientsResBody) data.getSerializableExtra("request_result");
                this.refreshRecipients();
            }
        }
    }

    /**
     * Keeps the focused field above the keyboard. With no focused view, nothing happens.
     */
    private void scrollToFocusedView(int screenHeight, int statusBarHeight, int softInputHeight, FragmentActivity activity) {
        View v = activity.getCurrentFocus();
        if (v == null) return;
        // Visible height: for a 2000 screen, an 800 keyboard and a 60 status bar, it is 1140.
        int screenHeightTotal = screenHeight - softInputHeight - statusBarHeight;
        // Bottom of the field plus 20dp of margin, rounded: y 1300, height 100 and 60px of margin
        // give 1460, so it scrolls to 320.
        int scrollHeight = (int) (ViewUtils.getViewY(v) + v.getMeasuredHeight() + ViewUtils.dp2px(20f) + 0.5);
        // The 100 ms delay lets the layout settle after the keyboard resize before scrolling.
        my_scroll.postDelayed(() -> scrollTo(scrollHeight, screenHeightTotal), 100);
    }

    private void updateDateButtons() {
        if (hasDetail()) {
            iv_next_date.setClickable(false);
            iv_pre_date.setClickable(false);
            iv_pre_date.setImageBitmap(null);
            iv_next_date.setImageBitmap(null);
        }

        // Forward is allowed only while the selected period is before the current one.
        boolean canMoveForward = false;
        Calendar now = Calendar.getInstance();
        switch (workPlanKind) {
            case 1:
                canMoveForward = DateUtils.compareDate(calendar, now) < 0;
                break;
            case 2:
                // Weekly compares against the start of the current week, not today.
                Date thisWeek = ViewUtils.getWeekStart(now.getTime());
                now.setTime(thisWeek);
                canMoveForward = DateUtils.compareDate(calendar, now) < 0;
                break;
            case 3:
                // Monthly is true when the year is earlier or the month index is lower than now's.
                if (calendar.get(Calendar.YEAR) < now.get(Calendar.YEAR) || calendar.get(Calendar.MONTH) < now.get(Calendar.MONTH)) {
                    canMoveForward = true;
                }
                break;
        }
        // Monthly changes only the next arrow; the previous arrow keeps whatever state it had.
        if (workPlanKind == ReportKind.MONTH.value) {
            if (canMoveForward) {
                iv_next_date.setClickable(true);
                iv_next_date.setImageResource(R.mipmap.ic_arrow_right);
            } else {
                iv_next_date.setClickable(false);
                iv_next_date.setImageBitmap(null);
            }
        } else {
            // For daily and weekly, exactly one arrow is active: next when compareDate is
            // negative, otherwise previous.
            if (canMoveForward) {
                iv_pre_date.setClickable(false);
                iv_pre_date.setImageBitmap(null);
                iv_next_date.setClickable(true);
                iv_next_date.setImageResource(R.mipmap.ic_arrow_right);
            } else {
                iv_pre_date.setClickable(true);
                iv_pre_date.setImageResource(R.mipmap.ic_arrow_left);
                iv_next_date.setClickable(false);
                iv_next_date.setImageBitmap(null);
            }
        }
    }

    /**
     * Rebuilds the grid from scratch, departments first and then users.
     */
    private void refreshRecipients() {
        ArrayList<RangePerson> persons = new ArrayList<>();
        persons.addAll(recipients.getRecipient_departments());
        persons.addAll(recipients.getRecipient_uids());
        viewNoticeGrid.setPersons(persons);
    }

    @Override
    public void onDestroyView() {
        // Removes the keyboard listeners before the view is torn down, so callbacks stop reaching
        // this fragment's views.
        if (softInputObserver != null)
            softInputObserver.removeListeners();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen keeps unsent text of a new report as a draft. Once a submit
        // succeeds, nothing is saved.
        if (!submitted && !hasDetail())
            saveDraft();
    }

    /**
     * Without an activity, no keyboard observer is set up and the form never auto-scrolls.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Screen and status bar heights are read once and reused by every keyboard height
        // callback.
        int[] screenSize = ViewUtils.getScreenSize(activity);
        int screenHeight = screenSize[1];
        int statusBarHeight = ViewUtils.getStatusBarHeight(activity);

        softInputObserver = new KeyboardHelper(activity);
        softInputObserver.setKeyboardStatusListener(new KeyboardHelper.KeyboardStatusListener() {
            @Override
            public void onHeightChanged(int softInputHeight) {
                // Height changes while the keyboard is flagged hidden are ignored.
                if (softInputShown)
                    scrollToFocusedView(screenHeight, statusBarHeight, softInputHeight, activity);
            }

            @Override
            public void onKeyboardHidden(int softInputHeight) {
                softInputShown = false;
            }

            @Override
            public void onKeyboardShown(int softInputHeight) {
                softInputShown = true;
            }
        });

        softInputObserver.addListeners();
    }

    /**
     * Order matters: the calendar and date text are set before loading, so an edit's stored date
     * text replaces the computed one.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews(View view) {
        super.initViews(view);

        //得到日历
        calendar = Calendar.getInstance();
        if (defaultDate != null) {
            // DateBean months are treated as 1-based: month 3 becomes Calendar index 2.
            calendar.set(defaultDate.year, defaultDate.month - 1, defaultDate.day);
        }
        // Clearing the time lets date comparisons and the yyyy-MM-dd string depend on the day
        // only.
        DateUtils.clearTime(calendar);

        iv_pre_date.setOnClickListener(this::onPreDateClick);
        iv_next_date.setOnClickListener(this::onNextDateClick);
        mSalesSwitch.setOnClickListener(this::toggleSales);
        mTodaySummarySwitch.setOnClickListener(this::toggleTodaySummary);

        //设置时间选择按钮状态
        updateDateButtons();
        updateDateText();

        //如果不是修改简报
        if (this.reportDetail == null) {
            // New report: restore the local draft, then fetch recipients and modules.
            this.loadDraft(); //加载本地草稿
            this.loadRemoteData(); //加载联动数据
        } else { //如果是修改简报
            this.fillFromDetail(); //加载简报内容
        }

        // Emoji are stripped, and each of these three fields is capped at 1000 characters.
        etJobPlan.setFilters(new InputFilter[]{ViewUtils.EMOJI_FILTER, new InputFilter.LengthFilter(1000)});
        etJobSummary.setFilters(new InputFilter[]{ViewUtils.EMOJI_FILTER, new InputFilter.LengthFilter(1000)});
        etRemarkExplain.setFilters(new InputFilter[]{ViewUtils.EMOJI_FILTER, new InputFilter.LengthFilter(1000)});
        viewNoticeGrid.setOnHeaderClickListener(() -> openRangePicker());
        viewNoticeGrid.setOnRemoveListener((RangePerson rangePerson) -> removeRecipient(rangePerson));

        //日，周，月显示
        cvMonthEvent.setVisibility(View.GONE);
        cvMonthProcess.setVisibility(View.GONE);

        // head labels the plan field and demanvd labels the summary field. Each kind also picks
        // which summary card starts visible.
        String head, demanvd;
        if (workPlanKind == ReportKind.DAILY.value) {
            // A daily edit with stored modules starts on the module card; otherwise it starts on
            // the free-text card.
            if (reportDetail == null || reportDetail.assits.isEmpty() || reportDetail.assits.size() <= 0) {
                cv_today_summary.setVisibility(View.GONE);
                cv_history_today_summary.setVisibility(View.VISIBLE);
            } else {
                cv_history_today_summary.setVisibility(View.GONE);
                cv_today_summary.setVisibility(View.VISIBLE);
            }
            head = "明天计划";
            demanvd = "今日总结";
        } else if (workPlanKind == ReportKind.WEEK.value) {
            cv_history_today_summary.setVisibility(View.VISIBLE);
            cv_today_summary.setVisibility(View.GONE);
            head = "下周计划";
            demanvd = "本周总结";
        } else if (workPlanKind == ReportKind.MONTH.value) {
            cvMonthEvent.setVisibility(View.VISIBLE);
            cvMonthProcess.setVisibility(View.VISIBLE);
            cv_history_today_summary.setVisibility(View.VISIBLE);
            cv_today_summary.setVisibility(View.GONE);
            head = "下月主要工作任务及计划";
            demanvd = "本月主要工作完成情况";
        } else {
            head = "";
            demanvd = "";
        }
        tvJobPlan.setText(head);
        tvJobSum.setText(demanvd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_briefing_write;
    }

    /**
     * Checks the form in order: summary, plan, required module titles, then the in-flight guard.
     * The first failure shows a toast and stops.
     */
    public void submit() {
        String report_date = getDateString();
        String report_finish = etJobSummary.getText() != null ? etJobSummary.getText().toString().trim() : "";
        String report_plan = etJobPlan.getText() != null ? etJobPlan.getText().toString().trim() : "";
        String report_remark = etRemarkExplain.getText().toString().trim();
        String recipient_departments = ListUtils.join(recipients.getRecipient_departments(), ",");
        String recipient_uids = ListUtils.join(recipients.getRecipient_uids(), ",");
        String personnel_dynamic = et_month_event.getText() != null ? et_month_event.getText().toString().trim() : "";
        String performance = et_month_process.getText() != null ? et_month_process.getText().toString().trim() : "";

        // Module JSON is sent only for daily reports that have an adapter; every other case sends
        // an empty string.
        String assits = (moduleAdapter == null || workPlanKind != ReportKind.DAILY.value) ? "" : moduleAdapter.toJson();

        // Weekly and monthly always need a summary. Daily needs one only when the free-text card
        // is visible, meaning no modules were bound.
        if (workPlanKind != ReportKind.DAILY.value) {
            if (TextUtils.isEmpty(report_finish)) {
                if (workPlanKind == ReportKind.MONTH.value) {
                    ToastUtils2.getInstance().show("完成情况不能为空~");
                } else {
                    ToastUtils2.getInstance().show("总结内容不能为空~");
                }
                return;
            }
        } else if (cv_history_today_summary.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(report_finish)) {
                if (workPlanKind == ReportKind.MONTH.value) {
                    ToastUtils2.getInstance().show("完成情况不能为空~");
                } else {
                    ToastUtils2.getInstance().show("总结内容不能为空~");
                }
                return;
            }
        }

        // A plan is required for every kind.
        if (TextUtils.isEmpty(report_plan)) {
            ToastUtils2.getInstance().show("计划内容不能为空~");
            return;
        }

        // Module lists report the first required title left empty, which is then shown in the
        // toast.
        if (this.moduleAdapter != null) {
            String errTitle = this.moduleAdapter.findMissingRequiredTitle();
            if (!TextUtils.isEmpty(errTitle)) {
                ToastUtils2.getInstance().show(errTitle + "不能为空~");
                return;
            }
        }

        // Checked after validation, so validation toasts still appear while a request is running.
        if (requesting) {
            Logger.d("isRequesting , ignore ~~~");
            return;
        }
        requesting = true;
        // Edit sends an update with the report id; a new report sends an add with report_date.
        if (hasDetail()) {
            int report_id = reportDetail.id;
            DownloadHelper.request(this, GolfApplication.getDataComponent()
                    .updateReport(report_id, workPlanKind, report_finish, report_plan, report_remark,
                            recipient_departments, recipient_uids, personnel_dynamic, performance, assits), new BasePresenter<EmptyResBody>() {
                @Override
                public BaseView getView() {
                    return BriefingWriteFragment.this;
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    requesting = false;
                }

                @Override
                public void showErrorMessage(String errCode, String errDesc) {
                    // On an error response the update flow closes the screen.
                    super.showErrorMessage(errCode, errDesc);
                    if (getActivity() != null)
                        getActivity().finish();
                }

                @Override
                public void onResult(EmptyResBody data, String message) {
                    // Set before the screen closes, so the onPause that follows saves no draft.
                    submitted = true;
                    ToastUtils2.getInstance().show(message);
                    ReportDetailActivity.start(getActivity(), String.valueOf(report_id), false);
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
        } else {
            DownloadHelper.request(this, GolfApplication.getDataComponent()
                    .addReport(workPlanKind, report_date, report_finish, report_plan, report_remark, recipient_departments, recipient_uids, personnel_dynamic, performance, assits), new BasePresenter<EmptyResBody>() {
                @Override
                public BaseView getView() {
                    return BriefingWriteFragment.this;
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    requesting = false;
                }

                @Override
                public void onResult(EmptyResBody data, String message) {
                    submitted = true;
                    // The draft is dropped only after the server accepts the new report; then the
                    // briefing list opens and this screen closes.
                    clearDraft();
                    ToastUtils2.getInstance().show(message);
                    MyBriefingActivity.start(getContext());
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Submit requests from the hosting activity go through the same validation path.
     */
    @Override
    public void onSubmit() {
        submit();
    }
}
