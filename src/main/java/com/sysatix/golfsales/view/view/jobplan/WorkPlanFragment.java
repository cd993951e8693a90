/*
 * Hosts the form for writing or editing a work report of one kind (daily, weekly or monthly, per
 * reportKind). readArguments takes the kind, an optional existing report (reportDetail) and an
 * optional defaultDate from the arguments. initViews then sets the calendar, shows the date text,
 * and either restores the locally saved draft of that kind or fills the fields from reportDetail.
 * Recipients come either from the reportDepart selection tree returned through onActivityResult or
 * from reportDetail, and both paths rebuild the comma-joined departIds and userIds that
 * setBtCommit sends. Drafts are written to the ReportHistoryDb table on pause, one row per report
 * type.
 */
package com.sysatix.golfsales.view.view.jobplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.http.RequestHelper;
import com.sysatix.golfsales.kotlin.bean.RangePerson;
import com.sysatix.golfsales.kotlin.bean.ReportDepart;
import com.sysatix.golfsales.kotlin.bean.ReportDepartItem;
import com.sysatix.golfsales.kotlin.bean.ReportDepartItems;
import com.sysatix.golfsales.kotlin.bean.ReportHistoryDb;
import com.sysatix.golfsales.kotlin.ext.DataLoader;
import com.sysatix.golfsales.kotlin.report.ReportRangeActivity;
import com.sysatix.golfsales.utils.BooleanChecks;
import com.sysatix.golfsales.utils.DatePickerUtils;
import com.sysatix.golfsales.utils.ToastUtils;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseFragment;
import com.sysatix.golfsales.view.module.ReportDetailBean;
import com.sysatix.golfsales.view.module.base.DateBean;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;
import com.sysatix.golfsales.widget.ViewChoiceItem;

import e.a.b.b_2;
import e.a.d.f_2;
import e.a.k_2;
import e.a.m;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.litepal.crud.DataSupport;

