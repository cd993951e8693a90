/*
 * Shows new clients added within a date range, grouped in an expandable list. The range starts as
 * the last seven days and is shown as text in two date views. loadClients sends that text to the
 * presenter, which answers through showClients. Picking a new start date reloads with the current
 * range, and so does returning with RESULT_OK. The int date fields hold 1-based months and are
 * kept in step with the text by setDateText.
 */
package com.sysatix.golfsales.view.view.client;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sysatix.golfsales.adapter.NewClientExAdapter;
import com.sysatix.golfsales.di.component.NewClientComponent;
import com.sysatix.golfsales.di.module.NewClientModule;
import com.sysatix.golfsales.presenter.impl.NewClientPresenter;
import com.sysatix.golfsales.utils.DatePickerUtils;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.base.BaseContract;
import com.sysatix.golfsales.view.base.BaseMVPActivity;
import com.sysatix.golfsales.view.module.NewClient;
import com.sysatix.golfsales.view.view.dialog.GolfSelectDateDialog;
import com.sysatix.golfsales.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * 新客户
 */
public class NewClientActivity extends BaseMVPActivity<NewClientPresenter> implements ClientListView {

    /**
     * These four view fields are set by the generated NewClientActivity_ViewBinding, so they are
     * not private.
     */
    ExpandableListView listView;
    EmptyLayout loadingView;
    TextView tvStartDate;
    TextView tvEndDate;

    /**
     * Start of the range. The month is 1-based, as it is passed to DatePickerUtils.buildDate and
     * setDateText.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    int endYear;
    int endMonth;
    int endDay;

    private NewClientExAdapter adapter;
    private List<NewClient> clients;

    @Inject
    NewClientPresenter presenter;

    // 设定日期默认范围
    private void setDefaultDates(){
        // Calendar.MONTH is 0-based, hence the +1 below. The same calendar is then stepped back 7
        // days, and Calendar rolls the month and year over: from day 3 of month 1, the start
        // becomes day 27 of month 12 of the previous year.
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH) + 1;
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        setDateText(tvEndDate, endYear, endMonth, endDay);

        calendar.add(Calendar.DATE, -7);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        setDateText(tvStartDate, startYear, startMonth, startDay);
    }

    final void loadClients(){
        // Sends the displayed text rather than the int fields, so the range reaches the presenter
        // in the yyyy-M-d form that setDateText writes. Both text views must be filled before this
        // runs.
        presenter.loadNewClients(tvStartDate.getText().toString(), tvEndDate.getText().toString());
    }

    @Override
    public void showClients(List<NewClient> data) {
        // Refills, in place, the list instance handed to the adapter in initView, then tells the
        // adapter to redraw.
        clients.clear();
        clients.addAll(data);
        adapter.notifyDataSetChanged();

        int totalCount = ListUtils.getSize(clients);

        // 展开当前父目录
        for (int i = 0; i < totalCount; i++) {
            // Every group is expanded, with animation. With no data the loop does nothing and the
            // empty state below is shown.
            listView.expandGroup(i, true);
        }

        // Jumps back to the top so a newly loaded range is not shown at the old scroll offset.
        listView.smoothScrollToPosition(0);
        if (clients.size() == 0) {
            loadingView.setEmpty(getString(2131689631));
        } else {
            // 显示正文
            loadingView.showContent();
        }
    }

    @Override
    public void showLoading() {
        loadingView.showContent();
    }

    @Override
    public void hideLoading() {
        loadingView.hideLoading();
    }

    @Override
    public BaseContract.View getBaseView() {
        return this;
    }

    @Override
    @NonNull
    public int getLayoutResId() {
        return 2131492950;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setDefaultDates();

        // 设置适配器
        clients = new ArrayList<>();
        // The adapter gets the same clients list that showClients later clears and refills.
        adapter = new NewClientExAdapter(context, clients);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The group position picks the NewClient entry and the child position picks one of its
            // clients. Returning true marks the click as handled.
            NewClient.ClientsBean client = clients.get(groupPosition).clients.get(childPosition);
            ClientDetailActivity.Companion.start(this, client.id);
            return true;
        });
    }

    @Override
    protected void setupRightButton(TextView tvRight) {
        super.setupRightButton(tvRight);
        // The right title button opens AddNewClientActivity.
        ViewUtils.setRightButton(tvRight, getString(2131689595), 2131623937,
                v -> AddNewClientActivity.start(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads with the current range. Cancelled or other
        // results leave the list as it is.
        if(resultCode == Activity.RESULT_OK){
            loadClients();
        }
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return 2131689526;
    }

    // region 本模块设置时间专用

    public void setLlEndDate() {
        // The end-date picker opens at the current end date. What happens on a pick is decided by
        // EndDatePickedListener.
        DatePickerUtils.showDatePicker(getSupportFragmentManager(),
                GolfSelectDateDialog.DateType.YEAR_MONTH_DAY,
                DatePickerUtils.buildDate(endYear, endMonth, endDay),
                new EndDatePickedListener(this));
    }

    public void setLlStartDate() {

        DatePickerUtils.showDatePicker(getSupportFragmentManager(),
                GolfSelectDateDialog.DateType.YEAR_MONTH_DAY,
                DatePickerUtils.buildDate(startYear, startMonth, startDay),
                (year, month, day) -> {
                    // Picking the same date again returns early, so no request is sent for an
                    // unchanged range.
                    if (startYear == year && startMonth == month && startDay == day) {
                        return;
                    }
                    // loadClients reads the text, not these fields, so the fields and the text are
                    // both updated before the reload.
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                    setDateText(tvStartDate, startYear, startMonth, startDay);
                    loadClients();
                }
        );
    }

    final void setDateText(TextView dateText, int year, int month, int day){
        Calendar calendar = Calendar.getInstance();
        // Converts the month back to Calendar's 0-based form. The time of day from getInstance is
        // kept, but the yyyy-M-d pattern drops it and writes no zero padding, so month 3 day 5
        // prints its M-d part as 3-5.
        calendar.set(year, month-1, day);
        dateText.setText(ViewUtils.formatDate(calendar.getTime(), "yyyy-M-d"));
    }

    // endregion

    @Override
    protected NewClientPresenter createPresenter() {
        // Builds the DI component with a module holding this activity and injects the presenter
        // field, which stays null until inject runs.
        NewClientComponent.builder()
                .newClientModule(new NewClientModule(this))
                .build()
                .inject(this);
        return presenter;
    }

    @Override
    protected BaseActivity.ActivityConfig createCallback() {
        return new ClientListCallback(this);
    }

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // The first load waits until the presenter exists.
        loadClients();
    }
}
