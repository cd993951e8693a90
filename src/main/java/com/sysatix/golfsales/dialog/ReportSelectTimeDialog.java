/*
 * Builds a report-period picker whose content depends on an integer kind read from the arguments.
 * The month kind shows a four-column grid backed by GridTimeSelectAdapter; every other kind shows
 * a calendar view. Callers must set the time and date listeners before the dialog is created,
 * because onCreateDialog hands the current values to the views and later setter calls do not reach
 * them. Without a "bundle_kind" argument, it falls back to the base DialogFragment dialog.
 */
package com.sysatix.golfsales.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.GridTimeSelectAdapter;
import com.sysatix.golfsales.feature.briefing.ReportKind;
import com.sysatix.golfsales.widget.AttendanceCalendarView;

public class ReportSelectTimeDialog extends DialogFragment {

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.view_calendar)
    AttendanceCalendarView viewCalendar;
    @BindView(R.id.ll_calendar_view)
    LinearLayout llCalendarView;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Compared against ReportKind.MONTH.value to pick the content.
     */
    private int kind;
    private GridTimeSelectAdapter.TimeClickListener timeSelectCallback;
    private AttendanceCalendarView.OnDateClickListener dateClickListener = null;

    public void setTimeSelectCallback(GridTimeSelectAdapter.TimeClickListener timeSelectCallback) {
        this.timeSelectCallback = timeSelectCallback;
    }

    public void setDateClickListener(AttendanceCalendarView.OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no kind there is nothing to configure, so none of the views are bound.
        if (bundle == null || !bundle.containsKey("bundle_kind")) {
            return super.onCreateDialog(savedInstanceState);
        }

        kind = bundle.getInt("bundle_kind");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View contentView = View.inflate(getContext(), R.layout.dialog_report_select_time, null);
        ButterKnife.bind(this, contentView);

        // Any kind other than month gets the calendar container and the date listener, which may
        // be null.
        if (kind != ReportKind.MONTH.value) {
            llCalendarView.setVisibility(View.VISIBLE);
            viewCalendar.setOnDateClickListener(dateClickListener);
            tvDialogTitle.setText("请选择汇报时间");
        } else {
            listView.setVisibility(View.VISIBLE);
            tvDialogTitle.setText("请选择汇报月份");

            // Four items per row.
            listView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            listView.setAdapter(new GridTimeSelectAdapter(getContext(), timeSelectCallback));
        }

        // The dialog can be dismissed with back or an outside tap.
        builder.setCancelable(true);
        builder.setView(contentView);
        return builder.create();
    }
}