public class WorkPlanFragment
        extends BaseFragment
        implements View.OnTouchListener {

  /**
   * These package-private view fields are assigned by WorkPlanFragment_ViewBinding and set back to
   * null by its unbind.
   */
  ViewChoiceItem mVcDate;
  TextView tvJobPlan;
  EditText etJobPlan;
  TextView tvJobSum;
  EditText etJobSummary;
  TextView tvJobRemark;
  EditText etRemarkExplain;
  Button btCommit;
  NestedScrollView my_scroll;
  NoticeAddNameViewRange viewNoticeGrid;
  RelativeLayout rl_month_process;
  EditText et_month_process;
  RelativeLayout rl_month_event;
  EditText et_month_event;

  private DataLoader dataLoader;
  /**
   * Compared against ReportKind values, and also used as the draft row's report_type and the kind
   * sent with create or update.
   */
  int reportKind;
  private ReportDetailBean reportDetail;
  private Calendar calendar;
  /**
   * Holds the handle from the most recent loadCheckedRecipients call; onDestroyView acts on it.
   */
  private b_2 disposable;
  /**
   * Comma-joined ids sent with create or update; empty when there are no recipients of that type.
   */
  private String departIds = "";
  private String userIds = "";
  /**
   * Selection tree from the range screen; once set, removing a chip unchecks entries here instead
   * of editing reportDetail.
   */
  private ReportDepart reportDepart;
  /**
   * Optional starting date with a 1-based month; it also decides whether a draft from another date
   * may be loaded.
   */
  private DateBean defaultDate;
  boolean skipSave;//是否跳过保存草稿的逻辑

  /**
   * 布局资源 id
   */
  @Override
  public int getLayoutId() {
    return R.layout.fragment_work_plan;
  }

  /**
   * 在这里初始化view
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initViews(View view) {
    super.initViews(view);
    calendar = Calendar.getInstance();
    // DateBean months are 1-based and Calendar months 0-based, so a default month of 3 becomes
    // Calendar.MARCH (value 2); only the date fields change, so the time of day stays current.
    if (defaultDate != null) {
      calendar.set(defaultDate.year, defaultDate.month - 1, defaultDate.day);
    } else {
      // Without a default, today's date is kept but the time is zeroed to midnight.
      calendar.set(
          calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
          calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0
      );
    }

    // formatReportDate parses this shown text back, so it must be set before loadDraft compares
    // draft dates.
    updateDateText();

    // A new report restores the saved draft; an existing one shows its own content and recipients.
    if (reportDetail == null) {
      loadDraft();
    } else {
      fillFromReport();
    }

    etJobPlan.setFilters(new InputFilter[]{ViewUtils.INPUT_FILTER});
    etJobPlan.setOnTouchListener((v, event) -> {
      if (v.getId() == R.id.et_job_plan) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_UP:
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
      }
      return false;
    });

    etJobSummary.setFilters(new InputFilter[]{ViewUtils.INPUT_FILTER});
    etJobSummary.setOnTouchListener((v, event) -> {
      if (v.getId() == R.id.et_job_summary) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_UP:
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
      }
      return false;
    });

    etRemarkExplain.setFilters(new InputFilter[]{ViewUtils.INPUT_FILTER});
    etRemarkExplain.setOnTouchListener((v, event) -> {
      if (v.getId() == R.id.et_remark_explain) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_UP:
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
      }
      return false;
    });

    // The header opens the range screen with the kind and the current selection tree, which may
    // still be null.
    viewNoticeGrid.setOnHeaderClickListener(() -> {
      //跳选人
      ReportRangeActivity.Companion.start(getActivity(), reportKind, reportDepart);
    });

    // Removing a chip edits whichever recipient source is set: reportDepart first, then
    // reportDetail; with neither, nothing changes.
    viewNoticeGrid.setOnRemoveListener(rangePark -> {
      if (reportDepart != null) {
        addDisposable(
            k_2.a((m<ReportDepart>) s -> {
              boolean removed = false;
              // A group matches when its id (via BooleanChecks.toInt) and its name, ignoring case,
              // equal the chip's; unchecking it also unchecks all its people. Otherwise the chip
              // is searched among the group's people by equals, and the removed flag stops both
              // loops after the first match.
              for (ReportDepartItems items : reportDepart.getItems()) {
                if (removed) {
                  break;
                }
                for (ReportDepartItem item : items.getItems()) {
                  if (BooleanChecks.toInt(
                      item.getDepartment_id()) == rangePark.getId() && item.getDepartment_name()
                      .equalsIgnoreCase(rangePark.getName())) {//删除组
                    item.setChecked(false);
                    for (RangePerson person : item.getUser_info()) {
                      person.setChecked(false);
                    }
                    removed = true;
                    break;
                  } else if (uncheckPerson(item.getUser_info(), rangePark)) {
                    removed = true;
                    break;
                  }
                }

              }
              // The tree is passed on even when nothing matched, so the chips are still rebuilt
              // from it.
              s.a(reportDepart);
              s.c();
            }).b(e.a.i.b_2.b())
                .a(e.a.a.b.b_2.a())
                .c(depart -> {
                  // loadCheckedRecipients recomputes departIds, userIds and the shown chips from
                  // the checked flags.
                  reportDepart = depart;
                  loadCheckedRecipients(reportDepart);
                })
        );
      } else if (reportDetail != null) {
        addDisposable(
            k_2.a((m<ReportDetailBean>) s -> {
              boolean removed = false;
              // A null department list is treated as empty. Matching uses the id and a
              // case-insensitive name, but removal goes through the list's equals on the chip
              // object.
              for (RangePerson d : reportDetail.recipient_departments != null
                  ? reportDetail.recipient_departments : new ArrayList<RangePerson>()) {
                if (d.getId() == rangePark.getId() && rangePark.getName()
                    .equalsIgnoreCase(d.getName())) {
                  reportDetail.recipient_departments.remove(rangePark);
                  removed = true;
                  break;
                }
              }
              // People are searched only when no department matched.
              if (!removed) {
                for (RangePerson u : reportDetail.recipient_uids) {
                  if (u.getId() == rangePark.getId() && rangePark.getName()
                      .equalsIgnoreCase(u.getName())) {
                    reportDetail.recipient_uids.remove(rangePark);
                    break;
                  }
                }
              }
              s.a(reportDetail);
              s.c();
            }).b(e.a.i.b_2.b())
                .a(e.a.a.b.b_2.a())
                .c(report -> {
                  // refreshRecipients rebuilds the id strings and chips from the edited lists.
                  reportDetail = report;
                  refreshRecipients();
                })
        );
      }
    });

    // The two monthly-only fields are shown just for monthly reports and hidden for every other
    // kind.
    if (reportKind == ReportKind.MONTH.value) {
      rl_month_event.setVisibility(View.VISIBLE);
      rl_month_process.setVisibility(View.VISIBLE);
    } else {
      rl_month_event.setVisibility(View.GONE);
      rl_month_process.setVisibility(View.GONE);
    }

    // The labels stay empty for a kind matching none of the three values.
    String nextPlanText = "";
    String nowPlanText = "";
    if (reportKind == ReportKind.DAILY.value) {
      nextPlanText = "明天计划:";
      nowPlanText = "今日总结:";
    } else if (reportKind == ReportKind.WEEK.value) {
      nextPlanText = "下周计划:";
      nowPlanText = "本周总结:";
    } else if (reportKind == ReportKind.MONTH.value) {
      rl_month_event.setVisibility(View.VISIBLE);
      rl_month_process.setVisibility(View.VISIBLE);
      nextPlanText = "下月主要工作任务及计划:";
      nowPlanText = "本月主要工作完成情况:";
    }
    tvJobPlan.setText(nextPlanText);
    tvJobSum.setText(nowPlanText);

    // The fragment's onTouch becomes the touch handler for all five text fields.
    et_month_event.setOnTouchListener(this);
    et_month_process.setOnTouchListener(this);
    etJobPlan.setOnTouchListener(this);
    etJobSummary.setOnTouchListener(this);
    etRemarkExplain.setOnTouchListener(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentActivity fragmentActivity = getActivity();
    // The loader is created only when an activity is attached; onDestroyView cancels it.
    if (fragmentActivity != null) {
      dataLoader = new DataLoader(fragmentActivity);
      dataLoader.setListener(new WorkPlanLoaderListener(this, fragmentActivity));
      dataLoader.load();
    }
  }

  @Override
  public void onDestroyView() {
    // Either handle may be null, if no activity was attached or no recipient build ever ran, hence
    // the checks.
    if (disposable != null && !disposable.a()) {
      disposable.b();
    }
    if (dataLoader != null) {
      dataLoader.cancel();
    }
    super.onDestroyView();
  }

  /**
   * 一个activity/fragment退到后台的时候
   */
  @Override
  public void onPause() {
    super.onPause();
    // skipSave lets callers leave without writing a draft, for example after a successful submit.
    // An existing report being edited is never saved over the new-report draft of its kind.
    if (!skipSave && !hasReportDetail()) {
      saveDraft();
    }
  }

  /**
   * The summary is checked before the plan, so only the first missing field is reported, with
   * different wording for monthly reports. Remark and the monthly fields may be empty, and the
   * date comes from the shown date text via formatReportDate.
   */
  public void setBtCommit() {
    String reportTime = formatReportDate();
    String summary = etJobSummary.getText().toString();
    String plan = etJobPlan.getText().toString();
    String remark = etRemarkExplain.getText().toString();
    String monthEvent=et_month_event.getText().toString();
    String monthProcess=et_month_process.getText().toString();

    if (TextUtils.isEmpty(summary)) {
      if (reportKind==ReportKind.MONTH.value){
        ToastUtils.getInstance().show("完成情况不能为空~");
      }else {
        ToastUtils.getInstance().show("总结内容不能为空~");
      }
      return;
    }
    if (TextUtils.isEmpty(plan)) {
      ToastUtils.getInstance().show("计划内容不能为空~");
      return;
    }

    // An existing report is updated by its id; otherwise a new one is created with the same
    // fields, and the callbacks handle the response.
    if (hasReportDetail()) {
      RequestHelper
          .request(this, GolfApplication.getApi().updateReport(
              reportDetail.id, reportKind, reportTime, summary, plan, remark, departIds,
              userIds,monthEvent,monthProcess), new WorkPlanUpdateCallback(this));
    } else {
      RequestHelper
          .request(this, GolfApplication.getApi().createReport(
              reportKind, reportTime, summary, plan, remark, departIds, userIds,monthEvent,monthProcess),
              new WorkPlanCreateCallback(this));
    }
  }


  public void setRlJobDuration() {
    // The date is fixed for an existing report. The picker takes and returns 1-based months:
    // Calendar.MAY (4) is passed as 5, and a picked 5 is stored back as 4.
    if (hasReportDetail()) {
      ToastUtils.getInstance().show("不能修改报告日期~");
      return;
    }

    DatePickerUtils
        .show(getChildFragmentManager(), reportKind,
            DatePickerUtils.createDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            ),
            (year, month, day) -> {
              calendar.set(year, month - 1, day);
              updateDateText();
            }
        );
  }


  public static WorkPlanFragment newInstance(
      int reportKind, ReportDetailBean reportDetailBean, @Nullable DateBean defaultDate) {
    WorkPlanFragment fragment = new WorkPlanFragment();
    Bundle args = new Bundle();
    // A null reportDetailBean still stores its key, so readArguments sets reportDetail to null and
    // the form acts as a new report; defaultDate is stored only when present.
    args.putInt("work_plan_kind", reportKind);
    args.putSerializable("bundle_report_detail", reportDetailBean);
    if (defaultDate != null) {
      args.putSerializable("bundle_report_default_date", defaultDate);
    }
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  protected void readArguments(Bundle arguments) {
    super.readArguments(arguments);
    // The kind is mandatory: missing arguments or a missing kind throw IllegalArgumentException.
    if (arguments == null || !arguments.containsKey("work_plan_kind")) {
      throw new IllegalArgumentException();
    }
    reportKind = arguments.getInt("work_plan_kind");

    if (arguments.containsKey("bundle_report_detail")) {
      reportDetail = (ReportDetailBean) arguments.getSerializable("bundle_report_detail");
    }

    if (arguments.containsKey("bundle_report_default_date")) {
      defaultDate = (DateBean) arguments.getSerializable("bundle_report_default_date");
    }
  }

  private void updateDateText() {
    String datetext;
    // Daily reports show a full date and weekly ones use ViewUtils.formatWeek; any other kind is
    // shown as a month.
    if (reportKind == ReportKind.DAILY.value) {
      datetext = ViewUtils.formatDate(calendar.getTime(), "yyyy年M月d日");
    } else if (reportKind == ReportKind.WEEK.value) {
      datetext = ViewUtils.formatWeek(calendar.getTime());
    } else {
      datetext = ViewUtils.formatMonth(calendar.getTime());
    }
    mVcDate.setItemSubName(datetext);
  }

  private boolean hasReportDetail() {
    return reportDetail != null;
  }

  /**
   * Finds the target by equals; returns false if absent, otherwise unchecks that person and
   * returns true.
   */
  private static boolean uncheckPerson(List<RangePerson> users, RangePerson target) {
    int index = users.indexOf(target);
    if (index < 0) {
      return false;
    }
    users.get(index).setChecked(false);
    return true;
  }

  /**
   * Example: departments 3 and 7 with user 12 give departIds "3,7" and userIds "12", with chips in
   * department-then-user order. A null or empty list resets its string to empty.
   */
  private void refreshRecipients() {
    StringBuilder depIdsBuilder = new StringBuilder();
    StringBuilder userIdsBuilder = new StringBuilder();
    List<RangePerson> allRecipients = new ArrayList<>();

    if (reportDetail.recipient_departments != null && !reportDetail
        .recipient_departments.isEmpty()) {
      for (RangePerson dep : reportDetail.recipient_departments) {
        if (depIdsBuilder.toString().isEmpty()) {
          depIdsBuilder.append(dep.getId());
        } else {
          depIdsBuilder.append(",")
              .append(dep.getId());
        }
      }
      departIds = depIdsBuilder.toString();
      allRecipients.addAll(reportDetail.recipient_departments);
    } else {
      departIds = "";
    }

    if (reportDetail.recipient_uids != null && !reportDetail.recipient_uids.isEmpty()) {
      for (RangePerson user : reportDetail.recipient_uids) {
        if (userIdsBuilder.toString().isEmpty()) {
          userIdsBuilder.append(user.getId());
        } else {
          userIdsBuilder.append(",")
              .append(user.getId());
        }
      }
      userIds = userIdsBuilder.toString();
      allRecipients.addAll(reportDetail.recipient_uids);
    } else {
      userIds = "";
    }

    viewNoticeGrid.setRecipients(allRecipients);
  }

  /**
   * Both id strings are reset first. Then each group is walked: a checked group adds its
   * department id and one chip for the whole group, and its people are skipped; an unchecked group
   * adds each checked person's id and chip.
   */
  private void loadCheckedRecipients(ReportDepart depart) {
    departIds = "";
    userIds = "";
    final ArrayList<RangePerson> allRecipients = new ArrayList<>();
    StringBuilder depIdsBuilder = new StringBuilder();
    StringBuilder userIdsBuilder = new StringBuilder();
    disposable =
        k_2.a((m<Integer>) s -> {
          for (ReportDepartItems items : depart.getItems()) {
            for (ReportDepartItem item : items.getItems()) {
              if (item.isChecked()) {
                if (depIdsBuilder.toString().isEmpty()) {
                  depIdsBuilder.append(item.getDepartment_id());
                } else {
                  depIdsBuilder.append(",")
                      .append(item.getDepartment_id());
                }
                allRecipients.add(new RangePerson(BooleanChecks.toInt(item.getDepartment_id()),
                    item.isChecked(), item.getDepartment_name(), ""));
              } else {
                for (RangePerson person : item.getUser_info()) {
                  if (person.isChecked()) {
                    allRecipients.add(person);
                    if (userIdsBuilder.toString().isEmpty()) {
                      userIdsBuilder.append(person.getId());
                    } else {
                      userIdsBuilder.append(",")
                          .append(person.getId());
                    }
                  }
                }
              }
            }
          }
          s.a(1);
          s.c();
        }).a(e.a.i.b_2.b())
            .a(e.a.a.b.b_2.a())
            .a(
                (f_2<Integer>) integer -> {
                  // The built strings reach the fields only here; the second callback prints any
                  // Throwable's stack trace.
                  departIds = depIdsBuilder.toString();
                  userIds = userIdsBuilder.toString();

                  viewNoticeGrid.setRecipients(allRecipients);
                }, (f_2<Throwable>) Throwable::printStackTrace
            );

  }

  /**
   * The report's own time text replaces the date set from the calendar, so formatReportDate later
   * parses that text. The plan cursor is moved to the end.
   */
  private void fillFromReport() {
    if (reportDetail == null) {
      return;
    }
    etJobPlan.setText(reportDetail.report_plan);
    if (!TextUtils.isEmpty(reportDetail.report_plan)) {
      etJobPlan.setSelection(reportDetail.report_plan.length());
    }
    etJobSummary.setText(reportDetail.report_finish);
    mVcDate.setItemSubName(reportDetail.report_time_text);
    etRemarkExplain.setText(reportDetail.remark);
    et_month_event.setText(reportDetail.personnel_dynamic);
    et_month_process.setText(reportDetail.performance);
    refreshRecipients();
  }

  /**
   * Trimmed texts are saved only if at least one of the five is non-empty, so an all-empty form
   * leaves any older draft untouched. saveOrUpdate with the report_type condition keeps one row
   * per kind, updating it when present.
   */
  private void saveDraft() {
    String reportDate = formatReportDate();
    String reportKind = this.reportKind + "";
    String summary = etJobSummary.getText().toString()
        .trim();
    String plan = etJobPlan.getText().toString()
        .trim();
    String remark = etRemarkExplain.getText().toString()
        .trim();
    String monthEvent=et_month_event.getText().toString()
        .trim();
    String monthProcess=et_month_process.getText().toString()
        .trim();
    if (!TextUtils.isEmpty(summary) || !TextUtils.isEmpty(plan) || !TextUtils.isEmpty(remark)||!TextUtils.isEmpty(monthEvent)
    ||!TextUtils.isEmpty(monthProcess)) {
      ReportHistoryDb historyDb = new ReportHistoryDb(reportKind, reportDate, summary, plan, remark,monthEvent,monthProcess);
      historyDb.saveOrUpdate("report_type = " + reportKind);
    }
  }

  private void loadDraft() {
    String reportKind = this.reportKind + "";
    ReportHistoryDb histroyDb = DataSupport.where("report_type = " + reportKind)
        .findFirst(ReportHistoryDb.class);
    // The draft is used when its date equals the current date text, or always when no defaultDate
    // was given. The monthly fields are filled only for monthly reports.
    if (histroyDb != null && (formatReportDate().equalsIgnoreCase(histroyDb.getReport_date())
        || defaultDate == null)) {
      etJobSummary.setText(histroyDb.getReport_summary());
      etJobSummary.setSelection(etJobSummary.length());
      etJobPlan.setText(histroyDb.getReport_plan());
      etRemarkExplain.setText(histroyDb.getReport_remark());
      if (this.reportKind == ReportKind.MONTH.value){
        et_month_event.setText(histroyDb.getReport_event());
        et_month_process.setText(histroyDb.getReport_work_process());
      }

    }
  }

  /**
   * Removes every draft row of this report kind.
   */
  final void deleteDraft() {
    DataSupport.deleteAll(ReportHistoryDb.class, "report_type = " + reportKind);
  }

  @NotNull
  private String formatReportDate() {
    // Turns the shown date text back into the value that is sent and stored. Weekly text is cut
    // before its first 日, which must be present, since indexOf would return -1 and substring would
    // throw. Monthly text gets the digit 1 appended before parsing.
    String datetext = mVcDate.getItemSubName();
    String reportTime;
    if (reportKind == ReportKind.DAILY.value) {
      reportTime = ViewUtils.parseDateText(datetext);
    } else if (reportKind == ReportKind.WEEK.value) {
      int zeroIndx = datetext.indexOf("日");
      reportTime = ViewUtils.parseDateText(datetext.substring(0, zeroIndx));
    } else {
      reportTime = ViewUtils.parseDateText(datetext.concat("1"));
    }
    return reportTime;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for request code 1100 that carries both extras and the same report kind is
    // accepted; the returned tree then becomes the recipient source.
    if (resultCode != Activity.RESULT_OK) {
      return;

    }
    if (requestCode != 1100) {
      return;

    }
    if (data == null) {
      return;

    }
    if (!data.hasExtra("request_report_kind") || !data.hasExtra("request_result")) {
      return;
    }

    // The -1 is only a fallback, since the extra's presence was checked above.
    if (reportKind != data
        .getIntExtra("request_report_kind", -1)) {
      return;
    }

    reportDepart = (ReportDepart) data.getSerializableExtra("request_result");
    loadCheckedRecipients(reportDepart);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // While the text can scroll, the parent stops intercepting touches so the field scrolls its
    // own text, and interception is allowed again on ACTION_UP. Returning false lets the EditText
    // handle the event as usual.
    if (view instanceof EditText && canScrollText((EditText) view)) {
      view.getParent()
          .requestDisallowInterceptTouchEvent(true);
      if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
        view.getParent()
            .requestDisallowInterceptTouchEvent(false);
      }
    }

    return false;
  }

  /**
   * Compares the layout's full text height with the visible height inside the compound padding.
   * Example: a layout of 500 and a visible height of 200 give true at scrollY 0 (0 < 299). Equal
   * heights give false, and so does a shorter layout at scrollY 0.
   */
  private boolean canScrollText(EditText editText) {
    final int scrollY = editText.getScrollY();
    final int height = editText.getHeight()
        - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
    final int lineCount = editText.getLayout()
        .getHeight();
    if (lineCount - height == 0) {
      return false;
    }
    return (scrollY > 0 || scrollY < lineCount - height - 1);
  }


}
