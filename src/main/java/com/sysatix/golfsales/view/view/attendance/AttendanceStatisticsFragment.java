/*
 * Shows attendance statistics for a day, month or year, filtered by team or person and by clock-in
 * or clock-out type, and reloads through loadStatistics whenever one of those filters changes.
 * initViews reads the period kind from the arguments and fills the labels, and loadData makes the
 * first request. Choosing a team opens a search activity whose result comes back through
 * onActivityResult, and date choices come back through DateSelectListener. Every request reads the
 * shared state in statisticsKind, departmentId, userId, signType and the date label.
 */
package com.sysatix.golfsales.view.view.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.network.RequestHelper;
import com.sysatix.golfsales.utils.DatePickerUtils;
import com.sysatix.golfsales.utils.FlagUtils;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseFragment;
import com.sysatix.golfsales.view.module.AttendanceStatisticsBean;
import com.sysatix.golfsales.view.module.LabelValueBean;
import com.sysatix.golfsales.view.module.User;
import com.sysatix.golfsales.view.view.dialog.GolfSelectDateDialog.DateType;
import com.sysatix.golfsales.view.view.jobplan.ReportSearchActivity;
import com.sysatix.golfsales.widget.EmptyLayout;
import com.sysatix.golfsales.widget.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceStatisticsFragment extends BaseFragment {

    TextView tvTeam;
    LinearLayout llPickTeam;
    TextView tvDate;
    LinearLayout llDatePicker;
    TextView tvItem1;
    TextView tvItem2;
    TextView tvItem3;
    TextView tvItem4;
    LinearLayout llItemMain;
    MyListView lvList;
    TextView tvNoDate;
    EmptyLayout loadingView;
    LinearLayout mLlSignType;
    TextView mTvSignType;

    /**
     * Stored one above the value passed to newInstance, so newInstance(0) gives 1 (day), 1 gives 2
     * (month) and 2 gives 3 (year).
     */
    int statisticsKind; // 1日 2月 3年

    private User currentUser;
    /**
     * A value of 0 means no filter of that kind, and handleSearchResult keeps at most one of
     * departmentId and userId nonzero.
     */
    private int departmentId = 0;
    private int userId = 0;
    /**
     * Starts at 1, the value of the first signTypes entry, so the clock-in type is active by
     * default.
     */
    int signType = 1;
    ArrayList<LabelValueBean> signTypes = new ArrayList<>();

    public int getStatisticsKind() {
        return statisticsKind;
    }

    public static AttendanceStatisticsFragment newInstance(int statisticsKind) {
        AttendanceStatisticsFragment fragment = new AttendanceStatisticsFragment();
        Bundle bundle = new Bundle();
        // The +1 turns a zero-based index into the 1 to 3 codes that refreshDateText, getDateType
        // and the request compare against.
        bundle.putInt("bundle_client_statistics_kind", statisticsKind + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Has to be read before refreshDateText, which picks the date format from it.
        statisticsKind = getArguments().getInt("bundle_client_statistics_kind");

        currentUser = UserManager.INSTANCE.getCurrentUser();

        refreshDateText();

        refreshTeamText();

        // The values 1 and 2 are what gets sent as signType; the labels read as clock-in and
        // clock-out attendance.
        signTypes.add(new LabelValueBean("上班考勤", 1));
        signTypes.add(new LabelValueBean("下班考勤", 2));

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Labels the header row's columns as salesperson, missed clock-in, late and address
        // abnormal, matching the order the adapter fills each row.
        tvItem1.setText("销售");
        tvItem2.setText("未打卡");
        tvItem3.setText("迟到");
        tvItem4.setText("地址异常");


    }


    private void refreshDateText() {
        // Day, month and year kinds drop the finer parts of the format; any other kind leaves the
        // label as it was.
        if (statisticsKind == 1) {
            tvDate.setText(ViewUtils.formatDate(new Date(), "yyyy/M/d"));
        } else if (statisticsKind == 2) {
            tvDate.setText(ViewUtils.formatDate(new Date(), "yyyy/M"));
        } else if (statisticsKind == 3) {
            tvDate.setText(ViewUtils.formatDate(new Date(), "yyyy"));
        }
    }


    private void refreshTeamText() {
        // Managers see a default label because departmentId and userId are still 0; other users
        // see their own department.
        tvTeam.setText(FlagUtils.isTrue(currentUser.is_manager) ? "默认" : currentUser.department);
    }

    /**
     * 选择考勤类型
     */
    public void selectSignType() {

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setAdapter(new ArrayAdapter<LabelValueBean>(mContext, R.layout.item_sign_type_select, R.id.tv_label, signTypes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, and rows appear in signTypes order, so it
                        // indexes that list directly.
                        int signTypeSelet = signTypes.get(which).value;
                        // Picking the type already active closes the dialog without sending a new
                        // request.
                        if (signTypeSelet != signType) {
                            signType = signTypeSelet;

                            mTvSignType.setText(signTypes.get(which).label);
                            loadStatistics();
                        }
                    }
                })
                .create();
        dialog.show();

    }

    public void selectTeam() {
        // Only managers can change the team filter; for anyone else the click does nothing.
        if (FlagUtils.isTrue(currentUser.is_manager)) {
            ReportSearchActivity.startForResult(getActivity(), statisticsKind);
        }

    }

    public void selectTime() {
        // The date now shown, split on "/", is passed as the picker's starting value, and the
        // picker's date type follows the period kind.
        DatePickerUtils.showDatePicker(getChildFragmentManager(), getDateType(),
                DatePickerUtils.parseDate(tvDate.getText().toString(), "/"),
                new DateSelectListener(this));
    }

    @NonNull
    private DateType getDateType() {
        // Any kind other than 1 or 2 falls through to YEAR.
        return statisticsKind == 1 ? DateType.YEAR_MONTH_DAY : (statisticsKind == 2 ? DateType.YEAR_MONTH : DateType.YEAR);
    }


    @Override
    protected void loadData() {
        super.loadData();
        loadStatistics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1111 is handled, and anything handleSearchResult throws is caught and
        // printed so it does not crash the fragment.
        if (resultCode == 1111) {
            try {
                handleSearchResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void handleSearchResult(Intent data) {
        // Both the label and the id must be present, otherwise no state changes and nothing
        // reloads.
        if (data != null && data.hasExtra("search_text") && data.hasExtra("search_id")) {
            String searchText = data.getStringExtra("search_text");
            String searchId = data.getStringExtra("search_id");
            String searchType = data.getStringExtra("search_type");
            if ("search_department_type".equalsIgnoreCase(searchType)) {
                // A department choice clears userId and a user choice clears departmentId, so at
                // most one filter is sent; an empty id becomes 0. An unmatched searchType keeps
                // both ids but still updates the label and reloads.
                userId = 0;
                departmentId = TextUtils.isEmpty(searchId) ? 0 : Integer.parseInt(searchId);
            } else if ("search_user_type".equalsIgnoreCase(searchType)) {
                departmentId = 0;
                userId = TextUtils.isEmpty(searchId) ? 0 : Integer.parseInt(searchId);
            }
            tvTeam.setText(searchText);
            loadStatistics();
        }
    }

    private String getDateString() {
        // The request date is taken from the shown label, so tvDate must already show the chosen
        // date before loadStatistics runs.
        return ViewUtils.replace(tvDate.getText().toString(), "-", new String[]{"/"});
    }

    final void loadStatistics() {

        // Sends the period kind, date string, department, user and sign type, and hands the
        // response to a StatisticsCallback holding this fragment.
        RequestHelper.request(this,
                GolfApplication.getApiService().getAttendanceStatistics(statisticsKind, getDateString(), departmentId, userId, signType),
                new StatisticsCallback(this));

    }


    class AttendanceAdapter extends BaseAdapter {

        private List<AttendanceStatisticsBean> items;

        public AttendanceAdapter(List<AttendanceStatisticsBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AttendanceStatisticsBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused; the holder stored as the view's tag lets
                // recycled rows skip the ButterKnife lookups.
                convertView = View.inflate(mContext, R.layout.item_attendance_statistics_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AttendanceStatisticsBean statisticsBean = getItem(position);
            // Even positions (0, 2, …) get calendar_cell_bg_night and odd ones white, which
            // stripes the list.
            holder.llItemMain.setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? R.color.calendar_cell_bg_night : R.color.white));
            //名字
            holder.tvItem1.setText(statisticsBean.user.name);
            //未打卡
            holder.tvItem2.setText(String.valueOf(statisticsBean.count.absence));
            //迟到
            holder.tvItem3.setText(String.valueOf(statisticsBean.count.time_abnormal));
            //地址异常
            holder.tvItem4.setText(String.valueOf(statisticsBean.count.location_abnormal));

            return convertView;
        }
    }

    /**
     * Its fields are package-private so AttendanceStatisticsFragment$ViewHolder_ViewBinding can
     * assign them when ButterKnife.bind runs.
     */
    public class ViewHolder {
        TextView tvItem1;
        TextView tvItem2;
        TextView tvItem3;
        TextView tvItem4;
        LinearLayout llItemMain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_attendance_statistics;
    }


}
